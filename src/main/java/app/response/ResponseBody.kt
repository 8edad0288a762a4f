/*
 * Defines a closable response body: subclasses supply length, type and source, and close passes
 * that source to gl.b_2.d. The nested reader chooses its charset on first read from the result of
 * source.B, falling back to the given charset on -1, and wraps the source stream once.
 */
package app.response

import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

abstract class ResponseBody : Closeable {
    internal var reader: BomAwareReader? = null

    abstract fun contentLength(): Long
    abstract fun contentType(): fl.q_2?
    abstract fun source(): rl.g_2

    override fun close() {
        gl.b_2.d(source())
    }

    class BomAwareReader(
        private val source: rl.g_2,
        private val charset: Charset
    ) : Reader() {
        private var delegate: InputStreamReader? = null
        private var closed: Boolean = false

        override fun read(cbuf: CharArray, off: Int, len: Int): Int {
            if (closed) throw IOException("Stream closed")
            // The charset comes from a leading byte order mark, else the given one is used
            val internalDelegate = delegate ?: InputStreamReader(
                source.w0(),
                when (source.B(gl.b_2.d)) {
                    0 -> StandardCharsets.UTF_8
                    1 -> StandardCharsets.UTF_16BE
                    2 -> StandardCharsets.UTF_16LE
                    // The UTF-32 charsets are cached in uk.a_2 fields, so Charset.forName runs at
                    // most once per byte order.
                    3 -> uk.a_2.d ?: Charset.forName("UTF-32BE").also { uk.a_2.d = it }
                    4 -> uk.a_2.c ?: Charset.forName("UTF-32LE").also { uk.a_2.c = it }
                    -1 -> charset
                    else -> throw AssertionError()
                }
            ).also { delegate = it }
            return internalDelegate.read(cbuf, off, len)
        }

        override fun close() {
            closed = true
            // After a read, closing the delegate also closes its stream; before any read only the
            // source is closed.
            delegate?.close() ?: source.close()
        }
    }
}
