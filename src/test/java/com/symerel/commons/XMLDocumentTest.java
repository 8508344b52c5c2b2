package com.symerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

public class XMLDocumentTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void createdDocumentIsSavedAndLoadedAgain() throws Exception {
    String path = new File(tmp.getRoot(), "sub/doc.xml").getPath();
    XMLDocument doc = new XMLDocument(path);
    doc.createNewDocument("root");
    doc.setElementValue(new String[]{"root", "name"}, "value");
    doc.appendElement(new String[]{"root", "items"}, "item", "1");
    doc.appendElement(new String[]{"root", "items"}, "item", "2");
    doc.createDeepElement(new String[]{"root", "a", "b"});
    doc.saveToFile();

    XMLDocument loaded = new XMLDocument(path);
    loaded.loadFromFile();
    assertEquals("value", loaded.getElementValue(new String[]{"root", "name"}));
    NodeList items = loaded.getNodes("root/items/item");
    assertEquals(2, items.getLength());
    assertEquals("2", items.item(1).getTextContent());
    assertNotNull(loaded.getNode("root/a/b"));
  }

  @Test
  public void errorPathsThrowSymerelXMLException() throws Exception {
    String path = new File(tmp.getRoot(), "doc.xml").getPath();
    XMLDocument doc = new XMLDocument(path);
    doc.createNewDocument("root");
    try {
      new XMLDocument(path).createNewDocument("root");
      fail("an existing file was overwritten");
    } catch (SymerelXMLException expected) {
    }
    try {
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
    assertFalse(doc.hasValidDocument());
  }
}
