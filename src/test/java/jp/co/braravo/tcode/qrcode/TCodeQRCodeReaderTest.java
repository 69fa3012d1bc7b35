package jp.co.braravo.tcode.qrcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;

import org.junit.Test;

import jp.co.braravo.tcode.common.PaletteType;
import jp.co.braravo.tcode.common.SubCellType;
import jp.co.braravo.tcode.common.TCodeFormat;
import jp.co.braravo.tcode.common.TCodeFormatType;
import jp.co.braravo.tcode.qrcode.detector.DetectorResult;

public class TCodeQRCodeReaderTest {

  private final TCodeQRCodeReader reader = new TCodeQRCodeReader();

  @Test
  public void tryDecodeReadsHeaderAndLayerZero() throws Exception {
    // no flag, TYPE2, palette COMPATIBLE
    ColorCodeImage image = new ColorCodeImage(3, SubCellType.TYPE2,
        ColorCodeImage.base("0000" + "110010" + "001", "ベース"), "one", "two", "three", "four");
    TryDecodeResult result = reader.tryDecode(image.binaryBitmap);

    TCodeFormat format = result.getDecoderResult().getTCodeFormat();
    assertEquals(SubCellType.TYPE2, format.getInfo(TCodeFormatType.QR_SUBCELL_TYPE));
    assertEquals(PaletteType.COMPATIBLE, format.getInfo(TCodeFormatType.QR_PALETTE_TYPE));
    assertEquals(2, format.getInfo(TCodeFormatType.QR_DATA_GROUP_NUMBER));
    assertEquals("ベース", result.getDecoderResult().getText());

    DetectorResult detectorResult = result.getDetectorResult();
    assertEquals(29, detectorResult.getDimension());
    float[] centres = {3.5f, 3.5f, 14.5f, 20.5f, 25.5f, 25.5f};
    float[] expected = new float[centres.length];
    for (int i = 0; i < centres.length; ++i) {
      expected[i] = (centres[i] + 4) * 3 * ColorCodeImage.SUBCELL_PIXELS;
    }
    detectorResult.getTransform().transformPoints(centres);
    for (int i = 0; i < centres.length; ++i) {
      assertEquals(Arrays.toString(centres), expected[i], centres[i], 2f);
    }
  }

  @Test(expected = NotFoundException.class)
  public void imageWithoutCodeIsNotFound() throws Exception {
    int[] white = new int[200 * 200];
    Arrays.fill(white, 0xFFFFFFFF);
    reader.tryDecode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, white))));
  }

  @Test(expected = FormatException.class)
  public void symbolWithoutByteSegmentIsNoColorCode() throws Exception {
    reader.tryDecode(new ColorCodeImage(2, SubCellType.TYPE1M, "12345", "67890").binaryBitmap);
  }

  @Test(expected = FormatException.class)
  public void headerCutShortIsAFormatError() throws Exception {
    // every flag, TYPE8: the 13-bit allocation mask does not fit in the two bytes
    reader.tryDecode(new ColorCodeImage(2, SubCellType.TYPE1M, ColorCodeImage.base("1111" + "111000", ""),
        "x").binaryBitmap);
  }
}
