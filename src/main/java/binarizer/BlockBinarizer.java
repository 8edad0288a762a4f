/*
 * Turns a LuminanceImage into black and white bits. getBlackMatrix builds and caches the
 * whole-image BitMatrix. Images under 40 pixels on a side use one global threshold taken from a
 * 32-bin histogram of four sampled rows, and larger ones test each 8x8 block against the mean of a
 * 5x5 grid of per-block black points. getBlackRow thresholds a single row from its own histogram
 * after a three-pixel sharpening step. The histogram paths get their cut from estimateThreshold,
 * and both methods share the histogram and rowBuffer scratch fields.
 */
package binarizer;

import com.google.zxing.NotFoundException;

import core.BaseBinarizer;
import image.LuminanceImage;

import java.lang.reflect.Array;

public final class BlockBinarizer extends BaseBinarizer {
    /**
     * Zero-length starting buffer, so the first row read allocates one sized to the image width.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Holds the result of getBlackMatrix; once it is set, later calls return this same object
     * without recomputing.
     */
    public BitMatrix matrix;
    public byte[] rowBuffer = EMPTY_BYTES;
    /**
     * Thirty-two bins of eight luminance levels each (value >> 3). Each histogram-based call
     * clears the bins before refilling them, so calls on one instance share this array.
     */
    public final int[] histogram = new int[32];

    public BlockBinarizer(LuminanceImage image) {
        super(3, image);
    }

    /**
     * Chooses a black/white cut from a bin histogram. The tallest bin is one peak, and the second
     * peak is the bin that maximises its count times the squared distance from the first. The
     * valley between them maximises squared distance from the lower peak, times distance from the
     * higher peak, times how far its count falls below the maximum. The bin index is shifted left
     * by 3 to give a luminance value.
     */
    public static int estimateThreshold(int[] histogram) {
        int swap;
        int length = histogram.length;
        int maxCount = 0;
        int firstPeakCount = 0;
        int firstPeak = 0;
        // Strict > keeps the lowest index among equally tall bins; maxCount ends up equal to
        // firstPeakCount.
        for (int i = 0; i < length; i++) {
            if (histogram[i] > firstPeakCount) {
                firstPeak = i;
                firstPeakCount = histogram[i];
            }
            if (histogram[i] > maxCount) {
                maxCount = histogram[i];
            }
        }
        int secondPeak = 0;
        int secondPeakScore = 0;
        for (int i = 0; i < length; i++) {
            int distance = i - firstPeak;
            // Squared distance favours a far peak over a taller near one: 10 pixels at distance 10
            // score 1000 and beat 200 pixels at distance 2, which score 800.
            int score = distance * (histogram[i] * distance);
            if (score > secondPeakScore) {
                secondPeak = i;
                secondPeakScore = score;
            }
        }
        // firstPeak ends up as the higher bin, secondPeak as the lower one
        if (firstPeak <= secondPeak) {
            swap = firstPeak;
            firstPeak = secondPeak;
            secondPeak = swap;
        }
        // Peaks closer than length/16 bins (2 for 32 bins, so they must be at least 3 apart) give
        // no usable split, and the histogram is rejected by rethrowing NotFoundException.c
        // unchecked.
        if (firstPeak - secondPeak <= length / 16) {
            throw sneakyThrow(NotFoundException.c);
        }
        // Starting at -1 lets the first candidate win even with a score of 0, so the result always
        // lies strictly between the two peaks.
        int bestScore = -1;
        int i = firstPeak - 1;
        int bestValley = i;
        while (i > secondPeak) {
            int fromLow = i - secondPeak;
            int score = fromLow * (firstPeak - i) * (fromLow * (maxCount - histogram[i]));
            if (score > bestScore) {
                bestValley = i;
                bestScore = score;
            }
            i--;
        }
        // Bin index to luminance: a valley at bin 14 becomes 14 * 8 = 112.
        return bestValley << 3;
    }

    @Override
    public final BitMatrix getBlackMatrix() {
        int top;
        int left;
        int sum;
        // Memoised, so the bit matrix is computed at most once per instance.
        BitMatrix existing = this.matrix;
        if (existing != null) {
            return existing;
        }
        LuminanceImage image = (LuminanceImage) this.source;
        int width = image.width;
        int height;
        if (width < 40 || (height = image.height) < 40) {
            // small images: one global threshold from a histogram of sampled rows
            height = image.height;
            BitMatrix result = new BitMatrix(width, height);
            // Grows the shared row buffer only when it is narrower than the image; a wider buffer
            // is reused as it is.
            if (this.rowBuffer.length < width) {
                this.rowBuffer = new byte[width];
            }
            int[] buckets;
            int i = 0;
            while (true) {
                buckets = this.histogram;
                if (i >= 32) {
                    break;
                }
                buckets[i] = 0;
                i++;
            }
            // Samples rows at 1/5, 2/5, 3/5 and 4/5 of the height, and in each row only the middle
            // three fifths of columns; for a 30-pixel width that is x from 6 to 23.
            for (int part = 1; part < 5; part++) {
                byte[] row = image.getRow(this.rowBuffer, (height * part) / 5);
                int right = (width << 2) / 5;
                for (int x = width / 5; x < right; x++) {
                    buckets[(row[x] & 255) >> 3] = buckets[(row[x] & 255) >> 3] + 1;
                }
            }
            // One threshold covers every pixel here, and only pixels strictly darker than it
            // become set bits.
            int threshold = estimateThreshold(this.histogram);
            byte[] pixels = image.getMatrix();
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if ((pixels[offset + x] & 255) < threshold) {
                        result.set(x, y);
                    }
                }
            }
            this.matrix = result;
            return result;
        }
        byte[] pixels = image.getMatrix();
        // Number of 8x8 blocks per axis, rounded up: a 45-pixel width gives 5 full blocks plus one
        // partial block, so 6.
        int subWidth = width >> 3;
        if ((width & 7) != 0) {
            subWidth++;
        }
        int subHeight = height >> 3;
        if ((height & 7) != 0) {
            subHeight++;
        }
        // Block origins are clamped so the last block ends at the image edge and overlaps its
        // neighbour; with width 45 the sixth block starts at 37, not 40. Both limits are
        // non-negative because this path needs at least 40 pixels each way.
        int maxYOffset = height - 8;
        int maxXOffset = width - 8;
        // One black point per block, filled row by row from left to right, so the left and upper
        // neighbours used below are already set.
        int[][] blackPoints = (int[][]) Array.newInstance(Integer.TYPE, subHeight, subWidth);
        int y = 0;
        while (y < subHeight) {
            int yOffset = y << 3;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << 3;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int blockSum = 0;
                int min = 255;
                int max = 0;
                int yy = 0;
                for (int offset = (yOffset * width) + xOffset; yy < 8; offset += width) {
                    for (int xx = 0; xx < 8; xx++) {
                        int pixel = pixels[offset + xx] & 255;
                        blockSum += pixel;
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // once the block has contrast, only the sum of the remaining rows is needed
                    if (max - min > 24) {
                        for (yy++, offset += width; yy < 8; yy++, offset += width) {
                            for (int xx = 0; xx < 8; xx++) {
                                blockSum += pixels[offset + xx] & 255;
                            }
                        }
                    }
                    // The skip loop above leaves yy at 8, so this increment ends the row loop once
                    // a contrasting block has been summed.
                    yy++;
                }
                // Mean of the 64 block pixels (sum / 64).
                int average = blockSum >> 6;
                if (max - min <= 24) {
                    // flat block: treat as background unless the neighbours suggest otherwise
                    average = min / 2;
                    // Blocks in the first block row or first block column lack a full set of
                    // earlier neighbours and keep min / 2.
                    if (y > 0 && x > 0) {
                        // The left neighbour counts twice. Left 100, upper 120 and upper-left 110
                        // give (200 + 120 + 110) / 4 = 107, so a flat block with min 90 takes 107
                        // instead of 45, while one with min 200 keeps 100.
                        int neighborAverage = (blackPoints[y][x - 1] * 2 + blackPoints[y - 1][x] + blackPoints[y - 1][x - 1]) / 4;
                        if (min < neighborAverage) {
                            average = neighborAverage;
                        }
                    }
                }
                blackPoints[y][x] = average;
            }
            y++;
        }
        BitMatrix result = new BitMatrix(width, height);
        int blockY = 0;
        while (blockY < subHeight) {
            int yOffset = blockY << 3;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            // The window centre is clamped to the range 2 to subHeight - 3 so the 5x5
            // neighbourhood stays inside the grid; subHeight is at least 5 here because height is
            // at least 40.
            if (blockY < 2) {
                top = 2;
            } else {
                int maxTop = subHeight - 3;
                top = blockY > maxTop ? maxTop : blockY;
            }
            int blockX = 0;
            while (blockX < subWidth) {
                int xOffset = blockX << 3;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                // The same clamp applies horizontally: in a 6-block-wide image, blocks 0 to 2
                // centre on 2 and blocks 3 to 5 centre on 3.
                if (blockX < 2) {
                    left = 2;
                } else {
                    int maxLeft = subWidth - 3;
                    left = blockX > maxLeft ? maxLeft : blockX;
                }
                // average of the surrounding 5x5 blocks
                sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum = blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2] + sum;
                }
                // Integer mean of the 25 neighbouring black points.
                int average = sum / 25;
                int offset = (yOffset * width) + xOffset;
                for (int yy = 0; yy < 8; yy++) {
                    for (int xx = 0; xx < 8; xx++) {
                        // Unlike the small-image path, a pixel equal to the threshold also counts
                        // as black. In overlapping edge blocks a pixel ends up black if either
                        // block marks it, since bits are only set and never cleared.
                        if ((pixels[offset + xx] & 255) <= average) {
                            result.set(xOffset + xx, yOffset + yy);
                        }
                    }
                    offset += width;
                }
                blockX++;
            }
            blockY++;
        }
        this.matrix = result;
        return result;
    }

    @Override
    public final BitArray getBlackRow(int y, BitArray row) {
        LuminanceImage image = (LuminanceImage) this.source;
        int width = image.width;
        // Reuses the caller's BitArray when it is wide enough, zeroing its words first; otherwise
        // a new one of the image width is allocated.
        if (row == null || row.size < width) {
            row = new BitArray(width);
        } else {
            for (int i = 0; i < row.bits.length; i++) {
                row.bits[i] = 0;
            }
        }
        if (this.rowBuffer.length < width) {
            this.rowBuffer = new byte[width];
        }
        // Unlike the matrix path, the histogram here counts every pixel of the requested row.
        int i = 0;
        while (true) {
            int[] buckets = this.histogram;
            if (i >= 32) {
                break;
            }
            buckets[i] = 0;
            i++;
        }
        byte[] pixels = image.getRow(this.rowBuffer, y);
        int x = 0;
        while (true) {
            int[] buckets = this.histogram;
            if (x >= width) {
                break;
            }
            buckets[(pixels[x] & 255) >> 3] = buckets[(pixels[x] & 255) >> 3] + 1;
            x++;
        }
        int threshold = estimateThreshold(this.histogram);
        // Rows narrower than 3 pixels have no room for the neighbour filter and are thresholded
        // directly.
        if (width < 3) {
            for (int column = 0; column < width; column++) {
                if ((pixels[column] & 255) < threshold) {
                    row.set(column);
                }
            }
        } else {
            // simple sharpening filter over each pixel and its two neighbours
            int leftPixel = pixels[0] & 255;
            int centerPixel = pixels[1] & 255;
            int column = 1;
            while (column < width - 1) {
                int next = column + 1;
                int rightPixel = pixels[next] & 255;
                // Each pixel is weighed against its two neighbours: left 100, centre 80 and right
                // 100 give (320 - 100 - 100) / 2 = 60, which is black under a threshold of 64. The
                // first and last columns are never set.
                if ((((centerPixel * 4) - leftPixel) - rightPixel) / 2 < threshold) {
                    row.set(column);
                }
                leftPixel = centerPixel;
                centerPixel = rightPixel;
                column = next;
            }
        }
        return row;
    }

    /**
     * Makes a fresh binarizer for another image; the cached matrix and scratch buffers start empty
     * in the new instance.
     */
    @Override
    public final BlockBinarizer createBinarizer(LuminanceImage image) {
        return new BlockBinarizer(image);
    }

    // NotFoundException is checked; it is rethrown without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the checked exception escape. The method never returns
        // normally, so the throw written before each call only marks that statement as ending
        // control flow.
        throw (T) thrown;
    }
}
