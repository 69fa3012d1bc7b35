/*
 * Packs 8-bit red, green and blue channels into one int with alpha 0xFF, and reads each channel
 * back with a shift and a mask.
 */
package jp.co.braravo.tcode.common;

/**
 * Packed opaque ARGB colours, as java.awt.image.BufferedImage.getRGB gives them.
 */
public final class Color {

  private Color() {
  }

  public static int rgb(int red, int green, int blue) {
    return 0xFF000000 | red << 16 | green << 8 | blue;
  }

  public static int red(int color) {
    return (color >> 16) & 0xFF;
  }

  public static int green(int color) {
    return (color >> 8) & 0xFF;
  }

  public static int blue(int color) {
    return color & 0xFF;
  }
}
