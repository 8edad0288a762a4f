/*
 * Collects the views of a media player screen in one immutable holder, so callers reach each view
 * through a public final field set once in the constructor.
 */
package app.views;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class MediaPlayerBinding{


    // The root view is accepted but not kept.
    public MediaPlayerBinding(
            ConstraintLayout rootView,
            TextView title,
            Group controlsGroup,
            CircularProgressIndicator progressIndicator,
            RecyclerView playlist,
            LinearLayoutCompat controlsLayout,
            ImageButton previousButton,
            ImageButton nextButton,
            TextView subtitle){
        // Callers that need the whole screen must keep their own reference to the layout they
        // passed in; every other argument lands unchanged in its field, nulls included.
        this.title = title;
        this.controlsGroup = controlsGroup;
        this.progressIndicator = progressIndicator;
        this.playlist = playlist;
        this.controlsLayout = controlsLayout;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.subtitle = subtitle;
    }





    public final TextView title;

    /**
     * A ConstraintLayout Group sets the visibility of every view it references at once, so one
     * call here can show or hide several controls.
     */
    public final Group controlsGroup;

    public final CircularProgressIndicator progressIndicator;

    public final RecyclerView playlist;

    public final LinearLayoutCompat controlsLayout;

    public final ImageButton previousButton;

    public final ImageButton nextButton;

    public final TextView subtitle;

}
