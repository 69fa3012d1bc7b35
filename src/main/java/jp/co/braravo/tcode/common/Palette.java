/*
 * Mutable record of one palette entry: its color group number, set number, palette number and int
 * color. The constructor sets all four, and each can be replaced through its setter.
 */
package jp.co.braravo.tcode.common;

public class Palette {
  /**
   * These fields are package-private, so classes in this package can read or write them directly,
   * bypassing the accessors.
   */
  int colorGroupNo;
  int setNo;
  int paletteNo;
  int color;

  public Palette(int colorGroupNo, int setNo, int paletteNo, int color) {
    this.colorGroupNo = colorGroupNo;
    this.setNo = setNo;
    this.paletteNo = paletteNo;
    this.color = color;
  }

  public int getColorGroupNo() {
    return colorGroupNo;
  }

  public void setColorGroupNo(int colorGroupNo) {
    this.colorGroupNo = colorGroupNo;
  }

  public int getSetNo() {
    return setNo;
  }

  public void setSetNo(int setNo) {
    this.setNo = setNo;
  }

  public int getPaletteNo() {
    return paletteNo;
  }

  public void setPaletteNo(int paletteNo) {
    this.paletteNo = paletteNo;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }
}
