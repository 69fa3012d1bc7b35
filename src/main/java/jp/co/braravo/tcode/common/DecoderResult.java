package jp.co.braravo.tcode.common;

/**
 * What decoding the base symbol yields: the text of layer 0, the base symbol's error-correction
 * level name and the header read from it.
 */
public class DecoderResult {
  private final String text;
  /**
   * A zxing ErrorCorrectionLevel constant name; the reader turns it back with
   * ErrorCorrectionLevel.valueOf.
   */
  private final String ecLevel;
  private final TCodeFormat tcodeFormat;

  public DecoderResult(String text, String ecLevel, TCodeFormat tcodeFormat) {
    this.text = text;
    this.ecLevel = ecLevel;
    this.tcodeFormat = tcodeFormat;
  }

  public String getText() {
    return text;
  }

  public String getECLevel() {
    return ecLevel;
  }

  public TCodeFormat getTCodeFormat() {
    return tcodeFormat;
  }
}
