/*
 * White and black, each storing the int that Color.rgb gives for all-255 or all-0 channels.
 */
package jp.co.braravo.tcode.common;

public enum Monochrome {

  WHITE(Color.rgb(255, 255, 255)),
  BLACK(Color.rgb(0, 0, 0)),
  ;

  private final int color;

  private Monochrome(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

}
