/*
 * Round-trips generated colour code images through TCodeQRCodeReader. tryDecode must locate the
 * base symbol, read its header and layer-0 text, and build a transform onto the image. decode must
 * return each group's joined layer texts. The tests also cover the failure paths: no symbol, no
 * byte segment, bad headers, damaged layers and an empty list of results.
 */
package jp.co.braravo.tcode.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.Decoder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

import jp.co.braravo.tcode.TCodeResult;
import jp.co.braravo.tcode.common.ColorIdentifyingMethod;
import jp.co.braravo.tcode.common.PaletteType;
import jp.co.braravo.tcode.common.SubCellType;
import jp.co.braravo.tcode.common.TCodeFormat;
import jp.co.braravo.tcode.common.TCodeFormatType;
import jp.co.braravo.tcode.qrcode.detector.ColorDetector;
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
    // Version 3 gives 17 + 4 * 3 = 29 modules a side.
    assertEquals(29, detectorResult.getDimension());
    // (x, y) pairs: the top-left finder centre, an inner module centre and the far corner module
    // centre, all checked against where the image draws them.
    float[] centres = {3.5f, 3.5f, 14.5f, 20.5f, 25.5f, 25.5f};
    float[] expected = new float[centres.length];
    for (int i = 0; i < centres.length; ++i) {
      // Four modules of quiet zone and 9 pixels a module, so 3.5 maps to 7.5 * 9 = 67.5 pixels,
      // accepted within 2 pixels.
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
    // A plain white image has no finder patterns.
    reader.tryDecode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, white))));
  }

  @Test(expected = FormatException.class)
  public void symbolWithoutByteSegmentIsNoColorCode() throws Exception {
    // Digits-only content is encoded in numeric mode, so zxing reports no byte segment to hold a
    // header.
    reader.tryDecode(new ColorCodeImage(2, SubCellType.TYPE1M, "12345", "67890").binaryBitmap);
  }

  @Test
  public void headerCutShortOrUnknownIsAFormatError() throws Exception {
    String[] headers = {
        // every flag, TYPE8: the 13-bit allocation mask does not fit in the two bytes
        "1111" + "111000",
        // subcell id 0 is no type; the bits after it must not be taken for the header
        "0000" + "000000" + "110001" + "000"};
    for (String header : headers) {
      try {
        // tryDecode reads only the base symbol, so the FormatException comes from its header.
        reader.tryDecode(new ColorCodeImage(2, SubCellType.TYPE1M, ColorCodeImage.base(header, ""),
            "x").binaryBitmap);
        fail(header);
      } catch (FormatException expected) {
      }
    }
  }

  private TryDecodeResult tryDecode(ColorCodeImage image) throws Exception {
    TryDecodeResult result = reader.tryDecode(image.binaryBitmap);
    // Attaches the colour pixels that decode samples; tryDecode by itself sees only the binarized
    // image.
    result.setBitmap(image.bitmap);
    return result;
  }

  private static HashMap<Integer, String> texts(String... texts) {
    HashMap<Integer, String> map = new HashMap<>();
    for (int group = 0; group < texts.length; ++group) {
      map.put(group, texts[group]);
    }
    return map;
  }

  @Test
  public void decodeReadsTheColorLayersOfEachGroup() throws Exception {
    ColorCodeImage image = new ColorCodeImage(3, SubCellType.TYPE2,
        ColorCodeImage.base("0000" + "110010" + "000", "base"), "one ", "two ", "three ", "four");
    // With no mask, layer 0 forms group 0 and layers 1 to 4 are joined in order as group 1, hence
    // the trailing spaces in the texts.
    TCodeResult result = reader.decode(Collections.singletonList(tryDecode(image)), 2);
    assertEquals(texts("base", "one two three four"), result.getTexts());
    assertEquals(SubCellType.TYPE2, result.getSubCellType());
    assertEquals(2, result.getDataGroups());
  }

  @Test
  public void decodeFollowsTheMaskAndLeavesCorrectionLayersUndecoded() throws Exception {
    // every flag, TYPE4 (layers 7 and 8 for correction, damaged), permission type 1, FIRST,
    // mask 1100111, data permission 10, serial number 7
    String header = "1111" + "110100" + "000" + "1" + "0" + "1100111" + "10" + "00000000000000000000000000000111";
    ColorCodeImage image = new ColorCodeImage(4, SubCellType.TYPE4, ColorCodeImage.base(header, "a"),
        "b", "c", "d", "e", "f", "g", null, null);
    // Mask 1100111 splits layers 0-6 into 0-1, 2-3 and 4-6, so the groups read ab, cd and efg;
    // layers 7 and 8 belong to no group and are never decoded, so their damage does not matter.
    TCodeResult result = reader.decode(Collections.singletonList(tryDecode(image)), 3);
    assertEquals(texts("ab", "cd", "efg"), result.getTexts());
    assertEquals(7, result.getTcodeFormat().getInfo(TCodeFormatType.QR_SERIAL_NUMBER));
  }

  @Test
  public void histogramMethodsReadGrayAndMonochromeCodes() throws Exception {
    ColorCodeImage gray = new ColorCodeImage(2, SubCellType.TYPE2G,
        ColorCodeImage.base("0000" + "010010" + "000", ""), "grey one", "grey two");
    TryDecodeResult result = tryDecode(gray);
    // Runs GRAY_HISTOGRAM directly, where per-group thresholds split 255/170 from 85/0, then
    // checks both grey layers with zxing's decoder.
    BitMatrix[] layers = new ColorDetector(gray.bitmap, result.getDetectorResult())
        .detect(SubCellType.TYPE2G, ColorIdentifyingMethod.GRAY_HISTOGRAM).getBitMatrixes();
    assertEquals("grey one", new Decoder().decode(layers[1]).getText());
    assertEquals("grey two", new Decoder().decode(layers[2]).getText());

    // version 1 has no alignment pattern
    ColorCodeImage mono = new ColorCodeImage(1, SubCellType.TYPE1M,
        ColorCodeImage.base("0000" + "100001" + "000", "m"), "mono");
    // With version 1, the transform falls back to the corner the finders imply.
    assertEquals(texts("m", "mono"),
        reader.decode(Collections.singletonList(tryDecode(mono)), 2).getTexts());
  }

  @Test
  public void decodeTakesTheFirstResultWhoseLayersAllDecode() throws Exception {
    TryDecodeResult good = tryDecode(new ColorCodeImage(2, SubCellType.TYPE1,
        ColorCodeImage.base("0000" + "110001" + "000", "g"), "x", "y"));
    TryDecodeResult damaged = tryDecode(new ColorCodeImage(2, SubCellType.TYPE1,
        ColorCodeImage.base("0000" + "110001" + "000", "d"), "x", null));
    // The damaged result comes first and fails, so the loop moves on to the good one and returns
    // its texts.
    assertEquals(texts("g", "xy"), reader.decode(Arrays.asList(damaged, good), 2).getTexts());
    try {
      // On its own, the damaged layer's decoding error is rethrown as the last exception.
      reader.decode(Collections.singletonList(damaged), 2);
      fail();
    } catch (ChecksumException | FormatException expected) {
    }
    try {
      // With no results, nothing replaces the initial NotFoundException.
      reader.decode(Collections.<TryDecodeResult>emptyList(), 2);
      fail();
    } catch (NotFoundException expected) {
    }
  }
}
