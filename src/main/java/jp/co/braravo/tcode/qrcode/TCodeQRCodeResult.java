/*
 * Adds the QR version and error-correction level to a TCodeResult, and passes the decoded texts,
 * header format, sub-cell type and data-group count to the superclass unchanged.
 */
package jp.co.braravo.tcode.qrcode;

import java.util.HashMap;

import jp.co.braravo.tcode.TCodeResult;
import jp.co.braravo.tcode.common.SubCellType;
import jp.co.braravo.tcode.common.TCodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

public class TCodeQRCodeResult extends TCodeResult {

	private final Version version;
	private final ErrorCorrectionLevel ecLevel;

	public TCodeQRCodeResult(HashMap<Integer, String> texts, Version version, ErrorCorrectionLevel ecLevel,TCodeFormat tcodeFormat, SubCellType subCellType, int dataGroups) {
		super(texts, tcodeFormat, subCellType, dataGroups);
		this.version = version;
		this.ecLevel = ecLevel;
	}

}
