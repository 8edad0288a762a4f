package app.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.velroren.nzcodebase.ui.LinearParams;

import kotlin.Unit;
import app.functions.Function0;
import app.ui2.MarginUtils;
import app.localization2.SharedStrings;
import app.ui.EditTextHolder;
import app.ui.IconView;
import app.ui.RoundedImageView;
import app.coroutines.internal.AppUtils;
import app.ui.util.FieldRule;

/**
 * Phone field whose start area holds a round image and a down arrow. Once invalidate() has been
 * called, every later edit revalidates.
 */
@SuppressLint({"ViewConstructor"})
public final class PhoneInputView extends EditTextHolder.Base {
    public final Function0<Unit> callback;
    public final RoundedImageView iconView;
    public boolean invalidated;
    public static final int $stable = 0;

    public PhoneInputView(Context context, Function0<Unit> callback) {
        super(context, false);
        this.callback = callback;

        // Dimensiones para el icono
        final int iconSize = AppUtils.dpToPx(24);

        // 1) Configurar iconView
        iconView = new RoundedImageView(context, iconSize / 2);

        // 2) Crear un IconView de flecha ("Arrow-Down")
        IconView arrowIcon = new IconView(context);
        arrowIcon.setIcon("Arrow-Down");

        // 3) Forzar dirección LTR
        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // 4) Obtener layout de inicio y configurarlo para contener iconView + arrowIcon
        LinearLayout startLayout = getStartLayout();
        startLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Taps anywhere in the start area, on the image or the arrow, go through this dispatcher.
        startLayout.setOnClickListener(v -> callback.invoke());

        // 5) Añadir iconView al layout interno
        LinearParams imageParams = new LinearParams(iconSize, iconSize);
        MarginUtils.setMargins(imageParams, 0, 0, AppUtils.dpToPx(4), 0);
        // The image is added before the arrow, so it sits to the arrow's left.
        startLayout.addView(iconView, imageParams);

        // 6) Añadir arrowIcon al layout interno
        int arrowSize = AppUtils.dpToPx(15);
        LinearParams arrowParams = new LinearParams(arrowSize, arrowSize);
        // Halving happens after conversion. At density 2, 20dp is 40px, giving a 20px end margin.
        MarginUtils.setMargins(arrowParams, 0, 0, AppUtils.dpToPx(20) / 2, 0);
        startLayout.addView(arrowIcon, arrowParams);

        // 7) Resto de la configuración
        setHint(SharedStrings.INSTANCE.getString("phone", "Phone"));
        setInputType(3); // InputType.TYPE_CLASS_PHONE
        configureInput();
        setValidationType(new FieldRule.RequiredRule(FieldRule.Constraint.NoneConstraint.INSTANCE));
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Edits trigger validate() only after invalidate() has set the flag. Before that,
                // typing never validates.
                if (invalidated) {
                    validate();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
        });
        setOnEditTextFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) configureInput();
        });
    }

    @Override
    public final void invalidate() {
        // The flag is set before super.invalidate() and is never cleared here, so live validation
        // stays on from then on.
        invalidated = true;
        super.invalidate();
    }
}
