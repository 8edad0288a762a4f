package blurhash

import kotlin.math.cos
import kotlin.math.pow

/**
 * The pieces of BlurHash decoding that Image.blurPreview uses to draw its 4x4 preview.
 */
object BlurHashDecoder {

    private const val CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    /**
     * Cosine tables keyed by their size, shared by every decode.
     */
    val cacheCosinesX = HashMap<Int, DoubleArray>()
    val cacheCosinesY = HashMap<Int, DoubleArray>()

    /**
     * The base-83 number written in str from index from (inclusive) to to (exclusive).
     */
    fun decode83(str: String, from: Int, to: Int): Int {
        var result = 0
        for (i in from until to) {
            val index = CHARS.indexOf(str[i])
            if (index != -1) {
                result = result * 83 + index
            }
        }
        return result
    }

    fun srgbToLinear(colorEnc: Int): Float {
        val v = colorEnc / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    fun linearToSrgb(value: Float): Int {
        val v = value.coerceIn(0f, 1f)
        return if (v <= 0.0031308f) {
            (v * 12.92f * 255f + 0.5f).toInt()
        } else {
            ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255 + 0.5f).toInt()
        }
    }

    /**
     * cos(PI * pixel * component / 4) for a 4-pixel side, read from the table, or first computed
     * into it when calculate is true.
     */
    fun getCos(cosines: DoubleArray, calculate: Boolean, component: Int, numComp: Int, pixel: Int): Double {
        if (calculate) {
            cosines[component + numComp * pixel] = cos(Math.PI * pixel * component / 4)
        }
        return cosines[component + numComp * pixel]
    }
}
