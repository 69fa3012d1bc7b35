package jp.co.braravo.tcode.qrcode.detector;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.qrcode.detector.AlignmentPattern;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

/**
 * <p>
 * Encapsulates the result of detecting a barcode in an image. This includes
 * the raw matrix of black/white pixels corresponding to the barcode, and
 * possibly points of interest in the image, like the location of finder
 * patterns or corners of the barcode in the image.
 */
public class DetectorResult {

    private final BitMatrix bits;
    private final ResultPoint[] points;
    private final FinderPatternInfo info;
    /**
     * Null when built with the five-argument constructor, so readers of this field must allow for
     * that.
     */
    private final AlignmentPattern alignmentPattern;
    private final PerspectiveTransform transform;
    private final int dimension;

    /**
     * Creates a result without an alignment pattern.
     *
     * @param bits sampled bit matrix of the barcode
     * @param points points of interest in the image
     */
    public DetectorResult(final BitMatrix bits,
                          final ResultPoint[] points,
                          final FinderPatternInfo info,
                          final PerspectiveTransform transform,
                          final int dimension) {
        // Passes null as the alignment pattern, so getAlignmentPattern returns null for results
        // made this way.
        this(bits, points, info, null, transform, dimension);
    }

    /**
     * @param bits sampled bit matrix of the barcode
     * @param points points of interest in the image
     */
    public DetectorResult(final BitMatrix bits,
                          final ResultPoint[] points,
                          final FinderPatternInfo info,
                          final AlignmentPattern alignmentPattern,
                          final PerspectiveTransform transform,
                          final int dimension) {
        this.bits = bits;
        // The array is kept as passed, with no copy, so later changes by the caller show through
        // getPoints.
        this.points = points;
        this.info = info;
        this.alignmentPattern = alignmentPattern;
        this.transform = transform;
        this.dimension = dimension;
    }

    public final BitMatrix getBits() {
        return bits;
    }

    /**
     * Returns the stored array itself, so writing to it changes this result.
     */
    public final ResultPoint[] getPoints() {
        return points;
    }

    public FinderPatternInfo getFinderPatternInfo() {
        return this.info;
    }

    public AlignmentPattern getAlignmentPattern() {
        return alignmentPattern;
    }

    public PerspectiveTransform getTransform() {
        return transform;
    }

    public int getDimension() {
        return this.dimension;
    }
}
