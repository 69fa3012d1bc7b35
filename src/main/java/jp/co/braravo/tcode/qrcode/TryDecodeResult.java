/*
 * Holds what one attempt to convert, detect and decode a bitmap produced. The constructor takes
 * only the detector and decoder results; the source bitmap, both bit matrices and the focal length
 * are filled in later through setters. Until then they stay null, or 0.0f for the focal length.
 */
package jp.co.braravo.tcode.qrcode;

import com.google.zxing.common.BitMatrix;

import jp.co.braravo.tcode.common.Bitmap;
import jp.co.braravo.tcode.common.DecoderResult;
import jp.co.braravo.tcode.qrcode.detector.DetectorResult;

/**
 * 与えられたビットマップを変換、検出、デコードした結果
 */
public final class TryDecodeResult {
	
	
	private Bitmap bitmap;
	private BitMatrix bits;

	private BitMatrix imageBitMatrix;
	private float focalLength;
	
	/**
	 *  TCODEでの検出結果
	 **/
	private DetectorResult detectorResult;
	/**
	 *  TCODEでのデコーダ結果
	 **/
	private DecoderResult decoderResult;



	/**
	 * コンストラクタ
	 * @param detectorResult
	 * @param decoderResult
	 */
	public TryDecodeResult(DetectorResult detectorResult, DecoderResult decoderResult) {
		// Neither argument is checked, so either result may be stored as null and callers must
		// test getDetectorResult() and getDecoderResult() before use.
		this.detectorResult = detectorResult;
		this.decoderResult = decoderResult;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public BitMatrix getImageBitMatrix() {
		return imageBitMatrix;
	}
	public void setImageBitMatrix(BitMatrix imageBitMatrix) {
		this.imageBitMatrix = imageBitMatrix;
	}
	public DetectorResult getDetectorResult() {
		return detectorResult;
	}
	public void setDetectorResult(DetectorResult detectorResult) {
		this.detectorResult = detectorResult;
	}
	public DecoderResult getDecoderResult() {
		return decoderResult;
	}
	public void setDecoderResult(DecoderResult decoderResult) {
		this.decoderResult = decoderResult;
	}
	public BitMatrix getBits() {
		return bits;
	}
	public void setBits(BitMatrix bits) {
		this.bits = bits;
	}
	/**
	 * Returns 0.0f when setFocalLength() has not been called.
	 */
	public float getFocalLength() {
		return focalLength;
	}
	public void setFocalLength(float focalLength) {
		this.focalLength = focalLength;
	}
	
	
}
