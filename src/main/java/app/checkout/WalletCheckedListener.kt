/*
 * Adapts a compound button's checked-change callback to the wallet section, passing each new
 * checked state to onWalletToggle.
 */
package app.checkout

import android.widget.CompoundButton
import com.velroren.android.ui.screen.checkout.sub.WalletSectionView

class WalletCheckedListener(private val section: WalletSectionView)
    : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        section.onWalletToggle(isChecked)
    }
}
