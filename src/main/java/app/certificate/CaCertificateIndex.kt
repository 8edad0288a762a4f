/*
 * Finds the CA certificate that signed a given certificate, from a fixed set passed in at
 * construction. The CAs are grouped by subject name, and a lookup checks only the group matching
 * the certificate's issuer name. It returns the first CA in that group whose key verifies the
 * signature, or null.
 */
package app.certificate

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

/**
 * A [CertificateIndex] for a fixed set of [caCerts].
 */
class CaCertificateIndex(vararg caCerts: X509Certificate) : CertificateIndex {
    // Keyed by each CA's subject, which is the issuer of the certificates it signed
    val certificatesByIssuer: LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> =
        caCerts.groupByTo(LinkedHashMap()) { it.subjectX500Principal }.mapValuesTo(
            LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()
        ) {
            // Each group becomes a LinkedHashSet, so duplicate certificates are dropped and the
            // given order is kept.
            LinkedHashSet(it.value)
        }

    override fun findIssuerCertificate(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal

        val ca = certificatesByIssuer[issuer]
            ?.find { candidate ->
                try {
                    // A matching name is not enough, since several CAs may share one subject;
                    // verify throws when another key made the signature, and that counts as no
                    // match.
                    cert.verify(candidate.publicKey)
                    true
                } catch (e: Exception) {
                    false
                }
            }

        return ca
    }

    override fun equals(other: Any?): Boolean =
        other === this || (other is CaCertificateIndex && other.certificatesByIssuer == certificatesByIssuer)

    override fun hashCode(): Int = certificatesByIssuer.hashCode()
}
