/*
 * Turns the colour picture of a located QR-based code into one bit matrix per layer. The
 * constructor maps every subcell through the detector's perspective transform into a sampling
 * bitmap of 2 by 2 pixels a subcell. Each detect call then averages every subcell and matches it
 * to a nominal palette entry or a grey threshold. The subcells of each group in a module then vote
 * on that group's layer bits. Layer 0 is the base symbol's own matrix, and every detect call
 * reuses the one sampling bitmap without changing it.
 */
package jp.co.braravo.tcode.qrcode.detector;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Version;

import jp.co.braravo.tcode.common.Bitmap;
import jp.co.braravo.tcode.common.Color;
import jp.co.braravo.tcode.common.ColorDetectorResult;
import jp.co.braravo.tcode.common.ColorIdentifyingMethod;
import jp.co.braravo.tcode.common.ColorType;
import jp.co.braravo.tcode.common.Monochrome;
import jp.co.braravo.tcode.common.Palette;
import jp.co.braravo.tcode.common.SubCell;
import jp.co.braravo.tcode.common.SubCellType;

/**
 * Samples the colour image of a code module by module, identifies the colour of each subcell and
 * gives one bit matrix per layer.
 */
public class ColorDetector {

    /**
     * Pixels per side of one subcell in the sampling bitmap, so a module is 3 * 2 = 6 pixels wide
     * and each subcell colour is the mean of 4 samples.
     */
    private static final int SAMPLING_LEVEL = 2;

    private final Bitmap image;
    private final DetectorResult detectorResult;
    private final Bitmap samplingBitmap;

    /**
     * Samples the image once; each {@link #detect} call identifies the same samples anew.
     */
    public ColorDetector(Bitmap image, DetectorResult detectorResult) {
        this.image = image;
        this.detectorResult = detectorResult;
        // Must come after both fields above are set, since sample reads the transform and the
        // image.
        this.samplingBitmap = sample(detectorResult.getDimension());
    }

    public ColorDetectorResult detect(SubCellType subCellType, ColorIdentifyingMethod method) throws FormatException {
        int dimension = detectorResult.getDimension();
        BitMatrix base = detectorResult.getBits();
        // Indexed by subcell position, p % 3 being the column and p / 3 the row within the module;
        // a negative entry carries no data, any other is the position's group number.
        int[] subCellGroup = subCellType.getSubCellGroup();
        // COLOR subcells carry two bits of their group (high, low), GRAY and MONOCHROME one
        int bitsPerGroup = subCellType.getColorType() == ColorType.COLOR ? 2 : 1;

        int[] groupSize = new int[subCellType.getSubCellGroupNum()];
        // Sized for eight grouped subcells a module; the vote below relies on that, taking subcell
        // i to belong to module i / 8 in the y-then-x order of these loops.
        SubCell[] subCells = new SubCell[dimension * dimension * 8];
        int[] groups = new int[subCells.length];
        int n = 0;
        for (int y = 0; y < dimension; ++y) {
            for (int x = 0; x < dimension; ++x) {
                for (int p = 0; p < subCellGroup.length; ++p) {
                    if (subCellGroup[p] < 0) {
                        continue;
                    }
                    // Top-left sampling pixel of subcell p, e.g. module (1, 0) with p = 5 (row 1,
                    // column 2) gives left (3 + 2) * 2 = 10 and top (0 + 1) * 2 = 2.
                    int left = (3 * x + p % 3) * SAMPLING_LEVEL;
                    int top = (3 * y + p / 3) * SAMPLING_LEVEL;
                    SubCell subCell = new SubCell(left, top, left + SAMPLING_LEVEL - 1, top + SAMPLING_LEVEL - 1,
                            mean(samplingBitmap, left, top));
                    // The colour group is the base symbol's bit for the module, so identification
                    // only picks among palette entries of that group.
                    subCell.setColorGroupNo(base.get(x, y) ? 1 : 0);
                    groups[n] = subCellGroup[p];
                    subCells[n++] = subCell;
                }
            }
        }
        // Counts each group's positions in one module, e.g. a group holding 4 positions gets size
        // 4, the vote total for its layers.
        for (int group : subCellGroup) {
            if (group >= 0) {
                ++groupSize[group];
            }
        }

        Palette[] palettes = nominalPalettes(subCellType.getColorType(), bitsPerGroup);
        // Sets each subcell's identified value: its palette number, or 0/1 from a grey threshold.
        identify(method, palettes, subCells);

        // each layer bit is the value that more than half of the group's subcells give
        int layers = subCellType.getLayers();
        // Row 0 stays unused, as layer 0 comes from the base matrix.
        int[][] ones = new int[layers][dimension * dimension];
        for (int i = 0; i < subCells.length; ++i) {
            int value = subCells[i].getIdentificationColorNo();
            for (int k = 0; k < bitsPerGroup; ++k) {
                // Group g's bit k feeds layer 1 + bitsPerGroup * g + k, high bit first: with
                // COLOR, value 2 (binary 10) in group 1 adds 1 to layer 3 and 0 to layer 4.
                ones[1 + bitsPerGroup * groups[i] + k][i / 8] += (value >> (bitsPerGroup - 1 - k)) & 1;
            }
        }
        BitMatrix[] bitMatrixes = new BitMatrix[layers];
        bitMatrixes[0] = base;
        for (int layer = 1; layer < layers; ++layer) {
            bitMatrixes[layer] = new BitMatrix(dimension);
            for (int module = 0; module < dimension * dimension; ++module) {
                // Strict majority: with a group size of 4, three ones set the bit and a 2 to 2 tie
                // leaves it clear; (layer - 1) / bitsPerGroup recovers the group, and module %
                // dimension the x.
                if (2 * ones[layer][module] > groupSize[(layer - 1) / bitsPerGroup]) {
                    bitMatrixes[layer].set(module % dimension, module / dimension);
                }
            }
        }
        return new ColorDetectorResult(samplingBitmap, Version.getProvisionalVersionForDimension(dimension),
                subCellType, method, SAMPLING_LEVEL, false, bitMatrixes, palettes, subCells);
    }

    /**
     * The sampling bitmap: 3 * SAMPLING_LEVEL pixels a module, each the image pixel under its centre.
     */
    private Bitmap sample(int dimension) {
        // Six pixels a module, e.g. dimension 21 gives a bitmap of 126 by 126.
        int size = 3 * dimension * SAMPLING_LEVEL;
        int[] pixels = new int[size * size];
        // One row of (x, y) pairs; transformPoints overwrites them in place, so the row is
        // refilled before each call.
        float[] points = new float[2 * size];
        for (int j = 0; j < size; ++j) {
            for (int i = 0; i < size; ++i) {
                // Pixel centre in module units, e.g. i = 0 gives 0.5 / 6, about 0.083 of a module.
                points[2 * i] = (i + 0.5f) / (3 * SAMPLING_LEVEL);
                points[2 * i + 1] = (j + 0.5f) / (3 * SAMPLING_LEVEL);
            }
            detectorResult.getTransform().transformPoints(points);
            for (int i = 0; i < size; ++i) {
                // Clamped so points falling outside the image repeat its edge pixel instead of
                // indexing past it.
                int x = Math.min(Math.max((int) points[2 * i], 0), image.getWidth() - 1);
                int y = Math.min(Math.max((int) points[2 * i + 1], 0), image.getHeight() - 1);
                pixels[j * size + i] = image.getPixel(x, y);
            }
        }
        return new Bitmap(size, size, pixels);
    }

    /**
     * Averages each channel over the SAMPLING_LEVEL square and truncates, e.g. red values 10, 11,
     * 11, 11 give 43 / 4 = 10.
     */
    private static int mean(Bitmap bitmap, int left, int top) {
        int red = 0, green = 0, blue = 0;
        for (int y = top; y < top + SAMPLING_LEVEL; ++y) {
            for (int x = left; x < left + SAMPLING_LEVEL; ++x) {
                int color = bitmap.getPixel(x, y);
                red += Color.red(color);
                green += Color.green(color);
                blue += Color.blue(color);
            }
        }
        int count = SAMPLING_LEVEL * SAMPLING_LEVEL;
        return Color.rgb(red / count, green / count, blue / count);
    }

    /**
     * The nominal palettes, set 0: one entry per colour group (the module's base bit) and value.
     */
    private static Palette[] nominalPalettes(ColorType colorType, int bitsPerGroup) {
        // Two values a group for one bit, four for two bits.
        int values = 1 << bitsPerGroup;
        Palette[] palettes = new Palette[2 * values];
        for (int group = 0; group < 2; ++group) {
            for (int value = 0; value < values; ++value) {
                int color;
                if (colorType == ColorType.COLOR) {
                    // Red drops for the high bit, blue for the low bit and green for colour group
                    // 1, e.g. group 1 with value 2 gives rgb(0, 0, 255).
                    color = Color.rgb((value >> 1) == 1 ? 0 : 255, group == 1 ? 0 : 255, (value & 1) == 1 ? 0 : 255);
                } else if (colorType == ColorType.GRAY) {
                    // Four evenly spaced greys: group 0 gives 255 and 170, group 1 gives 85 and 0.
                    int level = 255 - 85 * (2 * group + value);
                    color = Color.rgb(level, level, level);
                } else {
                    color = (value == 1 ? Monochrome.BLACK : Monochrome.WHITE).getColor();
                }
                // Indexed group * values + value, so each group's entries sit side by side; the
                // palette number is the value itself.
                palettes[group * values + value] = new Palette(group, 0, value, color);
            }
        }
        return palettes;
    }

    private static void identify(ColorIdentifyingMethod method, Palette[] palettes, SubCell[] subCells) {
        if (method == ColorIdentifyingMethod.NEAREST_NEIGHBOR) {
            for (SubCell subCell : subCells) {
                Palette nearest = null;
                int nearestDistance = Integer.MAX_VALUE;
                for (Palette palette : palettes) {
                    int distance = distance(palette.getColor(), subCell.getColor());
                    // Only entries of the subcell's own colour group compete, and the strict
                    // comparison keeps the earlier entry on a tie; groups 0 and 1 both have
                    // entries, so nearest is set for either base bit.
                    if (palette.getColorGroupNo() == subCell.getColorGroupNo() && distance < nearestDistance) {
                        nearest = palette;
                        nearestDistance = distance;
                    }
                }
                subCell.setIdentificationSetNo(nearest.getSetNo());
                subCell.setIdentificationColorNo(nearest.getPaletteNo());
            }
            return;
        }
        // GRAY_HISTOGRAM: a threshold per colour group; MONO_HISTOGRAM: one over all subcells
        boolean perGroup = method == ColorIdentifyingMethod.GRAY_HISTOGRAM;
        // Any method other than NEAREST_NEIGHBOR and GRAY_HISTOGRAM uses only row 0, and row 1's
        // threshold then goes unused.
        int[][] histograms = new int[2][256];
        for (SubCell subCell : subCells) {
            ++histograms[perGroup ? subCell.getColorGroupNo() : 0][grey(subCell.getColor())];
        }
        int[] thresholds = { otsuThreshold(histograms[0]), otsuThreshold(histograms[1]) };
        for (SubCell subCell : subCells) {
            int threshold = thresholds[perGroup ? subCell.getColorGroupNo() : 0];
            // Darker than the threshold means 1; this path sets only the colour number, not the
            // set number.
            subCell.setIdentificationColorNo(grey(subCell.getColor()) < threshold ? 1 : 0);
        }
    }

    /**
     * Squared RGB distance, at most 3 * 255 * 255 = 195075, well within int.
     */
    private static int distance(int color, int other) {
        int red = Color.red(color) - Color.red(other);
        int green = Color.green(color) - Color.green(other);
        int blue = Color.blue(color) - Color.blue(other);
        return red * red + green * green + blue * blue;
    }

    private static int grey(int color) {
        // Green counts double; white gives (255 + 510 + 255) / 4 = 255, so results stay in 0..255
        // and index the 256-bin histogram.
        return (Color.red(color) + 2 * Color.green(color) + Color.blue(color)) / 4;
    }

    /**
     * Otsu's method: the grey value t that splits the histogram into the values below t and the rest
     * with the largest variance between the two classes.
     */
    private static int otsuThreshold(int[] histogram) {
        long total = 0, sum = 0;
        for (int value = 0; value < histogram.length; ++value) {
            total += histogram[value];
            sum += (long) value * histogram[value];
        }
        long below = 0, sumBelow = 0;
        double best = -1;
        int threshold = 0;
        // t runs over 1..255 and the lower class holds the values below t; a histogram with a
        // single occupied value never fills both classes and returns 0, which no grey is below.
        for (int t = 1; t < histogram.length; ++t) {
            below += histogram[t - 1];
            sumBelow += (long) (t - 1) * histogram[t - 1];
            long above = total - below;
            if (below == 0 || above == 0) {
                continue;
            }
            double difference = (double) sumBelow / below - (double) (sum - sumBelow) / above;
            // Between-class variance without the division by total squared, which leaves the best
            // t unchanged; strict > keeps the lowest t among equals, so 10 subcells at 0 and 10 at
            // 255 tie for every t and give 1.
            double variance = (double) below * above * difference * difference;
            if (variance > best) {
                best = variance;
                threshold = t;
            }
        }
        return threshold;
    }
}
