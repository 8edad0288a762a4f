package util

/**
 * The number in an amount text such as "12.500" or "-3.25 KWD"; 0.0 when it holds none.
 */
fun String.parseAmount(): Double =
    filter { it.isDigit() || it == '.' || it == '-' }.toDoubleOrNull() ?: 0.0
