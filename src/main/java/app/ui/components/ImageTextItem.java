/*
 * Stacks an image above one line of text in a vertical layout. The image sits in a frame with
 * aspect ratio 1.0 and has 8dp rounded corners; the text below is centered and ends in an ellipsis
 * when too long. Subclasses style the parts through the exposed frame, image and text fields or
 * their getters.
 */
package app.ui.components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.coroutines.internal.AppUtils;
import app.ui.NatureTextView;
import app.ui.RoundedImageView;
import app.ui.ext.TextViewKt;
import app.ui2.AspectRatioFrameLayout;

import com.velroren.nzcodebase.ui.FrameLayoutParams;
import com.velroren.nzcodebase.ui.LinearParams;

public abstract class ImageTextItem extends LinearLayout {
    public final AspectRatioFrameLayout imageFrame;
    public final RoundedImageView imageView;
    public final NatureTextView textView;

    public ImageTextItem(Context context) {
        super(context);
        AspectRatioFrameLayout frameLayout = new AspectRatioFrameLayout(context);
        frameLayout.setAspectRatio(1.0f);
        this.imageFrame = frameLayout;

        this.imageView = new RoundedImageView(context, AppUtils.dpToPx(8));

        NatureTextView textView = new NatureTextView(context);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        TextViewKt.setSingleLineEllipsis(textView);
        this.textView = textView;


        this.setOrientation(VERTICAL);
        // The image view fills the frame, so its size follows the frame's aspect ratio rather than
        // the image's own size.
        this.imageFrame.addView(this.imageView, FrameLayoutParams.FrameLayoutParamsFactory.matchParent());
        this.addView(this.imageFrame, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        this.addView(this.textView, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
    }

    public final AspectRatioFrameLayout getImageFrame() {
        return imageFrame;
    }

    public final RoundedImageView getImageView() {
        return imageView;
    }

    public final NatureTextView getTextView() {
        return textView;
    }
}
