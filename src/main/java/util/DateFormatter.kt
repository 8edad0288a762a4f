package util

import java.util.Random

object DateFormatter {

    /**
     * A request id: the current time in milliseconds followed by eight random hex digits.
     */
    @JvmStatic
    fun formatNow(random: Random): String =
        System.currentTimeMillis().toString() + "%08x".format(random.nextInt())
}
