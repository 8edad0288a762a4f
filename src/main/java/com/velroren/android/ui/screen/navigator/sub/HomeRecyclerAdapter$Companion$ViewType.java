/*
 * Gives each of fourteen view-type constants a fixed integer from 0 to 13, and maps integers back
 * to constants through Companion.fromValue, which falls back to UNKNOWN.
 */
package com.velroren.android.ui.screen.navigator.sub;

public enum HomeRecyclerAdapter$Companion$ViewType {
    SUGGESTION(0),
    SLIDER(1),
    PRODUCT_LIST(2),
    CATEGORY_LIST(3),
    BRAND_LIST(4),
    HEADER(5),
    PRODUCT(6),
    CATEGORY(7),
    BRAND(8),
    ICON_LIST(9),
    SHORTCUT_LIST(10),
    UPDATE_BANNER(11),
    CONTACT_US(12),
    /**
     * Stored values run 0 to 13 in declaration order, the same as ordinal(), but getValue and
     * fromValue go through the value field, not the ordinal.
     */
    UNKNOWN(13);

    public final static ViewTypeFactory Companion = new ViewTypeFactory();
    private final int value;

    private HomeRecyclerAdapter$Companion$ViewType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

    public final static class ViewTypeFactory {
        /**
         * Scans values() in order and returns the first constant whose value equals the argument;
         * for example 4 gives BRAND_LIST, while -1 or 14 finds nothing and gives UNKNOWN.
         */
        public final static HomeRecyclerAdapter$Companion$ViewType fromValue(int value) {
            HomeRecyclerAdapter$Companion$ViewType[] values = values();
            int length = values.length;
            HomeRecyclerAdapter$Companion$ViewType v = null;
            int i2 = 0;
            while (true) {
                if (i2 < length) {
                    HomeRecyclerAdapter$Companion$ViewType value2 = values[i2];
                    if ((value2.getValue() == value ? (char) 1 : 0) != 0) {
                        v = value2;
                        break;
                    }
                    i2++;
                } else {
                    break;
                }
            }
            return v == null ? UNKNOWN : v;
        }
    }
}
