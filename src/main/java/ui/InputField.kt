package ui

/** A form field that links to a page (its url), which a tap on it opens. */
interface InputField {
    val url: String
}
