package app.certificate

import java.security.cert.X509Certificate

/**
 * Finds the trusted CA certificate that signed a given certificate.
 */
interface CertificateIndex {
    /** The CA certificate that issued and signed [cert], or null when none is known. */
    fun findIssuerCertificate(cert: X509Certificate): X509Certificate?
}
