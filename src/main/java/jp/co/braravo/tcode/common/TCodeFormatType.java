/*
 * Lists each header field with its width in bits. Entries built without an argument get width 0;
 * TCodeFormat.readBitsNum() computes their width from earlier fields, or, for derived entries such
 * as the QR_EXTEND flags, they are only storage keys.
 */
package jp.co.braravo.tcode.common;

/**
 * TCodeにおけるメタデータの保持位置
 */
public enum TCodeFormatType {
	
	// read bits
	QR_EXTEND										(4),
	    QR_EXTEND_PERMISSION,
	    QR_EXTEND_ORIGINAL_CORRECT,
	    QR_EXTEND_LAYER_ALLOCATION,
	    QR_EXTEND_SERIAL_NUMBER,
	    
	QR_SUBCELL_TYPE									(6),
	QR_PALETTE_TYPE									(3),
	    QR_PERMISSION_TYPE 							(1),
	    QR_ORIGINAL_CORRECT 							(1),
	    QR_LAYER_ALLOCATION,
	    QR_DATA_GROUP_NUMBER,
	    QR_DATA_PERMISSION,
	
	QR_SERIAL_NUMBER								(32),
	
	DM_SUBCELL_TYPE									(8);

	private final int readBitsNum;
	
	private TCodeFormatType() {
		this(0);
	}
	
	private TCodeFormatType(int readBitsNum) {
		this.readBitsNum = readBitsNum;
	}
	
	public int getReadBitsNum() {
		return readBitsNum;
	}

	
}
