/*
 * Checks that PermissionDefinitionInfo asks for its fields one width at a time and parses each
 * one, and that a method field that is not a number stays unset and is asked for again.
 */
package jp.co.braravo.tcode.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PermissionDefinitionInfoTest {

  @Test
  public void readsFieldsInTheWidthsItAsksFor() {
    PermissionDefinitionInfo info = new PermissionDefinitionInfo();
    String chars = "TCDP010002059";
    // Reads in whatever width the info asks for until it asks for 0, so characters past the last
    // field are never consumed.
    for (int pos = 0, n; (n = info.readCharsNum()) > 0; pos += n) {
      info.setReadChars(chars.substring(pos, pos + n));
    }
    assertEquals("TCDP", info.getInfo(PermissionDefinitionInfoType.IDENTIFIER));
    assertEquals("0100", info.getInfo(PermissionDefinitionInfoType.PROT_VER));
    assertEquals(PermissionMethod.MULTI, info.getInfo(PermissionDefinitionInfoType.METHOD));
    assertEquals(5, info.getInfo(PermissionDefinitionInfoType.USER_NUM));
    assertEquals(0, info.readCharsNum());
  }

  @Test
  public void methodThatIsNoNumberIsAskedForAgain() {
    PermissionDefinitionInfo info = new PermissionDefinitionInfo();
    info.setReadChars("TCDP");
    info.setReadChars("0100");
    info.setReadChars("x1");
    assertNull(info.getInfo(PermissionDefinitionInfoType.METHOD));
    // The same width is asked for again, so the next chunk is taken as the method.
    assertEquals(PermissionDefinitionInfoType.METHOD.getReadCharsNum(), info.readCharsNum());
    info.setReadChars("01");
    assertEquals(PermissionMethod.SINGLE, info.getInfo(PermissionDefinitionInfoType.METHOD));
  }
}
