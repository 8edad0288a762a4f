/*
 * Builds a profile menu page of three tappable rows (account information, wallet and addresses)
 * under a localized "My profile" title. Each row's click runs the matching callback passed to the
 * constructor, so the page holds no navigation logic of its own. Rows stack in the order they are
 * added, each full width with 20dp side margins.
 */
package app.account.menu;

import android.annotation.SuppressLint;
import android.content.Context;

import app.coroutines.internal.AppUtils;
import app.localization2.LocalizedStrings;
import app.localization2.MenuStrings;
import app.localization2.ProfileStrings;
import app.ui.components.ActionRow;
import app.ui2.MarginUtils;

import com.velroren.android.ui.view.PageContainer;
import com.velroren.nzcodebase.ui.LinearParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@SuppressLint("ViewConstructor")
public final class AccountMenuView extends PageContainer.SimplePageContainer {
    /**
     * Only the wallet row is kept as a field. The account and address rows live only inside the
     * constructor, so outside code can reach just this one.
     */
    public final ActionRow walletItem;
    public final Function0<Unit> onAccountClick;
    public final Function0<Unit> onWalletClick;
    public final Function0<Unit> onAddressClick;


    public AccountMenuView(Context context, Function0<Unit> onAccountClick, Function0<Unit> onWalletClick, Function0<Unit> onAddressClick) {
        super(context);
        this.onAccountClick = onAccountClick;
        this.onWalletClick = onWalletClick;
        this.onAddressClick = onAddressClick;


        ActionRow accountItem = new ActionRow(context, "User-Square", ProfileStrings.INSTANCE.getString("accountInformation", "Account information"), true);
        // Each listener calls the constructor parameter rather than the field assigned above; both
        // hold the same callback.
        accountItem.setOnClickListener(v -> onAccountClick.invoke());

        LocalizedStrings menuStrings = MenuStrings.INSTANCE;

        ActionRow walletItem = new ActionRow(context, "wallet", menuStrings.getString("wallet", "Wallet"), true);
        walletItem.setOnClickListener(v -> onWalletClick.invoke());
        this.walletItem = walletItem;

        ActionRow addressItem = new ActionRow(context, "Location", menuStrings.getString("myAddresses", "My Addresses"), true);
        addressItem.setOnClickListener(v -> onAddressClick.invoke());

        this.getActionBar().setTitle(menuStrings.getString("myProfile", "My profile"));


        LinearParams accountParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        // The first row gets a 20dp top margin and 4dp below. Later rows use 4dp above and below,
        // so neighbouring rows sit 4 + 4 = 8dp apart, because LinearLayout margins add up.
        MarginUtils.setMargins(accountParams, AppUtils.dpToPx(20), AppUtils.dpToPx(20), AppUtils.dpToPx(20), AppUtils.dpToPx(4));
        this.addView(accountItem, accountParams);

        ActionRow walletRow = this.walletItem;
        LinearParams walletParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        int horizontalMargin = AppUtils.dpToPx(20);
        int verticalMargin = AppUtils.dpToPx(4);
        walletParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        this.addView(walletRow, walletParams);

        LinearParams addressParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        horizontalMargin = AppUtils.dpToPx(20);
        verticalMargin = AppUtils.dpToPx(4);
        addressParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        this.addView(addressItem, addressParams);
    }


}
