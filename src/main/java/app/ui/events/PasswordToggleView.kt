package app.ui.events

/** A field with an eye toggle that shows or hides its password text. */
typealias PasswordToggleView = app.ui.EditTextHolder
