/*
 * Three color classes; SubCellType assigns one of them to each of its constants.
 */
package jp.co.braravo.tcode.common;

public enum ColorType {
  COLOR,
  GRAY,
  MONOCHROME,
}
