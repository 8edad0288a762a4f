package app.model.placeholder

/**
 * Gives a value as text; WildcardValue always gives "_".
 */
interface ValueSource {
    val value: String
}
