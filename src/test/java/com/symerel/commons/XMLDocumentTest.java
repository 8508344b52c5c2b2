/*
 * Tests XMLDocument by building a document, saving and reloading it, and by checking that each
 * failure surfaces as SymerelXMLException. The openHandles helper counts links in /proc/self/fd
 * that point at a file, to check that saveToFile leaves no handle open.
 */
package com.symerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

public class XMLDocumentTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Counts this process's open handles on the file, where /proc lists them. */
  private static int openHandles(File file) throws IOException {
    // Links in /proc/self/fd point to real absolute paths, so the target is resolved the same way
    // before comparing.
    Path target = file.toPath().toRealPath();
    // Where /proc is absent, listFiles gives null, the loop sees no entries and the count is zero.
    File[] fds = new File("/proc/self/fd").listFiles();
    int n = 0;
    for (File fd : fds == null ? new File[0] : fds) {
      try {
        // A descriptor can close between listing and reading its link, including the one used to
        // list the folder, so such entries are skipped.
        n += Files.readSymbolicLink(fd.toPath()).equals(target) ? 1 : 0;
      } catch (IOException gone) {
      }
    }
    return n;
  }

  @Test
  public void createdDocumentIsSavedAndLoadedAgain() throws Exception {
    // The "sub" folder does not exist yet, so saving must create the parent directory.
    String path = new File(tmp.getRoot(), "sub/doc.xml").getPath();
    XMLDocument doc = new XMLDocument(path);
    doc.createNewDocument("root");
    doc.setElementValue(new String[]{"root", "name"}, "value");
    // Each call adds a new "item" under "items" instead of replacing one, keeping call order: "1"
    // then "2".
    doc.appendElement(new String[]{"root", "items"}, "item", "1");
    doc.appendElement(new String[]{"root", "items"}, "item", "2");
    doc.createDeepElement(new String[]{"root", "a", "b"});
    // A path whose first name is not the root element resolves under the root, as the reload shows
    // with "rel/name" and "root/rel/item".
    doc.setElementValue(new String[]{"rel", "name"}, "under root");
    doc.appendElement(new String[]{"rel"}, "item", "3");
    doc.createDeepElement(new String[]{"rel", "c", "d"});
    doc.saveToFile();
    // Zero handles means saveToFile closed the file it wrote.
    assertEquals(0, openHandles(new File(path)));

    XMLDocument loaded = new XMLDocument(path);
    loaded.loadFromFile();
    assertEquals("value", loaded.getElementValue(new String[]{"root", "name"}));
    // getNodes and getNode take XPath strings that start at the root element's name.
    NodeList items = loaded.getNodes("root/items/item");
    assertEquals(2, items.getLength());
    assertEquals("2", items.item(1).getTextContent());
    assertNotNull(loaded.getNode("root/a/b"));
    assertEquals("under root", loaded.getElementValue(new String[]{"rel", "name"}));
    assertEquals("3", loaded.getElementValue(new String[]{"root", "rel", "item"}));
    assertNotNull(loaded.getNode("root/rel/c/d"));
  }

  @Test
  public void errorPathsThrowSymerelXMLException() throws Exception {
    String path = new File(tmp.getRoot(), "doc.xml").getPath();
    XMLDocument doc = new XMLDocument(path);
    doc.createNewDocument("root");
    try {
      // The first createNewDocument already wrote doc.xml, so a second one on the same path must
      // refuse it.
      new XMLDocument(path).createNewDocument("root");
      fail("an existing file was overwritten");
    } catch (SymerelXMLException expected) {
    }
    try {
      // A malformed XPath is reported as SymerelXMLException.
      doc.getNode("root[");
      fail("a malformed XPath was accepted");
    } catch (SymerelXMLException expected) {
    }
    doc.setFilename(new File(tmp.getRoot(), "missing.xml").getPath());
    try {
      doc.loadFromFile();
      fail("a missing file was loaded");
    } catch (SymerelXMLException expected) {
    }
    // A failed load leaves no valid document, even though createNewDocument had built one before.
    assertFalse(doc.hasValidDocument());
  }
}
