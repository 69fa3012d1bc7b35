/*
 * Lists the four permission definition fields in the order PermissionDefinitionInfo reads them,
 * each with the number of characters it takes.
 */
package jp.co.braravo.tcode.common;

public enum PermissionDefinitionInfoType {

  /**
   * 識別子 [文字]
   */
  IDENTIFIER(4),

  /**
   * プロトコルバージョン [文字]
   */
  PROT_VER(4),

  /**
   * アクセス権付与方式
   */
  METHOD(2),

  /**
   * ユーザ数
   */
  USER_NUM(2),

  ;

  private final int readCharsNum;

  /**
   * This constructor would give zero characters, but no constant uses it.
   */
  private PermissionDefinitionInfoType() {
    this(0);
  }

  private PermissionDefinitionInfoType(int readCharsNum) {
    this.readCharsNum = readCharsNum;
  }

  public int getReadCharsNum() {
    return this.readCharsNum;
  }
}
