/*
 * Lists three color identifying methods, each with a Japanese display label returned by getName();
 * Enum.name() still returns the constant identifier, such as NEAREST_NEIGHBOR.
 */
package jp.co.braravo.tcode.common;

/**
 * 色自動識別方式
 */
public enum ColorIdentifyingMethod {

  /** 最近傍方式 */
  NEAREST_NEIGHBOR("最近傍方式"),
  /** グレーヒストグラム方式 */
  GRAY_HISTOGRAM("グレーヒストグラム方式"),
  /** モノクロヒストグラム方式 */
  MONO_HISTOGRAM("モノクロヒストグラム方式")
  ;

  private final String name;

  private ColorIdentifyingMethod(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

}
