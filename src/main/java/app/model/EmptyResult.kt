package app.model

import entity.Entity

/**
 * The result of a call whose response carries no data, only its meta.
 */
class EmptyResult : Entity
