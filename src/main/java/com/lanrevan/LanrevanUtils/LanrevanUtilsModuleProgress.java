/*
 * Carries one progress update, either as a title with a subtitle or as a fixed title with a
 * fractional progress, and the mode set records which of those fields the chosen constructor
 * filled in.
 */
package com.lanrevan.LanrevanUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;

public final class LanrevanUtilsModuleProgress {
    public final String title;
    public String subtitle;
    public float progress;
    public final EnumSet<Flag> mode;

    public enum Flag {
        TITLE,
        SUBTITLE,
        SUBPROGRESS,
        PROGRESS
    }

    public LanrevanUtilsModuleProgress(@Nullable String title, @Nullable String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // progress stays 0.0 here, and neither constructor adds SUBPROGRESS to mode.
        this.mode = EnumSet.of(Flag.TITLE, Flag.SUBTITLE);
    }

    public LanrevanUtilsModuleProgress(float progress) {
        this.title = "Downloading Resources";
        this.progress = progress;
        this.mode = EnumSet.of(Flag.TITLE, Flag.PROGRESS);
    }

    @NonNull
    @Override
    public String toString() {
        // subProgress is printed as the literal 0.0, since the class keeps no such field.
        return "LanrevanUtilsModuleProgress{title='" + this.title + "', subtitle='" + this.subtitle + "', subProgress=" + 0.0f + ", progress=" + this.progress + ", mode=" + this.mode + "}";
    }


}
