package entity

/**
 * Base of the app's models: what the API layer maps its responses into and what ApiResult.Data
 * carries.
 */
interface Entity
