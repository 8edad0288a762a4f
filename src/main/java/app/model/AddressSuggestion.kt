/*
 * Pairs one address with a list of alternative suggested addresses.
 */
package app.model

import com.velroren.android.entity.model.Address
import entity.Entity

data class AddressSuggestion(
    val address: Address,
    val suggestions: List<Address>
) : Entity
