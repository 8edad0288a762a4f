/*
 * Shows the item's image in a fully rounded frame. Once the frame's height is known, a filled
 * background and the image's corners both get a radius of half that height. If the frame is not
 * yet laid out, the work waits for its first layout.
 */
package app.ui.components;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import drawable.DrawableBuilder;
import app.localization2.AppColors;

public final class RoundImageItem extends ImageTextItem {
    public RoundImageItem(Context context) {
        super(context);
        View imageFrame = getImageFrame();

        if (imageFrame.isLaidOut() && !imageFrame.isLayoutRequested()) {
            // Half the height rounds the ends completely; an odd height of 97px gives 48.5, which
            // the int cast turns into 48 for the background only.
            float radius = imageFrame.getHeight() / 2f;
            View frame = this.getImageFrame();
            DrawableBuilder builder = new DrawableBuilder(context);
            builder.setRadius((int) radius);
            builder.setSolidColor(((AppColors.InputColors) null).FOCUS_FILL);

            frame.setBackground(builder.build());
            this.getImageView().setCornerRadius(radius);
        } else {
            // Size is not known yet, so the rounding is applied after the first layout.
            imageFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing itself first keeps this from running again on later layout changes,
                    // so the radius is set once, from the first height.
                    view.removeOnLayoutChangeListener(this);
                    float layoutRadius = view.getHeight() / 2f;
                    ImageTextItem item = RoundImageItem.this;

                    View frame = item.getImageFrame();
                    DrawableBuilder builder = new DrawableBuilder(context);
                    builder.setRadius((int) layoutRadius);
                    builder.setSolidColor(((AppColors.InputColors) null).FOCUS_FILL);
                    frame.setBackground(builder.build());
                    item.getImageView().setCornerRadius(layoutRadius);
                }
            });
        }

        // FIT_CENTER shows the whole image scaled to fit inside the frame, keeping its
        // proportions.
        this.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

}
