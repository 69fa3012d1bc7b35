/*
 * Enumerates five palette layouts, each pairing a Japanese label with a numeric id that
 * valueOf(int) maps back to the constant.
 */
package jp.co.braravo.tcode.common;

public enum PaletteType {

  /** 標準型 */
  STANDARD("標準型", 0),
  /** 標準型・全カラー化 */
  STANDARD_ALLCOLOR("標準型・全カラー化", 4),
  /** 中央互換型 */
  COMPATIBLE("中央互換型", 1),
  /** 中央互換型・全カラー化 */
  COMPATIBLE_ALLCOLOR("中央互換型・全カラー化", 5),
  /** サブセル型 */
  SUBCELL("サブセル型", 2),

  ;


  private final String name;
  private final int id;

  private PaletteType(String name, int id) {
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
   * Ids are not in declaration order (0, 4, 1, 5, 2), so lookup scans values() for a match; id 3,
   * a negative id, or any id above 5 throws IllegalArgumentException.
   */
  public static PaletteType valueOf(int id) {
    for (PaletteType type : PaletteType.values()) {
      if (type.getId() == id) {
        return type;
      }
    }
    throw new IllegalArgumentException("No such SubCellType object for the id: " + id);
  }
}
