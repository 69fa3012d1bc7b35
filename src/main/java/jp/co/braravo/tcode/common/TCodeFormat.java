/*
 * Reads T-code header metadata one field at a time as a small state machine. The caller asks
 * readBitsNum() for the width of the next field, reads that many bits and passes them to
 * setReadBits(), which stores the decoded value in map under its TCodeFormatType key and moves
 * currentReadFormatType to the next field. Fields whose flag in the 4-bit QR_EXTEND field is clear
 * are skipped. The sub-cell type's layer count shapes layerAllocation, which groups data layers
 * into data groups. The results are read back through getInfo() and getLayerAllocation().
 */
package jp.co.braravo.tcode.common;

import com.google.zxing.BarcodeFormat;

import java.util.HashMap;

/**
 * TCodeのメタデータを格納・判定する。
 */
public class TCodeFormat {
	
	private BarcodeFormat barcodeFormat = null;
	/**
	 * The field the next setReadBits() call decodes; null once the header is complete or a read
	 * has failed, and from then on readBitsNum() returns 0.
	 */
	private TCodeFormatType currentReadFormatType = null;
	/**
	 * Values are Integer flags or numbers, or SubCellType, PaletteType and OriginalCorrect
	 * objects, depending on the key.
	 */
	private HashMap<TCodeFormatType, Object> map = new HashMap<TCodeFormatType, Object>();
	/**
	 * Maps a data-group id to the layer indices it holds; it is null until the sub-cell type is
	 * read, and replaced if a layer-allocation field follows.
	 */
	private HashMap<Integer, Integer[]> layerAllocation = null;
	
	private boolean readError = false;

	public TCodeFormat(BarcodeFormat barcodeFormat) {
		this.barcodeFormat = barcodeFormat;
		// Only QR and Data Matrix get a first field; for any other format currentReadFormatType
		// stays null, so no header bits are ever requested.
		if(barcodeFormat == BarcodeFormat.QR_CODE)
			currentReadFormatType = TCodeFormatType.QR_EXTEND;
		else if(barcodeFormat == BarcodeFormat.DATA_MATRIX)
			currentReadFormatType = TCodeFormatType.DM_SUBCELL_TYPE;
	}
	
	public void setReadError(boolean flg) { this.readError = flg; }
	public boolean getReadError() { return this.readError; }

	
	/**
	 * 次に読み取るビット数を取得する
	 * @return　読み取るべきビット数、読み取り情報なしの場合は０
	 */
	public int readBitsNum() {
		int bitsNum = 0;
		
		if(currentReadFormatType != null) {
			bitsNum = currentReadFormatType.getReadBitsNum();
			// Fields declared with width 0 get a width computed from fields already read.
			if(bitsNum == 0) {
				if(barcodeFormat == BarcodeFormat.QR_CODE) {
					if(currentReadFormatType == TCodeFormatType.QR_LAYER_ALLOCATION) {
						SubCellType subCellType = (SubCellType) map.get(TCodeFormatType.QR_SUBCELL_TYPE);
						// One bit per data layer: the sub-cell layer count, minus its correction
						// layers when original correction is on.
						bitsNum = subCellType.getLayers();
						if((int) map.get(TCodeFormatType.QR_EXTEND_ORIGINAL_CORRECT) == 1)
							bitsNum -= subCellType.getCorrectLayerNum();
					}
					else if(currentReadFormatType == TCodeFormatType.QR_DATA_PERMISSION) {
						// One bit per data group beyond group 0; for example, three groups give a
						// 2-bit field.
						bitsNum = layerAllocation.size() - 1;
					}
				}
				else if(barcodeFormat == BarcodeFormat.DATA_MATRIX) {
				}
			}
				
		}
		return bitsNum;
	}

	/**
	 * Fields come in this order: QR_EXTEND, QR_SUBCELL_TYPE and QR_PALETTE_TYPE, then each enabled
	 * field among permission type, original correction, layer allocation, data permission and
	 * serial number. Data permission is reached only when the permission flag is set.
	 */
	public void setReadBits(int bits) {
		try {
			if(currentReadFormatType != null) {
				if(barcodeFormat == BarcodeFormat.QR_CODE) {
					if(currentReadFormatType == TCodeFormatType.QR_EXTEND) {
						// QR_EXTEND's four bits, from high to low, flag permission, original
						// correction, layer allocation and serial number; for example, 0b1010
						// enables permission and layer allocation only.
						map.put(TCodeFormatType.QR_EXTEND,							bits);
						map.put(TCodeFormatType.QR_EXTEND_PERMISSION,				(bits >> 3) & 1);
						map.put(TCodeFormatType.QR_EXTEND_ORIGINAL_CORRECT,		    (bits >> 2) & 1);
						map.put(TCodeFormatType.QR_EXTEND_LAYER_ALLOCATION,		    (bits >> 1) & 1);
						map.put(TCodeFormatType.QR_EXTEND_SERIAL_NUMBER,			(bits >> 0) & 1);
						// Fields skipped by a clear flag still get defaults here, so getInfo()
						// finds a value for them.
						if(((bits >> 2) & 1) == 0) // オリジナル誤り訂正なし
							map.put(TCodeFormatType.QR_ORIGINAL_CORRECT, OriginalCorrect.NONE);
						if(((bits >> 1) & 1) == 0)
							map.put(TCodeFormatType.QR_DATA_GROUP_NUMBER, 2);	   // 復元情報しかないデフォルトでは２つ
						currentReadFormatType = TCodeFormatType.QR_SUBCELL_TYPE;
					}
					else if(currentReadFormatType == TCodeFormatType.QR_SUBCELL_TYPE) {
						SubCellType subCellType = SubCellType.valueOf(bits);
						int layers = subCellType.getLayers();
						// Correction layers are not data layers when original correction is
						// enabled.
						if((int) map.get(TCodeFormatType.QR_EXTEND_ORIGINAL_CORRECT) == 1)
							layers -= subCellType.getCorrectLayerNum();
						
						map.put(TCodeFormatType.QR_SUBCELL_TYPE, subCellType);
						
						// The default allocation puts layer 0 alone in group 0 and layers 1 to
						// layers-1 in group 1; for example, 4 data layers give {0} and {1,2,3},
						// matching the default group count of 2.
						layerAllocation = new HashMap<Integer, Integer[]>();
						layerAllocation.put(0, new Integer[]{ 0 });
						Integer[] allocatedLayers = new Integer[layers-1];
						for(int i=0; i<layers-1; ++i)
							allocatedLayers[i] = i + 1;
						layerAllocation.put(1, allocatedLayers);
						currentReadFormatType = TCodeFormatType.QR_PALETTE_TYPE;
					}
					else if(currentReadFormatType == TCodeFormatType.QR_PALETTE_TYPE) {
						map.put(TCodeFormatType.QR_PALETTE_TYPE,  PaletteType.valueOf(bits));
						if((int) map.get(TCodeFormatType.QR_EXTEND_PERMISSION) == 1) {
							currentReadFormatType = TCodeFormatType.QR_PERMISSION_TYPE;
						}
						else {
							if((int) map.get(TCodeFormatType.QR_EXTEND_ORIGINAL_CORRECT) == 1) {
								currentReadFormatType = TCodeFormatType.QR_ORIGINAL_CORRECT;
							}
							else {
								if((int) map.get(TCodeFormatType.QR_EXTEND_LAYER_ALLOCATION) == 1) {
									currentReadFormatType = TCodeFormatType.QR_LAYER_ALLOCATION;
								}
								else {
									if((int) map.get(TCodeFormatType.QR_EXTEND_SERIAL_NUMBER) == 1) {
										currentReadFormatType = TCodeFormatType.QR_SERIAL_NUMBER;
									}
									else {
										currentReadFormatType = null;
									}
								}
							}
						}
					}
					else if(currentReadFormatType == TCodeFormatType.QR_PERMISSION_TYPE) {
						map.put(TCodeFormatType.QR_PERMISSION_TYPE,  bits);
						if((int) map.get(TCodeFormatType.QR_EXTEND_ORIGINAL_CORRECT) == 1) {
							currentReadFormatType = TCodeFormatType.QR_ORIGINAL_CORRECT;
						}
						else {
							if((int) map.get(TCodeFormatType.QR_EXTEND_LAYER_ALLOCATION) == 1) {
								currentReadFormatType = TCodeFormatType.QR_LAYER_ALLOCATION;
							}
							else {
								if((int) map.get(TCodeFormatType.QR_EXTEND_PERMISSION) == 1) {
									currentReadFormatType = TCodeFormatType.QR_DATA_PERMISSION;
								}
								else {
									if((int) map.get(TCodeFormatType.QR_EXTEND_SERIAL_NUMBER) == 1) {
										currentReadFormatType = TCodeFormatType.QR_SERIAL_NUMBER;
									}
									else {
										currentReadFormatType = null;
									}
								}
							}
						}
					}
					else if(currentReadFormatType == TCodeFormatType.QR_ORIGINAL_CORRECT) {
						map.put(TCodeFormatType.QR_ORIGINAL_CORRECT,  OriginalCorrect.valueOf(bits));
						if((int) map.get(TCodeFormatType.QR_EXTEND_LAYER_ALLOCATION) == 1) {
							currentReadFormatType = TCodeFormatType.QR_LAYER_ALLOCATION;
						}
						else {
							if((int) map.get(TCodeFormatType.QR_EXTEND_PERMISSION) == 1) {
								currentReadFormatType = TCodeFormatType.QR_DATA_PERMISSION;
							}
							else {
								if((int) map.get(TCodeFormatType.QR_EXTEND_SERIAL_NUMBER) == 1) {
									currentReadFormatType = TCodeFormatType.QR_SERIAL_NUMBER;
								}
								else {
									currentReadFormatType = null;
								}
							}
						}
					}
					else if(currentReadFormatType == TCodeFormatType.QR_LAYER_ALLOCATION) {
						map.put(TCodeFormatType.QR_LAYER_ALLOCATION,  bits);
						SubCellType subCellType = (SubCellType) map.get(TCodeFormatType.QR_SUBCELL_TYPE);
						int layers = subCellType.getLayers();
						if((int) map.get(TCodeFormatType.QR_EXTEND_ORIGINAL_CORRECT) == 1)
							layers -= subCellType.getCorrectLayerNum();
						layerAllocation = new HashMap<Integer, Integer[]>();
						
						// Reads the field from its top bit down and splits it into runs of equal
						// bits, each run a group of consecutive layers. Status starts at 1, so a
						// leading 0 bit closes an empty group 0. For example, with 4 layers,
						// 0b1100 gives {0,1},{2,3}, while 0b0011 gives {},{0,1},{2,3}.
						int status = 1;
						int id = 0, count=0, base=0;
						for(int i=layers-1; i>=0; --i) {
							int val = (bits >> i) & 1;
							if(status != val) {
								Integer[] allocatedLayers = new Integer[count];
								for(int j=0; j<count; ++j)
									allocatedLayers[j] = base + j;
								layerAllocation.put(id, allocatedLayers);
								++id;
								status = val;
								base = base + count;
								count = 1;
							}
							else
								++count;
						}
						// 最後
						{
							// Flushes the run still open when the loop ends.
							Integer[] allocatedLayers = new Integer[count];
							for(int j=0; j<count; ++j)
								allocatedLayers[j] = base + j;
							layerAllocation.put(id, allocatedLayers);
						}
						
						// The group count follows the runs and replaces the default of 2 set from
						// QR_EXTEND.
						map.put(TCodeFormatType.QR_DATA_GROUP_NUMBER, layerAllocation.size());
						
						if((int) map.get(TCodeFormatType.QR_EXTEND_PERMISSION) == 1) {
							currentReadFormatType = TCodeFormatType.QR_DATA_PERMISSION;
						}
						else {
							if((int) map.get(TCodeFormatType.QR_EXTEND_SERIAL_NUMBER) == 1) {
								currentReadFormatType = TCodeFormatType.QR_SERIAL_NUMBER;
							}
							else {
								currentReadFormatType = null;
							}
						}
					}
					else if(currentReadFormatType == TCodeFormatType.QR_DATA_PERMISSION) {
						map.put(TCodeFormatType.QR_DATA_PERMISSION,  bits);
						if((int) map.get(TCodeFormatType.QR_EXTEND_SERIAL_NUMBER) == 1) {
							currentReadFormatType = TCodeFormatType.QR_SERIAL_NUMBER;
						}
						else {
							currentReadFormatType = null;
						}
					}
					else if(currentReadFormatType == TCodeFormatType.QR_SERIAL_NUMBER) {
						map.put(TCodeFormatType.QR_SERIAL_NUMBER,  bits);
						currentReadFormatType = null;
					}
				}
				else if(barcodeFormat == BarcodeFormat.DATA_MATRIX) {
					// Data Matrix carries only the 8-bit sub-cell type, after which the header is
					// complete.
					if(currentReadFormatType == TCodeFormatType.DM_SUBCELL_TYPE) {
						map.put(TCodeFormatType.DM_SUBCELL_TYPE, SubCellType.valueOf(bits));
						currentReadFormatType = null;
					}
				}
			}
		}
		catch (Exception e) {
			// an id that no type holds ends the header read; the caller checks getReadError()
			readError = true;
			currentReadFormatType = null;
		}
	} 
	
	/**
	 * Returns null for a field that was neither read nor given a default.
	 */
	public Object getInfo(TCodeFormatType key) {
		return map.containsKey(key) ? map.get(key) : null;
	}
	
	/**
	 * Returns the field itself, so a caller's changes alter this object's allocation.
	 */
	public HashMap<Integer, Integer[]> getLayerAllocation() {
		return this.layerAllocation;
	}
}
