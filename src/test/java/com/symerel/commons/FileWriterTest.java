/*
 * Checks that FileWriter lines reach the file in order and that a second writer opened with true
 * appends rather than truncates; also checks capitalize, including on an empty string.
 */
package com.symerel.commons;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileWriterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesLinesAndAppendsWithSecondWriter() throws Exception {
    File f = new File(tmp.getRoot(), "out.txt");
    FileWriter fw = new FileWriter(f);
    fw.pushLine("first");
    fw.format("%d-%s%n", 2, "second");
    // The file is read back without closing either writer, so each pushLine and format must
    // already be on disk.
    new FileWriter(f.getPath(), true).pushLine("third");
    assertEquals(Arrays.asList("first", "2-second", "third"), Files.readAllLines(f.toPath()));
  }

  @Test
  public void capitalizeUpperCasesFirstCharacter() {
    assertEquals("Abc", FileWriter.capitalize("abc"));
    assertEquals("", FileWriter.capitalize(""));
  }
}
