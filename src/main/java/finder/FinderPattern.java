/*
 * Holds a point with its estimated module size and a count, both fixed at construction.
 */
package finder;

import geometry.Point;

public final class FinderPattern extends Point {
    public final float estimatedModuleSize;
    public final int count;

    public FinderPattern(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }

}
