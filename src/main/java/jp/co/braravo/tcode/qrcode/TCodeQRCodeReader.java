package jp.co.braravo.tcode.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.detector.AlignmentPattern;
import com.google.zxing.qrcode.detector.Detector;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.braravo.tcode.Reader;
import jp.co.braravo.tcode.TCodeResult;
import jp.co.braravo.tcode.common.ColorDetectorResult;
import jp.co.braravo.tcode.common.ColorIdentifyingMethod;
import jp.co.braravo.tcode.common.DecoderResult;
import jp.co.braravo.tcode.common.SubCellType;
import jp.co.braravo.tcode.common.TCodeFormat;
import jp.co.braravo.tcode.common.TCodeFormatType;
import jp.co.braravo.tcode.qrcode.detector.ColorDetector;
import jp.co.braravo.tcode.qrcode.detector.DetectorResult;

/**
 * Reads a colour code whose base is a standard QR symbol: {@link #tryDecode} finds the base symbol
 * and reads its header, {@link #decode} reads the colour layers into the texts of the data groups.
 */
public class TCodeQRCodeReader implements Reader {

	private final Decoder decoder = new Decoder();

	@Override
	public TCodeResult decode(List<TryDecodeResult> tryDecodeResults, int dataGroups) throws ReaderException {
		return decode(tryDecodeResults, null, dataGroups);
	}

	/**
	 * Tries each result in order with each of its subcell type's identifying methods; the first with
	 * which every layer of groups 0 .. dataGroups - 1 decodes wins, else the last exception is thrown.
	 */
	@Override
	public TCodeResult decode(List<TryDecodeResult> tryDecodeResults, Map<DecodeHintType, ?> hints, int dataGroups) throws ReaderException {
		// Thrown as is when the list is empty, so no results give NotFoundException.
		ReaderException last = NotFoundException.getNotFoundInstance();
		for(TryDecodeResult tryDecodeResult : tryDecodeResults) {
			DecoderResult decoderResult = tryDecodeResult.getDecoderResult();
			TCodeFormat tcodeFormat = decoderResult.getTCodeFormat();
			SubCellType subCellType = (SubCellType) tcodeFormat.getInfo(TCodeFormatType.QR_SUBCELL_TYPE);
			// Sampling happens once per result here; every identifying method below reuses those
			// samples.
			ColorDetector colorDetector = new ColorDetector(tryDecodeResult.getBitmap(), tryDecodeResult.getDetectorResult());
			for(ColorIdentifyingMethod method : subCellType.getColorIdentifyingMethods()) {
				try {
					ColorDetectorResult colorDetectorResult = colorDetector.detect(subCellType, method);
					HashMap<Integer, String> texts = new HashMap<Integer, String>();
					for(int group=0; group<dataGroups; ++group) {
						StringBuilder text = new StringBuilder();
						// Layers are joined in allocation order, layer 0 being the text tryDecode
						// already read; a group with no layers gives an empty text.
						for(int layer : tcodeFormat.getLayerAllocation().get(group))
							text.append(layer == 0 ? decoderResult.getText()
									: decoder.decode(colorDetectorResult.getBitMatrixes()[layer], hints).getText());
						texts.put(group, text.toString());
					}
					return new TCodeQRCodeResult(texts, colorDetectorResult.getVersion(),
							ErrorCorrectionLevel.valueOf(decoderResult.getECLevel()), tcodeFormat, subCellType, dataGroups);
				}
				catch (ReaderException e) {
					// Only the latest failure is kept and thrown if nothing succeeds.
					last = e;
				}
			}
		}
		throw last;
	}

	@Override
	public void reset() {
		// The reader keeps nothing between calls, so there is nothing to reset.
	}

	@Override
	public TryDecodeResult tryDecode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
		return tryDecode(image, null);
	}

	@Override
	public TryDecodeResult tryDecode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
		com.google.zxing.common.DetectorResult detected = new Detector(image.getBlackMatrix()).detect(hints);
		// zxing's points: bottom left, top left, top right, then the alignment pattern if one was found
		ResultPoint[] points = detected.getPoints();
		BitMatrix bits = detected.getBits();
		int dimension = bits.getHeight();
		// zxing gives FinderPattern for the first three points, so these casts hold.
		FinderPatternInfo info = new FinderPatternInfo(new FinderPattern[] {
				(FinderPattern) points[0], (FinderPattern) points[1], (FinderPattern) points[2] });
		PerspectiveTransform transform = createTransform(points, dimension);
		DetectorResult detectorResult = points.length > 3
				? new DetectorResult(bits, points, info, (AlignmentPattern) points[3], transform, dimension)
				: new DetectorResult(bits, points, info, transform, dimension);

		// zxing's decoder unmasks the matrix it is given, so it gets a copy
		com.google.zxing.common.DecoderResult decoded = decoder.decode(bits.clone(), hints);
		// The header comes from the first byte segment only; a symbol in numeric mode alone has
		// none and is rejected.
		List<byte[]> byteSegments = decoded.getByteSegments();
		if(byteSegments == null || byteSegments.isEmpty())
			throw FormatException.getFormatInstance();
		byte[] segment = byteSegments.get(0);
		BitSource source = new BitSource(segment);
		TCodeFormat tcodeFormat = new TCodeFormat(BarcodeFormat.QR_CODE);
		// readBitsNum gives the width of the next header field and 0 once the header is complete;
		// widths can depend on fields already read.
		for(int bitsNum; (bitsNum = tcodeFormat.readBitsNum()) > 0; ) {
			// A header longer than the segment marks a read error here rather than reading past
			// the end.
			if(source.available() < bitsNum) {
				tcodeFormat.setReadError(true);
				break;
			}
			tcodeFormat.setReadBits(source.readBits(bitsNum));
		}
		if(tcodeFormat.getReadError())
			throw FormatException.getFormatInstance();
		// zero bits fill the header up to the next whole byte; the rest is layer 0's text
		int offset = source.getByteOffset() + (source.getBitOffset() > 0 ? 1 : 0);
		// The raw bytes are used, not decoded.getText(), which would also hold the header bytes.
		String text = new String(segment, offset, segment.length - offset, StandardCharsets.UTF_8);
		return new TryDecodeResult(detectorResult, new DecoderResult(text, decoded.getECLevel(), tcodeFormat));
	}

	/**
	 * Maps module coordinates to image pixels: finder centres at 3.5 modules from the edges, and the
	 * alignment pattern at dimension - 6.5 where one was found, else the corner the finders imply.
	 */
	private static PerspectiveTransform createTransform(ResultPoint[] points, int dimension) {
		ResultPoint bottomLeft = points[0], topLeft = points[1], topRight = points[2];
		// Finder centres sit 3.5 modules in: for dimension 29, far is 25.5.
		float far = dimension - 3.5f;
		float corner = far;
		// The fourth corner completes the parallelogram: topRight + bottomLeft - topLeft, e.g.
		// (30,10), (10,10), (10,30) give (30,30).
		float cornerX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
		float cornerY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
		if(points.length > 3) {
			// The alignment pattern's centre is 6.5 modules from the far edges: 22.5 for dimension
			// 29.
			corner = dimension - 6.5f;
			cornerX = points[3].getX();
			cornerY = points[3].getY();
		}
		// Both quadrilaterals list top left, top right, bottom right, bottom left; the orders must
		// match.
		return PerspectiveTransform.quadrilateralToQuadrilateral(
				3.5f, 3.5f, far, 3.5f, corner, corner, 3.5f, far,
				topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
				cornerX, cornerY, bottomLeft.getX(), bottomLeft.getY());
	}
}
