/*
 * Enumerates a correction setting: NONE with id -1, FIRST with id 0 and SECOND with id 1, each
 * with a Japanese label.
 */
package jp.co.braravo.tcode.common;

/**
 * 独自補正
 */
public enum OriginalCorrect {

  /** なし */
  NONE("設定なし", -1),

  /** 第1方式 */
  FIRST("第1方式", 0),

  /** 第2方式 */
  SECOND("第2方式", 1),

  ;


  private final String name;
  private final int id;

  private OriginalCorrect(String name, int id) {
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
   * Scans values() linearly for a matching id; an id with no constant, such as 2, throws
   * IllegalArgumentException rather than returning NONE.
   */
  public static OriginalCorrect valueOf(int id) {
    for (OriginalCorrect type : OriginalCorrect.values()) {
      if (type.getId() == id) {
        return type;
      }
    }
    throw new IllegalArgumentException("No such SubCellType object for the id: " + id);
  }
}
