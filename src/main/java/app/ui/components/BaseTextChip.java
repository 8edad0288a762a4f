/*
 * Defines pill chips with centered text. The base sets M10 typography, 20dp start and end padding,
 * no vertical padding, and an 8dp corner radius unless a subclass passes its own. The nested
 * variants only adjust that base: one adds a 200 animation duration, one uses a 12dp radius with
 * M12 type, and one changes nothing.
 */
package app.ui.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.coroutines.internal.AppUtils;
import app.ui.SelectableTextPill;

import com.velroren.android.ui.view.Typography;

public abstract class BaseTextChip extends SelectableTextPill {
    public BaseTextChip(Context context) {
        this(context, AppUtils.dpToPx(8));
    }

    public BaseTextChip(Context context, int radius) {
        super(context, radius);
        int horizontalPadding = AppUtils.dpToPx(20);
        this.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.setGravity(Gravity.CENTER);
        this.setTypography(Typography.M10);
        this.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);
    }

    public static final class AnimatedTextChip extends BaseTextChip {
        public AnimatedTextChip(Context context) {
            super(context);
            this.setAnimationDuration(200L);
        }
    }

    public static final class SmallTextChip extends BaseTextChip {
        public SmallTextChip(Context context) {
            super(context, AppUtils.dpToPx(12));
            // This runs after the base constructor, so M12 replaces the M10 it set.
            this.setTypography(Typography.M12);
        }
    }

    public static final class DefaultTextChip extends BaseTextChip {
        public DefaultTextChip(Context context) {
            super(context);
        }
    }
}
