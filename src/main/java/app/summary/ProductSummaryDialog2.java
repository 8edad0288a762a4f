/*
 * Action page that shows a product summary above Close and View Details buttons, titled Product
 * Summary. The constructor builds the prompt layout, wires the buttons to the given actions,
 * inserts the summary, and only then installs the layout as content. The close action is handed
 * both to the base page and to the Close button, and the retry action is exposed to the base
 * through getRetryAction.
 */
package app.summary;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velroren.android.ui.view.NaturePromptDialog;
import com.velroren.android.ui.view.PageContainer;
import com.velroren.android.ui.view.cellView.SkuCellView;
import com.velroren.nzcodebase.ui.LinearParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.ui2.MarginUtils;
import app.localization2.LocalizedStrings;
import app.localization2.NotifyStrings;
import app.coroutines.internal.AppUtils;

@SuppressLint({"ViewConstructor"})
public final class ProductSummaryDialog2 extends PageContainer.StatefulContainer.StatefulActionPage {
    public final Function0<Unit> closeAction;
    public final Function0<Unit> detailAction;
    public final SkuCellView.ProductSummary summaryView;
    public final Function0<Unit> retryAction;

    public ProductSummaryDialog2(
            Context context,
            Function0<Unit> detailAction,
            Function0<Unit> closeAction,
            Function0<Unit> retryAction) {
        // The base page receives closeAction too, so its own close handling and the Close button
        // run the same callback.
        super(context, closeAction);
        this.detailAction = detailAction;
        this.closeAction = closeAction;
        this.retryAction = retryAction;

        // Construye la vista de resumen.
        this.summaryView = new SkuCellView.ProductSummary(context);

        // Prepara el layout principal para mostrar la vista de resumen.
        NaturePromptDialog.PromptContentLayout promptLayout = new NaturePromptDialog.PromptContentLayout(context, 0);
        // All three labels, for both buttons and the title, are looked up from this one string
        // table.
        LocalizedStrings localizedStrings = NotifyStrings.INSTANCE;

        // El botón de cerrar invoca la acción de cierre.
        promptLayout.addOutlinedButton(localizedStrings.getString("close", "Close"), closeAction);

        // El botón de detalle invoca la acción de abrir más detalles.
        promptLayout.addSolidButton(localizedStrings.getString("viewDetail", "View Details"), detailAction);

        // Agrega el resumen con separación inferior fija.
        LinearParams summaryParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMargins(summaryParams, 0, 0, 0, AppUtils.dpToPx(24));
        // Inserted at child index 1 rather than appended at the end of the layout's children.
        promptLayout.addView(summaryView, 1, summaryParams);

        getActionBar().setTitle(localizedStrings.getString("productSummary", "Product Summary"));
        setContentView(promptLayout);
    }

    @Override // com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulActionPage
    public Function0<Unit> getRetryAction() {
        return this.retryAction;
    }
}
