package color

/**
 * The start and end colors of a two-stop gradient.
 */
class ColorGradient(val startColor: ColorValue, val endColor: ColorValue)
