/*
 * Decodes a MaxiCode symbol that fills the whole image. It finds the box around all black pixels
 * and samples it as 33 rows of 30 modules, with odd rows shifted half a module. It then maps those
 * modules into 144 six-bit codewords through the POSITIONS table. The 20-codeword primary block is
 * corrected first, because the mode in its first codeword chooses how the secondary block is split
 * and corrected. The mode also chooses how the text is built. The result has no points and reports
 * the mode as its error correction level. The ecDecoder instance is shared by every call on the
 * same decoder.
 */
package maxicode;

import binarizer.BitMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import barcode.Reader;
import barcode.Result;
import barcode.ResultPoint;

import app.core.codec.ApiCallbackAdapter;
import app.files.FileUriHelper;
import app.util.FileUtils;
import app.views.BinaryBitmap;

public final class MaxiCodeDecoder implements Reader {
    /**
     * Shared empty array, so results report no symbol corner positions.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    public final ApiCallbackAdapter ecDecoder;

    public MaxiCodeDecoder() {
        this.ecDecoder = new ApiCallbackAdapter(6);
    }

    @Override
    public final Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException, NotFoundException {
        BitMatrix blackMatrix = image.getBlackMatrix();
        // Bounding box of all black pixels
        int minX = blackMatrix.width;
        int maxX = -1;
        int matrixHeight = blackMatrix.height;
        int minY = matrixHeight;
        int maxY = -1;
        // Each row is stored as rowSize 32-bit words. Any non-zero word widens the vertical range
        // to include its row.
        for (int row = 0; row < matrixHeight; row++) {
            for (int word = 0; word < blackMatrix.rowSize; word++) {
                int theBits = blackMatrix.bits[blackMatrix.rowSize * row + word];
                if (theBits != 0) {
                    if (row < minY) {
                        minY = row;
                    }
                    if (row > maxY) {
                        maxY = row;
                    }
                    // word times 32 is the column of bit 0 in this word. For example, word 2
                    // starts at pixel 64.
                    int wordX = word << 5;
                    if (wordX < minX) {
                        int bit;
                        // Shifting left by 31 minus bit finds the lowest set bit. For 0b1000,
                        // shifts by 31, 30 and 29 give 0, and the shift by 28 is non-zero, so bit
                        // is 3. The loop ends because theBits is non-zero.
                        for (bit = 0; theBits << 31 - bit == 0; bit++) {}
                        int pixelX = bit + wordX;
                        if (pixelX < minX) {
                            minX = pixelX;
                        }
                    }
                    if (wordX + 31 > maxX) {
                        int bit;
                        // An unsigned shift from 31 down finds the highest set bit. For 0b1000,
                        // every shift above 3 is zero, so bit is 3.
                        for (bit = 31; theBits >>> bit == 0; bit--) {}
                        int pixelX = wordX + bit;
                        if (pixelX > maxX) {
                            maxX = pixelX;
                        }
                    }
                }
            }
        }
        int[] enclosingRectangle;
        // If no pixel was black, maxX and maxY stay at -1, and the null rectangle leads to
        // NotFoundException.
        if (maxX >= minX && maxY >= minY) {
            enclosingRectangle = new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
        } else {
            enclosingRectangle = null;
        }
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        // The 30 columns fit in one int, so rowSize is 1.
        int rowSize = (30 + 31) / 32;
        int[] bits = new int[rowSize * 33];
        for (int y = 0; y < 33; y++) {
            // Samples the middle of row band y. With height 66, row 0 reads top+1 and row 1 reads
            // top+3.
            int iy = (((height * y) + (height / 2)) / 33) + top;
            for (int x = 0; x < 30; x++) {
                // Odd rows add half a module width. With width 60 and x 0, even rows read left+1
                // and odd rows read left+2.
                if (blackMatrix.get(left + ((((x * width) + (width / 2)) + (((y & 1) * width) / 2)) / 30), iy)) {
                    int offset = x / 32 + y * rowSize;
                    bits[offset] = 1 << (x & 0x1f) | bits[offset];
                }
            }
        }
        ApiCallbackAdapter ecDecoder = this.ecDecoder;
        byte[] codewords = new byte[144];
        for (int y2 = 0; y2 < 33; y2++) {
            // Each grid cell holds a bit number. Negative entries are skipped, and bit divided by
            // 6 selects the codeword. The remainder counts from its top bit, so bit 13 sets 16 in
            // codeword 2.
            int[] row = FileUriHelper.POSITIONS[y2];
            for (int x2 = 0; x2 < 30; x2++) {
                int bit = row[x2];
                if (bit >= 0 && (bits[x2 / 32 + y2 * rowSize] >>> (x2 & 0x1f) & 1) != 0) {
                    int i = bit / 6;
                    codewords[i] = (byte) ((1 << (5 - (bit % 6))) | codewords[i]);
                }
            }
        }
        // The primary block is 10 data and 10 check codewords from index 0. The mode is read only
        // after this correction.
        ecDecoder.correctErrors(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 15;
        byte[] datawords = null;
        // Modes 2, 3 and 4 split the secondary block into 84 data and 40 check codewords, and mode
        // 5 uses 68 and 56. Any other mode is a format error. The two calls differ only in their
        // last argument, 1 and then 2.
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode != 5) {
                throw FormatException.getFormatInstance();
            }
            ecDecoder.correctErrors(codewords, 20, 68, 56, 1);
            ecDecoder.correctErrors(codewords, 20, 68, 56, 2);
            datawords = new byte[78];
        } else {
            ecDecoder.correctErrors(codewords, 20, 84, 40, 1);
            ecDecoder.correctErrors(codewords, 20, 84, 40, 2);
            datawords = new byte[94];
        }
        // The data words are the 10 primary data codewords followed by the secondary data from
        // index 20, which skips the primary checks at 10 to 19. That gives 94 or 78 words.
        System.arraycopy(codewords, 0, datawords, 0, 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
        StringBuilder result = new StringBuilder(144);
        if (mode == 2 || mode == 3) {
            String postcode;
            if (mode == 2) {
                // A 6-bit field gives the postcode length, and a 30-bit number is zero-padded to
                // that length. A length above 10 is rejected as a format error.
                int postcodeLength = FileUtils.readBits(datawords, new byte[]{39, 40, 41, 42, 31, 32});
                if (postcodeLength > 10) {
                    throw FormatException.getFormatInstance();
                }
                // The pattern has postcodeLength zeros, so with length 5 the value 1234 becomes
                // "01234".
                postcode = new DecimalFormat("0000000000".substring(0, postcodeLength)).format((long) FileUtils.readBits(datawords, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2}));
            } else {
                // Mode 3 gives six 6-bit values, each an index into the first character set.
                char[] pcarr = new char[6];
                pcarr[0] = FileUtils.CHARSETS[0].charAt(FileUtils.readBits(datawords, new byte[]{39, 40, 41, 42, 31, 32}));
                pcarr[1] = FileUtils.CHARSETS[0].charAt(FileUtils.readBits(datawords, new byte[]{33, 34, 35, 36, 25, 26}));
                pcarr[2] = FileUtils.CHARSETS[0].charAt(FileUtils.readBits(datawords, new byte[]{27, 28, 29, 30, 19, 20}));
                pcarr[3] = FileUtils.CHARSETS[0].charAt(FileUtils.readBits(datawords, new byte[]{21, 22, 23, 24, 13, 14}));
                pcarr[4] = FileUtils.CHARSETS[0].charAt(FileUtils.readBits(datawords, new byte[]{15, 16, 17, 18, 7, 8}));
                pcarr[5] = FileUtils.CHARSETS[0].charAt(FileUtils.readBits(datawords, new byte[]{9, 10, 11, 12, 1, 2}));
                postcode = String.valueOf(pcarr);
            }
            // Country and service are 10-bit numbers padded to three digits, so 1 becomes "001".
            NumberFormat threeDigits = new DecimalFormat("000");
            String country = threeDigits.format((long) FileUtils.readBits(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
            String service = threeDigits.format((long) FileUtils.readBits(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
            result.append(FileUtils.extractString(datawords, 10, 84));
            if (result.toString().startsWith("[)>\u001e01\u001d")) {
                result.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
            } else {
                result.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
            }
        } else if (mode == 4) {
            // Skips the mode word and reads the rest: 93 words out of 94, or 77 out of 78 for mode
            // 5.
            result.append(FileUtils.extractString(datawords, 1, 93));
        } else if (mode == 5) {
            result.append(FileUtils.extractString(datawords, 1, 77));
        }
        String resultString = result.toString();
        // The metadata holds the mode digit, for example "4".
        String ecLevel = String.valueOf(mode);
        Result decodeResult = new Result(resultString, datawords, NO_POINTS, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            decodeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return decodeResult;
    }

    /**
     * Does nothing, since each decode keeps its working data in local variables.
     */
    @Override
    public final void reset() {
    }
}
