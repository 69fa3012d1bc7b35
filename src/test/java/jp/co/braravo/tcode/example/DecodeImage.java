/*
 * Command-line example that reads an image file, locates the base symbol through zxing's
 * binarizer, then decodes every data group from the colour pixels.
 */
package jp.co.braravo.tcode.example;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import jp.co.braravo.tcode.Reader;
import jp.co.braravo.tcode.TCodeResult;
import jp.co.braravo.tcode.common.Bitmap;
import jp.co.braravo.tcode.common.TCodeFormatType;
import jp.co.braravo.tcode.qrcode.TCodeQRCodeReader;
import jp.co.braravo.tcode.qrcode.TryDecodeResult;

/** Reads the colour code in the PNG file named by the argument and prints its data groups. */
public class DecodeImage {

  public static void main(String[] args) throws Exception {
    BufferedImage image = ImageIO.read(new File(args[0]));
    int width = image.getWidth(), height = image.getHeight();
    // The packed ARGB pixels serve twice: as luminance input for locating the base symbol and,
    // unchanged, as the colour bitmap the layers are sampled from.
    int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);

    Reader reader = new TCodeQRCodeReader();
    TryDecodeResult tryDecodeResult = reader.tryDecode(
        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
    // tryDecode sees only the binarized view, so the colour bitmap must be attached before decode,
    // which samples from it.
    tryDecodeResult.setBitmap(new Bitmap(width, height, pixels));
    int dataGroups = (int) tryDecodeResult.getDecoderResult().getTCodeFormat()
        .getInfo(TCodeFormatType.QR_DATA_GROUP_NUMBER);
    // The group count comes from the header just read, so every group it declares is decoded.
    TCodeResult result = reader.decode(Collections.singletonList(tryDecodeResult), dataGroups);

    System.out.println("subcell type: " + result.getSubCellType());
    for (int group = 0; group < result.getDataGroups(); ++group) {
      System.out.println("group " + group + ": " + result.getTexts().get(group));
    }
  }
}
