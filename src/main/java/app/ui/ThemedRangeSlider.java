/*
 * Range slider tinted from a single BADGE_TEXT color: a solid active track, an inactive track with
 * withAlpha(100) applied, and surface-filled thumbs ringed in BADGE_TEXT with a 6dp stroke.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;

import app.coroutines.internal.AppUtils;
import app.localization2.AppColors;

public final class ThemedRangeSlider extends RangeSlider {
    public ThemedRangeSlider(Context context) {
        super(context);
        // LABEL_GONE hides the value bubble that would otherwise appear while dragging a thumb.
        setLabelBehavior(LabelFormatter.LABEL_GONE);
        int dpTickColor = AppColors.BadgeColors.BadgeTextColors.BADGE_TEXT.value;

        setTrackTintList(ColorStateList.valueOf(dpTickColor));
        // The inactive span uses the same color with withAlpha(100) applied, so it matches the
        // active track's hue.
        setTrackInactiveTintList(ColorStateList.valueOf(AppColors.BadgeColors.BadgeTextColors.BADGE_TEXT.withAlpha(100).value));

        setThumbTintList(ColorStateList.valueOf(AppColors.GradientBackgrounds.SURFACE_FILL.value));
        setThumbStrokeColor(ColorStateList.valueOf(dpTickColor));
        setThumbStrokeWidth(AppUtils.dpToPx(6));
    }
}
