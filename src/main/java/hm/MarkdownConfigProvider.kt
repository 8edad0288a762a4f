package hm

import com.github.rjeschke.txtmark.Configuration

/** The settings markdown text is converted with: txtmark's own (not safe mode, UTF-8, its HTML decorator). */
class MarkdownConfigProvider {
    val config: Configuration = Configuration.builder().build()
}
