package util

import java.io.File

object FileUtils {
    /** The file's text as UTF-8. */
    fun readText(file: File): String = file.readText()
}
