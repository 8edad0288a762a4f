package model

import entity.Entity

/**
 * Whether the user is told when a SKU is back, and whether it is available now.
 */
data class NotifyStatus(val willNotify: Boolean, val available: Boolean) : Entity
