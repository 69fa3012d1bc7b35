/*
 * Defines twelve sub cell types as a fixed table. For each of 1, 2, 4 and 8 sub cell groups there
 * is a color, a gray (G) and a monochrome (M) variant. Each constant carries a label, a numeric
 * id, a ColorType, a layer count, a group count, a nine-entry group map, a correction layer count
 * and its allowed color identifying methods, all read back through getters. valueOf(int) maps a
 * numeric id back to its constant.
 */
package jp.co.braravo.tcode.common;

/**
 * サブセルタイプ
 */
public enum SubCellType {

  /** サブセル型1 */
  TYPE1("1", 49, ColorType.COLOR, 3, 1, new int[]{0,0,0,0,-1,0,0,0,0}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR}),
  /** サブセル型2 */
  TYPE2("2", 50, ColorType.COLOR, 5, 2, new int[]{0,0,0,1,-1,0,1,1,1}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR}),
  /** サブセル型4 */
  TYPE4("4", 52, ColorType.COLOR, 9, 4, new int[]{0,0,1,2,-1,1,2,3,3}, 2, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR}),
  /** サブセル型8 */
  TYPE8("8", 56, ColorType.COLOR, 17, 8, new int[]{0,1,2,3,-1,4,5,6,7}, 4, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR}),
  /** サブセル型1G */
  TYPE1G("1G", 17, ColorType.GRAY, 2, 1, new int[]{0,0,0,0,-1,0,0,0,0}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR, ColorIdentifyingMethod.GRAY_HISTOGRAM}),
  /** サブセル型2G */
  TYPE2G("2G", 18, ColorType.GRAY, 3, 2, new int[]{0,0,0,1,-1,0,1,1,1}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR, ColorIdentifyingMethod.GRAY_HISTOGRAM}),
  /** サブセル型4G */
  TYPE4G("4G", 20, ColorType.GRAY, 5, 4, new int[]{0,0,1,2,-1,1,2,3,3}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR, ColorIdentifyingMethod.GRAY_HISTOGRAM}),
  /** サブセル型8G */
  TYPE8G("8G", 24, ColorType.GRAY, 9, 8, new int[]{0,1,2,3,-1,4,5,6,7}, 2, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.NEAREST_NEIGHBOR, ColorIdentifyingMethod.GRAY_HISTOGRAM}),
  /** サブセル型1M */
  TYPE1M("1M", 33, ColorType.MONOCHROME, 2, 1, new int[]{0,0,0,0,-1,0,0,0,0}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.MONO_HISTOGRAM}),
  /** サブセル型2M */
  TYPE2M("2M", 34, ColorType.MONOCHROME, 3, 2, new int[]{0,0,0,1,-1,0,1,1,1}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.MONO_HISTOGRAM}),
  /** サブセル型4M */
  TYPE4M("4M", 36, ColorType.MONOCHROME, 5, 4, new int[]{0,0,1,2,-1,1,2,3,3}, 0, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.MONO_HISTOGRAM}),
  /** サブセル型8M */
  TYPE8M("8M", 40, ColorType.MONOCHROME, 9, 8, new int[]{0,1,2,3,-1,4,5,6,7}, 2, new ColorIdentifyingMethod[] {ColorIdentifyingMethod.MONO_HISTOGRAM}),
  ;

  /**
   * The short label, such as "2G"; Enum.name() still gives the identifier TYPE2G.
   */
  private final String name;
  /**
   * Ids follow a pattern: 48 plus the group count for color, 16 plus it for gray, and 32 plus it
   * for monochrome; for example, TYPE4G is 16 + 4 = 20 and TYPE8 is 48 + 8 = 56.
   */
  private final int id;
  private final ColorType colorType;
  /**
   * For n groups, color types use 2n + 1 layers (TYPE8: 17), while gray and monochrome types use n
   * + 1 (TYPE8M: 9).
   */
  private final int layers;
  private final int subCellGroupNum;
  /**
   * Nine entries, with index 4 always -1; the other eight hold group numbers from 0 to
   * subCellGroupNum - 1, so each of 0 to 7 appears once in the 8-group types and all are 0 in the
   * 1-group types.
   */
  private final int[] subCellGroup;
  /**
   * Nonzero only for TYPE4 (2), TYPE8 (4), TYPE8G (2) and TYPE8M (2).
   */
  private final int correctLayerNum;
  /**
   * Color types allow only NEAREST_NEIGHBOR, gray types also allow GRAY_HISTOGRAM, and monochrome
   * types allow only MONO_HISTOGRAM.
   */
  private final ColorIdentifyingMethod[] colorIdentifyingMethods;

  private SubCellType(String name, int id, ColorType colorType, int layers, int subCellGroupNum, int[] subCellGroup, int correctLayerNum, ColorIdentifyingMethod[] colorIdentifyingMethods) {
    this.name = name;
    this.id = id;
    this.colorType = colorType;
    this.layers = layers;
    this.subCellGroupNum = subCellGroupNum;
    this.subCellGroup = subCellGroup;
    this.correctLayerNum = correctLayerNum;
    this.colorIdentifyingMethods = colorIdentifyingMethods;
  }

  public String getName() {
    return this.name;
  }

  public int getId() {
    return this.id;
  }

  public ColorType getColorType() {
    return this.colorType;
  }

  public int getLayers() {
    return this.layers;
  }

  public int getSubCellGroupNum() {
    return this.subCellGroupNum;
  }

  /**
   * Returns the array held by the constant, not a copy, so a write through it changes the table
   * for every caller.
   */
  public int[] getSubCellGroup() {
    return this.subCellGroup;
  }

  public int getCorrectLayerNum() {
    return this.correctLayerNum;
  }

  public ColorIdentifyingMethod[] getColorIdentifyingMethods() {
    return this.colorIdentifyingMethods;
  }

  /**
   * Scans values() for a matching id; any id outside the twelve listed, such as 0 or 51, throws
   * IllegalArgumentException.
   */
  public static SubCellType valueOf(int id) {
    for (SubCellType type : SubCellType.values()) {
      if (type.getId() == id) {
        return type;
      }
    }
    throw new IllegalArgumentException("No such SubCellType object for the id: " + id);
  }
}
