/*
 * Collects permission definition fields read one at a time in a fixed order: identifier, protocol
 * version, method, then user count. A caller asks readCharsNum() how many characters the next
 * field needs and passes that many to setReadChars(). It repeats until readCharsNum() returns 0,
 * then fetches the values with getInfo(). The readError flag is only stored and returned here.
 */
package jp.co.braravo.tcode.common;

import java.util.HashMap;

public class PermissionDefinitionInfo {

  /**
   * The field expected next; it starts at IDENTIFIER and becomes null once USER_NUM is stored,
   * which ends the sequence.
   */
  private PermissionDefinitionInfoType currentReadPermissionDefinitionInfoType = null;
  private HashMap<PermissionDefinitionInfoType, Object> map = new HashMap<>();
  private boolean readError = false;

  public PermissionDefinitionInfo() {
    this.currentReadPermissionDefinitionInfoType = PermissionDefinitionInfoType.IDENTIFIER;
  }

  public boolean isReadError() {
    return readError;
  }

  public void setReadError(boolean readError) {
    this.readError = readError;
  }

  /**
   * With lengths 4, 4, 2 and 2, a full read takes 12 characters over four calls; after that this
   * returns 0.
   */
  public int readCharsNum() {
    int charsNum = 0;
    if (currentReadPermissionDefinitionInfoType != null) {
      charsNum = currentReadPermissionDefinitionInfoType.getReadCharsNum();
    }
    return charsNum;
  }

  /**
   * A METHOD or USER_NUM string that is not a decimal integer, or a METHOD number with no
   * PermissionMethod, throws inside the try. The exception is swallowed before anything is stored
   * and before the state advances, so the same field is requested again.
   */
  public void setReadChars(String chars) {
    try {
      if (currentReadPermissionDefinitionInfoType != null) {
        if (currentReadPermissionDefinitionInfoType == PermissionDefinitionInfoType.IDENTIFIER) {
          map.put(PermissionDefinitionInfoType.IDENTIFIER, chars);
          currentReadPermissionDefinitionInfoType = PermissionDefinitionInfoType.PROT_VER;
        } else if (currentReadPermissionDefinitionInfoType == PermissionDefinitionInfoType.PROT_VER) {
          map.put(PermissionDefinitionInfoType.PROT_VER, chars);
          currentReadPermissionDefinitionInfoType = PermissionDefinitionInfoType.METHOD;
        } else if (currentReadPermissionDefinitionInfoType == PermissionDefinitionInfoType.METHOD) {
          map.put(PermissionDefinitionInfoType.METHOD, PermissionMethod.valueOf(Integer.parseInt(chars)));
          currentReadPermissionDefinitionInfoType = PermissionDefinitionInfoType.USER_NUM;
        } else if (currentReadPermissionDefinitionInfoType == PermissionDefinitionInfoType.USER_NUM) {
          map.put(PermissionDefinitionInfoType.USER_NUM, Integer.parseInt(chars));
          currentReadPermissionDefinitionInfoType = null;
        }
      }
    } catch (Exception e) {
      // do nothing
    }
  }

  /**
   * Returns null for a field not yet read; METHOD holds a PermissionMethod, USER_NUM an Integer,
   * and the other two hold Strings.
   */
  public Object getInfo(PermissionDefinitionInfoType key) {
    return map.containsKey(key) ? map.get(key) : null;
  }
}
