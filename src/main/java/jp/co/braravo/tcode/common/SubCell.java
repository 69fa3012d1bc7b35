/*
 * Mutable description of one sub cell: a coordinate pair x, y, a second pair xx, yy, and its int
 * color, plus a color group number, a fixed-cell flag, and identification color and set numbers.
 * The constructor sets only the coordinates and color. The other four fields keep the Java
 * defaults, 0 and false, until their setters are called.
 */
package jp.co.braravo.tcode.common;

public class SubCell {
  private int colorGroupNo;
  private boolean fixedCell;
  private int identificationColorNo;
  private int identificationSetNo;
  private int x;
  private int y;
  /**
   * xx and yy are stored as given; nothing here checks them against x and y.
   */
  private int xx;
  private int yy;
  private int color;

  public SubCell(int x, int y, int xx, int yy, int color) {
    this.x = x;
    this.y = y;
    this.xx = xx;
    this.yy = yy;
    this.color = color;
  }

  public int getX() {
    return x;
  }

  public void setX(int x) {
    this.x = x;
  }

  public int getY() {
    return y;
  }

  public void setY(int y) {
    this.y = y;
  }

  public int getXx() {
    return xx;
  }

  public void setXx(int xx) {
    this.xx = xx;
  }

  public int getYy() {
    return yy;
  }

  public void setYy(int yy) {
    this.yy = yy;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public boolean isFixedCell() {
    return fixedCell;
  }

  public void setFixedCell(boolean fixedCell) {
    this.fixedCell = fixedCell;
  }

  public int getColorGroupNo() {
    return colorGroupNo;
  }

  public void setColorGroupNo(int colorGroupNo) {
    this.colorGroupNo = colorGroupNo;
  }

  public int getIdentificationSetNo() {
    return identificationSetNo;
  }

  public void setIdentificationSetNo(int identificationSetNo) {
    this.identificationSetNo = identificationSetNo;
  }

  public int getIdentificationColorNo() {
    return identificationColorNo;
  }

  public void setIdentificationColorNo(int identificationColorNo) {
    this.identificationColorNo = identificationColorNo;
  }
}
