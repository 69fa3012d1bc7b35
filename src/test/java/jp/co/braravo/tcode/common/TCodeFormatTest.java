/*
 * Feeds QR and Data Matrix header bit strings to TCodeFormat and checks what each field decodes
 * to. For QR the tests show four flag bits, six subcell-type bits and three palette bits, followed
 * by fields that the flags switch on. These include a permission type, original correction, a
 * layer allocation mask, data permissions and a 32-bit serial number. The format stops asking for
 * bits after its last field or after an error.
 */
package jp.co.braravo.tcode.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;

public class TCodeFormatTest {

  /** Feeds the bits in the widths the format asks for, as a reader does. */
  static TCodeFormat read(BarcodeFormat barcodeFormat, String bits) {
    TCodeFormat format = new TCodeFormat(barcodeFormat);
    int pos = 0;
    // Stops when the format asks for nothing or the string runs out, so a header cut short leaves
    // readBitsNum above 0.
    for (int n; (n = format.readBitsNum()) > 0 && pos + n <= bits.length(); pos += n) {
      format.setReadBits(Integer.parseUnsignedInt(bits.substring(pos, pos + n), 2));
    }
    return format;
  }

  @Test
  public void readsEveryOptionalFieldInOrder() {
    // Split as 1111 (flags, 15), 111000 (TYPE8), 000, 1 (permission type), 1 (SECOND), the 13-bit
    // mask 1110011110000, 011 and 32 serial bits worth 123456; the 64th bit is never asked for.
    TCodeFormat format = read(BarcodeFormat.QR_CODE,
        "1111111000000111110011110000011000000000000000111100010010000000");
    assertEquals(15, format.getInfo(TCodeFormatType.QR_EXTEND));
    assertEquals(SubCellType.TYPE8, format.getInfo(TCodeFormatType.QR_SUBCELL_TYPE));
    assertEquals(PaletteType.STANDARD, format.getInfo(TCodeFormatType.QR_PALETTE_TYPE));
    assertEquals(1, format.getInfo(TCodeFormatType.QR_PERMISSION_TYPE));
    assertEquals(OriginalCorrect.SECOND, format.getInfo(TCodeFormatType.QR_ORIGINAL_CORRECT));
    // 13 mask bits: TYPE8's 17 layers less its 4 correction layers
    assertEquals(0b1110011110000, format.getInfo(TCodeFormatType.QR_LAYER_ALLOCATION));
    // Each run of equal mask bits is one group, with group 0 taking the leading 1s: 111 gives
    // layers 0-2, 00 gives 3-4, 1111 gives 5-8 and 0000 gives 9-12.
    assertArrayEquals(new Integer[]{0, 1, 2}, format.getLayerAllocation().get(0));
    assertArrayEquals(new Integer[]{3, 4}, format.getLayerAllocation().get(1));
    assertArrayEquals(new Integer[]{5, 6, 7, 8}, format.getLayerAllocation().get(2));
    assertArrayEquals(new Integer[]{9, 10, 11, 12}, format.getLayerAllocation().get(3));
    assertEquals(4, format.getInfo(TCodeFormatType.QR_DATA_GROUP_NUMBER));
    // one bit per group after group 0
    assertEquals(0b011, format.getInfo(TCodeFormatType.QR_DATA_PERMISSION));
    assertEquals(123456, format.getInfo(TCodeFormatType.QR_SERIAL_NUMBER));
    assertEquals(0, format.readBitsNum());
  }

  @Test
  public void withoutMaskTheDefaultAllocationLeavesOutCorrectionLayers() {
    // original correct only, TYPE4 (9 layers, 2 for correction), palette COMPATIBLE, method FIRST
    TCodeFormat format = read(BarcodeFormat.QR_CODE, "0100" + "110100" + "001" + "0");
    assertEquals(PaletteType.COMPATIBLE, format.getInfo(TCodeFormatType.QR_PALETTE_TYPE));
    assertEquals(OriginalCorrect.FIRST, format.getInfo(TCodeFormatType.QR_ORIGINAL_CORRECT));
    // Without a mask, layer 0 alone forms group 0 and data layers 1 to 6 form group 1, leaving out
    // correction layers 7 and 8.
    assertArrayEquals(new Integer[]{0}, format.getLayerAllocation().get(0));
    assertArrayEquals(new Integer[]{1, 2, 3, 4, 5, 6}, format.getLayerAllocation().get(1));
    assertEquals(2, format.getInfo(TCodeFormatType.QR_DATA_GROUP_NUMBER));
    assertEquals(0, format.readBitsNum());

    // no flag at all: no original correction, nothing after the palette
    format = read(BarcodeFormat.QR_CODE, "0000" + "110001" + "000");
    assertEquals(OriginalCorrect.NONE, format.getInfo(TCodeFormatType.QR_ORIGINAL_CORRECT));
    assertArrayEquals(new Integer[]{1, 2}, format.getLayerAllocation().get(1));
    assertEquals(0, format.readBitsNum());
  }

  @Test
  public void permissionWithoutMaskReadsOneDataPermissionBit() {
    // Flag 1000 turns on only the permission type bit; two groups give one data permission bit
    // after it.
    TCodeFormat format = read(BarcodeFormat.QR_CODE, "1000" + "110001" + "000" + "0");
    assertEquals(1, format.readBitsNum());
    format.setReadBits(1);
    assertEquals(1, format.getInfo(TCodeFormatType.QR_DATA_PERMISSION));
    assertEquals(0, format.readBitsNum());
  }

  @Test
  public void maskWithTopBitZeroLeavesGroupZeroEmpty() {
    // Mask 011 opens with a 0, so group 0 gets no layer and layer 0 starts group 1.
    TCodeFormat format = read(BarcodeFormat.QR_CODE, "0010" + "110001" + "000" + "011");
    assertArrayEquals(new Integer[]{}, format.getLayerAllocation().get(0));
    assertArrayEquals(new Integer[]{0}, format.getLayerAllocation().get(1));
    assertArrayEquals(new Integer[]{1, 2}, format.getLayerAllocation().get(2));
    assertEquals(3, format.getInfo(TCodeFormatType.QR_DATA_GROUP_NUMBER));
  }

  @Test
  public void dataMatrixHeaderIsAnEightBitSubCellType() {
    TCodeFormat format = read(BarcodeFormat.DATA_MATRIX, "00100100");
    assertEquals(SubCellType.TYPE4M, format.getInfo(TCodeFormatType.DM_SUBCELL_TYPE));
    assertEquals(0, format.readBitsNum());
  }

  @Test
  public void unknownIdSetsReadErrorAndEndsTheHeader() {
    // The format stops at the unknown subcell id, so the helper leaves the remaining bits unread.
    TCodeFormat format = read(BarcodeFormat.QR_CODE, "0000" + "000000" + "110001" + "000");
    assertTrue(format.getReadError());
    assertNull(format.getInfo(TCodeFormatType.QR_SUBCELL_TYPE));
    assertEquals(0, format.readBitsNum());
  }

  @Test
  public void lookupsRejectUnknownIds() {
    Runnable[] lookups = {
        () -> SubCellType.valueOf(0), () -> PaletteType.valueOf(3),
        () -> OriginalCorrect.valueOf(2), () -> PermissionMethod.valueOf(3)};
    for (Runnable lookup : lookups) {
      try {
        lookup.run();
        // fail throws AssertionError, which this catch does not take, so a lookup that returns
        // normally fails the test.
        fail();
      } catch (IllegalArgumentException expected) {
      }
    }
  }
}
