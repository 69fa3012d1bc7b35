package jp.co.braravo.tcode.common;

/**
 * A colour image: packed colours (see {@link Color}) row by row.
 */
public class Bitmap {
  /**
   * Row by row: pixel (2, 1) of a 4-wide image is pixels[1 * 4 + 2 = 6].
   */
  private final int width;
  private final int height;
  private final int[] pixels;

  public Bitmap(int width, int height, int[] pixels) {
    this.width = width;
    this.height = height;
    this.pixels = pixels;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getPixel(int x, int y) {
    return pixels[y * width + x];
  }
}
