package app.model

import entity.Entity

/**
 * Answer to a delete-account verification request: how many seconds the code sent stays valid.
 */
data class DeleteAccountVerification(val verificationCodeTTL: Int) : Entity
