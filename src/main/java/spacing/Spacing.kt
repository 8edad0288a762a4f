package spacing

import dimens.spacingLarge

/** The gap between a page's sections and its edges, in pixels. */
fun standardSpacing(): Int = spacingLarge()
