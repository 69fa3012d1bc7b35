package jp.co.braravo.tcode.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.co.braravo.tcode.common.Bitmap;
import jp.co.braravo.tcode.common.ColorType;
import jp.co.braravo.tcode.common.SubCellType;

/** Writes a colour code image for the tests: 3 pixels a subcell, a quiet zone of 4 modules. */
final class ColorCodeImage {

  static final int SUBCELL_PIXELS = 3;

  final Bitmap bitmap;
  final BinaryBitmap binaryBitmap;

  /** The base symbol's byte-mode content: the header bits, zero bits to a whole byte, then the text. */
  static String base(String headerBits, String text) {
    StringBuilder content = new StringBuilder();
    for (int i = 0; i < headerBits.length(); i += 8) {
      // Seven padding zeros fill the last byte: 13 header bits give two bytes, the second ending
      // in three zeros.
      content.append((char) Integer.parseInt((headerBits + "0000000").substring(i, i + 8), 2));
    }
    // UTF-8 bytes carried as ISO-8859-1 chars, so the encoder writes them unchanged into the byte
    // segment.
    return content.append(new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)).toString();
  }

  /**
   * @param base the base symbol's content, see {@link #base}
   * @param layerTexts the texts of layers 1, 2, ...; null gives a damaged layer: its modules
   *     between the finder patterns' rows and columns are flipped
   */
  ColorCodeImage(int version, SubCellType type, String base, String... layerTexts) throws WriterException {
    ByteMatrix[] layers = new ByteMatrix[type.getLayers()];
    layers[0] = encode(base, version, StandardCharsets.ISO_8859_1.name());
    int dimension = layers[0].getWidth();
    for (int layer = 1; layer < layers.length; ++layer) {
      String text = layerTexts[layer - 1];
      layers[layer] = encode(text == null ? "" : text, version, StandardCharsets.UTF_8.name());
      for (int i = 0; text == null && i < dimension * dimension; ++i) {
        int x = i % dimension, y = i / dimension;
        // Only modules at least 9 from every edge flip, so finder patterns stay intact and the
        // damage lies in the data.
        if (Math.min(x, y) >= 9 && Math.max(x, y) < dimension - 9) {
          layers[layer].set(x, y, 1 - layers[layer].get(x, y));
        }
      }
    }
    int bits = type.getColorType() == ColorType.COLOR ? 2 : 1;
    int modulePixels = 3 * SUBCELL_PIXELS;
    // A 4-module quiet zone each side: version 2 (25 modules) gives (25 + 8) * 9 = 297 pixels.
    int size = (dimension + 8) * modulePixels;
    int[] pixels = new int[size * size];
    Arrays.fill(pixels, 0xFFFFFFFF);
    for (int y = 0; y < dimension; ++y) {
      for (int x = 0; x < dimension; ++x) {
        int c = layers[0].get(x, y);
        for (int p = 0; p < 9; ++p) {
          int group = type.getSubCellGroup()[p];
          // the centre shows the base colour: the value whose bits all equal c
          int v = group < 0 ? c * ((1 << bits) - 1) : 0;
          for (int k = 0; group >= 0 && k < bits; ++k) {
            // High bit first, as ColorDetector maps bit k to layer 1 + bits * group + k.
            v = 2 * v + layers[1 + bits * group + k].get(x, y);
          }
          // The same colours as ColorDetector's nominal palettes, with c as the colour group.
          int color = type.getColorType() == ColorType.COLOR
              ? 0xFF000000 | (v >> 1 == 1 ? 0 : 0xFF0000) | (c == 1 ? 0 : 0xFF00) | (v % 2 == 1 ? 0 : 0xFF)
              : type.getColorType() == ColorType.GRAY ? 0xFF000000 | 0x010101 * (255 - 85 * (2 * c + v))
              : v == 1 ? 0xFF000000 : 0xFFFFFFFF;
          int left = (x + 4) * modulePixels + p % 3 * SUBCELL_PIXELS;
          int top = (y + 4) * modulePixels + p / 3 * SUBCELL_PIXELS;
          for (int i = 0; i < SUBCELL_PIXELS * SUBCELL_PIXELS; ++i) {
            pixels[(top + i / SUBCELL_PIXELS) * size + left + i % SUBCELL_PIXELS] = color;
          }
        }
      }
    }
    bitmap = new Bitmap(size, size, pixels);
    binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
  }

  private static ByteMatrix encode(String content, int version, String charset) throws WriterException {
    Map<EncodeHintType, Object> hints = new HashMap<>();
    hints.put(EncodeHintType.CHARACTER_SET, charset);
    hints.put(EncodeHintType.QR_VERSION, version);
    // Level and version are fixed so every layer has the base symbol's dimension.
    return Encoder.encode(content, ErrorCorrectionLevel.L, hints).getMatrix();
  }
}
