/*
 * Highlight modes for code-entry fields, each paired with an explicit int code, 0 through 3.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmCode.sub;

public enum HighlightType {
    ALL_FIELDS(0),
    CURRENT_FIELD(1),
    COMPLETED_FIELDS(2),
    NO_FIELDS(3),
    ;

    private final int code;

    /**
     * Returns the explicit code, which reordering the constants would not change, unlike
     * ordinal().
     */
    public int getCode(){
        return code;
    }

    public static final HighlightTypeCompanion Companion = new HighlightTypeCompanion();

    public static final class HighlightTypeCompanion {
    }

    HighlightType(int code){
        this.code = code;
    }
}
