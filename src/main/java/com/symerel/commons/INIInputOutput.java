/*
 * Reads and updates key = value pairs in a .ini file. getIniData parses the file once into a map
 * cached in iniData, which get reads from; save rewrites the file line by line, replacing the
 * values of given keys and appending new ones, then drops the cache so the next read parses again.
 * Comment lines and [section] headers are kept on save but ignored on read, so keys from every
 * section share one map. A semicolon in a value is stored escaped as \; by box and restored by
 * unbox.
 */
package com.symerel.commons;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class INIInputOutput {
  
  private File iniFile;
  private HashMap<String,String> iniData = null;
  
  public INIInputOutput(String file) {
    setIniFile(file);
  }
  
  public INIInputOutput(URL file) throws URISyntaxException {
    setIniFile(file);
  }
  
  public INIInputOutput(File file) {
    setIniFile(file);
  }
  
  /**
   * Splits at the first semicolon not preceded by a backslash, e.g. "a = x\;y ; note" gives line
   * "a = x\;y " and comment "; note"; with no such semicolon the comment is empty.
   */
  private String[] getLineNComment(String line) {
    String comment = "";
    int semicolonPos = line.indexOf(";"); 
    boolean searching = true;
    while (semicolonPos != -1 && searching) {
      if (semicolonPos != -1 && ! "\\".equals(String.valueOf(line.charAt(semicolonPos-1)))) {
        comment = line.substring(semicolonPos);
        line = line.substring(0, semicolonPos);
        searching = false;
      } else
        semicolonPos = line.indexOf(";", semicolonPos + 1);
    }
    return new String[]{line,comment};
  }
  
  public String get(String key) {
    HashMap<String, String> map;
    try {
      map = getIniData();
    } catch (IOException ex) {
      return null;
    }
    return map.get(key);
  }
  
  public HashMap<String, String> getIniData() throws IOException {
    
    if (this.iniData != null) return this.iniData;
    
    HashMap<String,String> res = new HashMap<String,String>();
    MyFileReader fr = new MyFileReader(iniFile);
    String line = fr.readLine();
    while (line != null) {
      String trim = line.trim();
      if (!trim.startsWith(";") && !trim.startsWith("#") && ! (trim.startsWith("[") && trim.endsWith("]"))) {
      
        String[] lineAndComment = getLineNComment(line);
        line = lineAndComment[0];

        // Empty tokens are skipped and only the first two are used: "a=b=c" yields value "b", "a"
        // alone yields an empty value, and a later duplicate key replaces an earlier one.
        StringTokenizer st = new StringTokenizer(line, "=");
        if (st.hasMoreTokens()) {
          String key = unbox(st.nextToken().trim());
          String value;
          if (st.hasMoreTokens())
            value = unbox(st.nextToken().trim());
          else
            value = "";
          res.put(key, value);
        }
      }
      line = fr.readLine();
    }
    this.iniData = res;
    return res;
  }

  private String box(String s) {
    return s.replaceAll(";","\\\\;");
  }
  
  private String unbox(String s) {
    return s.replaceAll("[\\\\];",";");
  }
  
  /**
   * The cache is cleared first; the name must end in .ini in any letter case, and a missing file
   * is created empty.
   */
  public final void setIniFile(File file) {
    this.iniData = null;
    if (!file.getName().toLowerCase().endsWith(".ini")) {
      throw new IllegalArgumentException("The file '" + file.getName() + "' is not an ini file");
    }
    try {
      if (!file.isFile()) {
        file.createNewFile();
      }
    } catch (IOException ex) {
      throw new IllegalArgumentException("The file '" + file + "' could not be accessed.");
    }
    this.iniFile = file;
  }
  
  public final void setIniFile(String file) {
    setIniFile(new File(file));
  }
  
  public final void setIniFile(URL file) throws URISyntaxException {
    setIniFile(new File(file.toURI()));
  }
  
  public boolean save(String key, String value) {
    HashMap<String,String> map = new HashMap<String,String>();
    map.put(key, value);
    try {
      save(map);
    } catch (IOException ex) {
      return false;
    }
    return true;
  }
  
  public void save(HashMap<String,String> map) throws IOException {
    MyFileReader fr = new MyFileReader(iniFile);
    LinkedList<String> lines = new LinkedList<String>();
    String line = fr.readLine();
    while (line != null) {
      
      String trim = line.trim();
      if (trim.startsWith(";") || trim.startsWith("#") || (trim.startsWith("[") && trim.endsWith("]"))) {
        lines.add(line);
        line = fr.readLine();
        continue;
      }
      
      String[] lineAndComment = getLineNComment(line);
      line = lineAndComment[0];
      String comment = lineAndComment[1];
      
      StringTokenizer st = new StringTokenizer(line, "=");
      // A blank line or one made only of "=" signs has no tokens and is copied unchanged.
      if (st.countTokens() == 0) {
        lines.add(line+comment);
        line = fr.readLine();
        continue;
      }
      
      // The key is matched trimmed but not unescaped, and the rewritten line keeps the original
      // trailing comment.
      String key = st.nextToken().trim();
      String val = map.get(key);
      if (val != null) {
        val = box(val);
        lines.add(key + " = " + val + comment);
      } else
      lines.add(line+comment);
      
      line = fr.readLine();
    }
    
    // Keys not already in the parsed file are appended at the end, escaped.
    HashMap<String,String> curr = getIniData();
    for (String s : map.keySet()) {
      if (curr.get(s) == null)
        lines.add(box(s) + " = " + box(map.get(s)));
    }
    
    // This is the package's FileWriter, opened without append, so the file is replaced by the
    // collected lines.
    FileWriter fw = new FileWriter(iniFile);
    int i = 0;
    while (i < lines.size())
      fw.pushLine(lines.get(i++));
    // the cached values no longer match the file
    this.iniData = null;
  }
  
}
