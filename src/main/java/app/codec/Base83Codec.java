/*
 * Converts colour channels between 8-bit sRGB and linear floats, decodes base-83 digit strings,
 * and computes cosine basis values into an array the caller supplies. The static initializer
 * builds digitIndex once, when the class loads, so every decode call can look up digits through
 * it. The two caches are public static maps that all callers share.
 */
package app.codec;


import styling.ViewStyler;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class Base83Codec {
    public static final HashMap<Integer, double[]> cosineCache = new HashMap<>();
    public static final HashMap<Integer, double[]> basisCache = new HashMap<>();
    // Maps each base-83 digit to its value.
    public static final Map<Character, Integer> digitIndex;

    static {
        // The position of each character in this 83-entry table is its digit value, from 0 for '0'
        // to 82 for '~'.
        Character[] characters = new Character[]{
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
                'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '#', '$', '%', '*', '+', ',', '-', '.', ':', ';', '=', '?', '@', '[', ']', '^',
                '_', '{', '|', '}', '~'};
        Iterable<Character> characterList = (Iterable<Character>) ViewStyler.asIterable(characters);
        ArrayList<Pair<Character, Integer>> pairs = new ArrayList<>(characters.length);
        int index = 0;
        for (Character character : characterList) {
            int nextIndex = index + 1;
            // This guards the running counter against wrapping negative. With 83 entries, index
            // stays within 0..82.
            if (index < 0) {
                ViewStyler.throwIndexOverflow();
                throw null;
            }
            pairs.add(new Pair<>(character, index));
            index = nextIndex;
        }
        // The pairs become an immutable character-to-value map.
        digitIndex = MapsKt.toMap(pairs);
    }

    // Computes and stores the cosine when requested, then returns the stored value.
    public static double cosineBasis(double[] basis, boolean isIndex0, int index, int curveIndex, int row) {
        // When isIndex0 is true, the cosine is computed and written into the slot. Otherwise the
        // value already in that slot is returned. The slot is curveIndex*row+index. For example,
        // row=2 and index=1 store cos(2π·1/4)=0.
        if (isIndex0) {
            basis[curveIndex * row + index] = Math.cos((row * 3.141592653589793d) * index / 4);
        }
        return basis[curveIndex * row + index];
    }

    /**
     * Clamps f to [0,1]. Values at or below 0.0031308 use the linear segment; larger values use
     * 1.055·f^(1/2.4)−0.055. Adding 0.5 before the cast rounds to the nearest integer, so 1.0
     * gives 255.5, which truncates to 255.
     */
    public static int linearToSrgb(float f) {
        float ratio = Math.max(0.0f, Math.min(1.0f, f));
        if (ratio <= 0.0031308f) {
            return (int) ((ratio * 12.92f * 255.0f) + 0.5f);
        }
        return (int) ((((1.055f * ((float) Math.pow(ratio, 0.41666666f))) - 0.055f) * 255) + 0.5f);
    }

    /**
     * Reads characters [beginIndex, endIndex) as most-significant-first base-83 digits. Characters
     * missing from digitIndex are skipped. For example, "11" gives 1·83+1=84. Five or more digits
     * can exceed the int range and wrap around.
     */
    public static int decodeBase83(String str, int beginIndex, int endIndex) {
        int value = 0;
        for (int i = beginIndex; i < endIndex; i++) {
            char key = str.charAt(i);
            Integer num = digitIndex.get(key);
            int index = num != null ? num : -1;
            if (index != -1) {
                value = (value * 83) + index;
            }
        }
        return value;
    }

    /**
     * Reverses linearToSrgb. Inputs at or below 0.04045 (about 10/255) divide by 12.92; larger
     * inputs use ((f+0.055)/1.055)^2.4. So 255 maps to 1.0 and 0 maps to 0.
     */
    public static float srgbToLinear(int i) {
        float f = i / 255.0f;
        if (f <= 0.04045f) {
            return f / 12.92f;
        }
        return (float) Math.pow((f + 0.055f) / 1.055f, 2.4f);
    }
}
