/*
 * Models in-app update progress as nested subclasses: three stateless singletons reached through
 * INSTANCE plus two value states carrying a version code or a download percent. The singletons
 * define no equals, so they compare by identity, and callers should always use INSTANCE rather
 * than new instances. The value states define equality from their single field, so two
 * UpdateAvailable(42) objects compare equal and both hash to 42.
 */
package com.velroren.android.core.inAppUpdate;

public abstract class InAppUpdateState {

    public static final class UpdateAvailable extends InAppUpdateState {
        public final int versionCode;

        public UpdateAvailable(int versionCode) {
            super();
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            return "UpdateAvailable(versionCode=" + versionCode + ")";
        }

        @Override
        public boolean equals(Object o) {
            // Equal only to another UpdateAvailable with the same versionCode, which keeps equals
            // consistent with the hash below.
            return this == o || ((o instanceof UpdateAvailable) && versionCode == ((UpdateAvailable) o).versionCode);
        }

        @Override
        public int hashCode() {
            return versionCode;
        }
    }

    public static final class Idle extends InAppUpdateState {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Installed extends InAppUpdateState {
        public static final Installed INSTANCE = new Installed();
    }

    public static final class Downloaded extends InAppUpdateState {
        public static final Downloaded INSTANCE = new Downloaded();
    }

    public static final class InProgress extends InAppUpdateState {
        public final float percent;

        public InProgress(float percent) {
            super();
            this.percent = percent;
        }

        @Override
        public String toString() {
            return "InProgress(percent=" + percent + ")";
        }

        @Override
        public boolean equals(Object o) {
            // Float.compare rather than == treats NaN as equal to NaN and 0.0f as different from
            // -0.0f, matching the floatToIntBits hash below.
            return this == o || ((o instanceof InProgress) && Float.compare(percent, ((InProgress) o).percent) == 0);
        }

        @Override
        public int hashCode() {
            return Float.floatToIntBits(percent);
        }
    }
}
