/*
 * Tests INIInputOutput reading and saving, using files built line by line in a temporary folder
 * and read back with Files.readAllLines.
 */
package com.symerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class INIInputOutputTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Files.write adds a line separator after each given line.
   */
  private File write(String name, String... lines) throws Exception {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), Arrays.asList(lines));
    return f;
  }

  @Test
  public void readsKeysAndUnescapedValuesWithoutComments() throws Exception {
    // The file holds a\;b, so an escaped semicolon must survive as a literal one. A trailing
    // comment is cut and the value trimmed to "Alice", and the header and both comment lines yield
    // no keys, leaving two entries.
    File f = write("read.ini", "[main]", "# hash comment", "; semicolon comment",
        "name = Alice ; trailing comment", "path = a\\;b");
    INIInputOutput ini = new INIInputOutput(f);
    HashMap<String, String> data = ini.getIniData();
    assertEquals(2, data.size());
    assertEquals("Alice", ini.get("name"));
    assertEquals("a;b", data.get("path"));
  }

  @Test
  public void saveRewritesExistingKeyKeepingCommentAndAppendsNewKey() throws Exception {
    File f = write("save.ini", "[main]", "name = Alice ; note");
    INIInputOutput ini = new INIInputOutput(f);
    // An existing key is rewritten in its own line, keeping its comment ("name = Alice ; note"
    // becomes "name = Bob; note"). A new key is appended as the last line, and get reflects both
    // at once.
    assertTrue(ini.save("name", "Bob"));
    assertTrue(ini.save("age", "30"));
    List<String> lines = Files.readAllLines(f.toPath());
    assertEquals(Arrays.asList("[main]", "name = Bob; note", "age = 30"), lines);
    assertEquals("Bob", ini.get("name"));
    assertEquals("30", ini.get("age"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesAFileNameWithoutIniExtension() {
    // The extension is checked in the constructor, before the file is touched.
    new INIInputOutput(new File(tmp.getRoot(), "settings.txt"));
  }

  @Test
  public void missingFileIsCreatedEmpty() throws Exception {
    File f = new File(tmp.getRoot(), "new.ini");
    assertFalse(f.exists());
    // A missing file is created empty, and it gives an empty map.
    assertTrue(new INIInputOutput(f.getPath()).getIniData().isEmpty());
    assertTrue(f.isFile());
  }
}
