/*
 * Confirms a candidate seen as three runs on one row by scanning the column through its middle,
 * and keeps the accepted centers so that repeated hits merge into one. findCenter gets run lengths
 * ending at startJ, and counts set and unset pixels up and down the column into crossCheckStates.
 * It rejects the candidate if the vertical runs disagree with the horizontal ones or with
 * moduleSize, and otherwise averages it with a stored center or stores it and notifies the
 * callback. possibleCenters and crossCheckStates persist between calls, so one instance serves one
 * scan at a time.
 */
package finder;

import java.util.ArrayList;

import binarizer.BitMatrix;

import geometry.PointCallback;

public final class FinderDetector {
    public final BitMatrix bitMatrix;
    public final ArrayList possibleCenters;
    public final int minX;
    public final int minY;
    public final int maxX;
    public final int maxY;
    public final float moduleSize;
    public final int[] crossCheckStates;
    public final PointCallback callback;

    public FinderDetector(BitMatrix bitMatrix, int minX, int minY, int maxX, int maxY, float moduleSize, PointCallback callback) {
        this.bitMatrix = bitMatrix;
        this.possibleCenters = new ArrayList<>(5);
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.moduleSize = moduleSize;
        this.crossCheckStates = new int[3];
        this.callback = callback;
    }

    /**
     * Each of the first three counts must differ from moduleSize by less than half of it; with
     * moduleSize 4, counts 3 to 5 pass and 2 or 6 fail.
     */
    public final boolean isNearModuleSize(final int[] stateCount) {
        final float moduleSize = this.moduleSize;
        final float maxVariance = moduleSize / 2.0F;
        for (int i = 0; i < 3; ++i) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    public final PatternCenter findCenter(final int startI, final int startJ, final int[] stateCount) {
        final int stateCount2 = stateCount[0];
        final int stateCount3 = stateCount[1];
        final int stateCount4 = stateCount[2];
        final int totalModuleSize = stateCount2 + stateCount3 + stateCount4;
        // With startJ at the end of the third run, this is the middle of the middle run; runs
        // 2,3,2 ending at 20 give 20-2-1.5 = 16.5, truncated to 16 below.
        final float centerJ = startJ - stateCount4 - stateCount3 / 2.0f;
        final int centerI = (int) centerJ;

        // Vertical cross check
        final int maxCount = stateCount3 << 1;
        final BitMatrix image = this.bitMatrix;
        final int maxI = image.height;
        // Reset because the array is shared between calls.
        this.crossCheckStates[0] = 0;
        this.crossCheckStates[1] = 0;
        this.crossCheckStates[2] = 0;

        int i;
        for (i = startI; i >= 0 && image.get(centerI, i); i--) {
            if (this.crossCheckStates[1]++ > maxCount) {
                return null;
            }
        }
        // Reaching the top edge while still inside the middle run rejects the candidate.
        if (i < 0 || this.crossCheckStates[1] > maxCount) {
            return null;
        }
        while (i >= 0 && !image.get(centerI, i)) {
            if (this.crossCheckStates[0]++ > maxCount) {
                return null;
            }
            i--;
        }
        if (this.crossCheckStates[0] > maxCount) {
            return null;
        }
        // Continues the middle-run count downward from the row below startI, so the two halves add
        // into one total.
        for (i = startI + 1; i < maxI && image.get(centerI, i); i++) {
            if (this.crossCheckStates[1]++ > maxCount) {
                return null;
            }
        }
        // Reaching the bottom edge while in the middle run also rejects.
        if (i == maxI || this.crossCheckStates[1] > maxCount) {
            return null;
        }
        while (i < maxI && !image.get(centerI, i)) {
            if (this.crossCheckStates[2]++ > maxCount) {
                return null;
            }
            i++;
        }
        if (this.crossCheckStates[2] > maxCount) {
            return null;
        }

        final int crossCheckTotal = this.crossCheckStates[0] + this.crossCheckStates[1] + this.crossCheckStates[2];

        // Rejects when the totals differ by 40% or more of the horizontal total: horizontal 7 and
        // vertical 10 gives 15 >= 14 and fails, while vertical 9 gives 10 and passes.
        if (Math.abs(crossCheckTotal - totalModuleSize) * 5 >= totalModuleSize * 2 ||
                !this.isNearModuleSize(this.crossCheckStates)) {
            return null;
        }

        // i now sits just past the lower unset run, so stepping back over it and half the middle
        // run gives the vertical center.
        final float centerY = i - this.crossCheckStates[2] - this.crossCheckStates[1] / 2.0f;

        if (!Float.isNaN(centerY)) {
            float newModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
            for (PatternCenter center : (ArrayList<PatternCenter>) this.possibleCenters) {
                // Look for about the same center and module size:
                float xx = center.x;
                float yy = center.y;
                float ms = center.estimatedModuleSize;
                // A stored center matches when it lies within one module size on both axes and the
                // sizes differ by at most 1 or by at most the stored size.
                if (Math.abs(centerY - yy) <= newModuleSize && Math.abs(centerJ - xx) <= newModuleSize) {
                    final float sizeDiff = Math.abs(newModuleSize - ms);
                    if (sizeDiff <= 1.0F || sizeDiff <= ms) {
                        // Yes, we found a match!
                        // Take the average of them as a best estimate of the center point
                        return new PatternCenter((xx + centerJ) / 2, (yy + centerY) / 2, (ms + newModuleSize) / 2);
                    }
                }
            }
            // Hadn't found this before; save it
            PatternCenter center = new PatternCenter(centerJ, centerY, newModuleSize);
            // A first sighting is stored and reported but returns null; only a later matching hit
            // returns a center.
            this.possibleCenters.add(center);
            if (this.callback != null) {
                this.callback.onPointFound(center);
            }
        }
        return null;
    }
}
