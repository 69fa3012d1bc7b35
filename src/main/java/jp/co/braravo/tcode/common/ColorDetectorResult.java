/*
 * Holds, as a mutable bean, the outcome of detecting a color code: the sampling bitmap, a ZXing QR
 * Code Version, the SubCellType and ColorIdentifyingMethod, a sampling level, an alignment-palette
 * flag, and arrays of BitMatrix, Palette and SubCell objects. The constructor sets all nine values
 * together, and each has a getter and a setter. Any stage that holds the instance can therefore
 * replace a value, and every later reader sees the change.
 */
package jp.co.braravo.tcode.common;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.decoder.Version;

/**
 * Encapsulates the result of detecting a color code in an image: the sampled bitmap,
 * the layer matrices, the palettes and sub cells, and related metadata.
 */
public class ColorDetectorResult {

  private Bitmap samplingBitmap = null;
  private Version version = null;
  private SubCellType subCellType = null;
  private ColorIdentifyingMethod colorIdentifyingMethod = null;

  /**
   * The three arrays are stored by reference as passed in and returned the same way, so a change
   * to an element made through a getter is seen by every holder of this result.
   */
  private BitMatrix[] bitMatrixes = null;
  private Palette[] palettes = null;
  private SubCell[] subCells = null;

  private int samplingLevel;
  private boolean alignmentPalette;

  /**
   * Sets every field. The null initialisers above are always overwritten, so a field is null
   * afterwards only when null was passed for it.
   */
  public ColorDetectorResult(Bitmap samplingBitmap,
      Version version,
      SubCellType subCellType,
      ColorIdentifyingMethod colorIdentifyingMethod,
      int samplingLevel,
      boolean alignmentPalette,
      BitMatrix[] bitMatrixes,
      Palette[] palettes,
      SubCell[] subCells) {
    this.samplingBitmap = samplingBitmap;
    this.version = version;
    this.subCellType = subCellType;
    this.colorIdentifyingMethod = colorIdentifyingMethod;
    this.samplingLevel = samplingLevel;
    this.alignmentPalette = alignmentPalette;
    this.bitMatrixes = bitMatrixes;
    this.palettes = palettes;
    this.subCells = subCells;
  }

  public Bitmap getSamplingBitmap() {
    return samplingBitmap;
  }

  public void setSamplingBitmap(Bitmap samplingBitmap) {
    this.samplingBitmap = samplingBitmap;
  }

  public Version getVersion() {
    return version;
  }

  public void setVersion(Version version) {
    this.version = version;
  }

  public SubCellType getSubCellType() {
    return subCellType;
  }

  public void setSubCellType(SubCellType subCellType) {
    this.subCellType = subCellType;
  }

  public ColorIdentifyingMethod getColorIdentifyingMethod() {
    return colorIdentifyingMethod;
  }

  public void setColorIdentifyingMethod(ColorIdentifyingMethod colorIdentifyingMethod) {
    this.colorIdentifyingMethod = colorIdentifyingMethod;
  }

  public int getSamplingLevel() {
    return samplingLevel;
  }

  public void setSamplingLevel(int samplingLevel) {
    this.samplingLevel = samplingLevel;
  }

  public boolean isAlignmentPalette() {
    return alignmentPalette;
  }

  public void setAlignmentPalette(boolean alignmentPalette) {
    this.alignmentPalette = alignmentPalette;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public BitMatrix[] getBitMatrixes() {
    return bitMatrixes;
  }

  public void setBitMatrixes(BitMatrix[] bitMatrixes) {
    this.bitMatrixes = bitMatrixes;
  }

  public Palette[] getPalettes() {
    return palettes;
  }

  public void setPalettes(Palette[] palettes) {
    this.palettes = palettes;
  }

  public SubCell[] getSubCells() {
    return subCells;
  }

  public void setSubCells(SubCell[] subCells) {
    this.subCells = subCells;
  }
}
