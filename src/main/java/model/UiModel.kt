package model

/**
 * Marker for the view-side models that screens build from entities.
 */
interface UiModel
