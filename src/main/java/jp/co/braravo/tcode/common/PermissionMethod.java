/*
 * Enumerates how access rights are granted: no setting (id -1), without a definition layer (0), to
 * a single user (1) or to multiple users (2), each with a Japanese label.
 */
package jp.co.braravo.tcode.common;

/**
 * アクセス権付与方式
 */
public enum PermissionMethod {

  /** 設定なし */
  NONE("設定なし", -1),

  /** 定義レイヤなしのアクセス権付与方式 */
  NO_DEFINITION_LAYER("定義レイヤなしのアクセス権付与方式", 0),

  /** 単一ユーザへのアクセス権付与方式 */
  SINGLE("単一ユーザへのアクセス権付与方式", 1),

  /** 複数ユーザへのアクセス権付与方式 */
  MULTI("複数ユーザへのアクセス権付与方式", 2),

  ;


  private final String name;
  private final int id;

  private PermissionMethod(String name, int id) {
    this.name = name;
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public int getId() {
    return this.id;
  }

  /**
   * PermissionDefinitionInfo calls this with the parsed METHOD field; an unknown id throws
   * IllegalArgumentException, which that class catches and ignores.
   */
  public static PermissionMethod valueOf(int id) {
    for (PermissionMethod type : PermissionMethod.values()) {
      if (type.getId() == id) {
        return type;
      }
    }
    throw new IllegalArgumentException("No such SubCellType object for the id: " + id);
  }
}
