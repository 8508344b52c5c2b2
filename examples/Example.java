import com.symerel.commons.INIInputOutput;
import com.symerel.commons.XMLDocument;

import java.io.File;

/**
 * Saves two settings to an INI file and a value and two elements to an XML file in the given
 * folder, then prints what it reads back from both files.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    File folder = new File(args[0]);
    folder.mkdirs();

    INIInputOutput ini = new INIInputOutput(new File(folder, "settings.ini"));
    ini.save("user", "alice");
    ini.save("theme", "dark");
    // A second reader on the same file shows that the saved values reached the disk, not just the
    // first instance's map.
    INIInputOutput iniAgain = new INIInputOutput(new File(folder, "settings.ini"));
    System.out.println("user = " + iniAgain.get("user") + ", theme = " + iniAgain.get("theme"));

    File xml = new File(folder, "doc.xml");
    // createNewDocument throws when the file already exists, so the file from an earlier run is
    // removed first.
    xml.delete();
    XMLDocument doc = new XMLDocument(xml.getPath());
    doc.createNewDocument("settings");
    doc.setElementValue(new String[]{"settings", "title"}, "Example");
    doc.appendElement(new String[]{"settings", "recent"}, "file", "a.txt");
    doc.appendElement(new String[]{"settings", "recent"}, "file", "b.txt");
    doc.saveToFile();

    XMLDocument loaded = new XMLDocument(xml.getPath());
    loaded.loadFromFile();
    System.out.println("title = " + loaded.getElementValue(new String[]{"settings", "title"})
        + ", files = " + loaded.getNodes("settings/recent/file").getLength());
  }
}
