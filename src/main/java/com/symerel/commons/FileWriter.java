/*
 * Writes text to a file through a PrintWriter layered over a BufferedWriter and
 * java.io.FileWriter, opened once by a constructor and kept in outputStream. pushLine and format
 * flush after every call, so output reaches the file without waiting for close; close or
 * finalization releases the stream. capitalize is a separate static string helper.
 */
package com.symerel.commons;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class FileWriter {
  
  private PrintWriter outputStream = null;
  
  public FileWriter(String file) throws IOException {
    this(file, false);
  }
  
  public FileWriter(String file, boolean append) throws IOException {
    BufferedWriter bo = new BufferedWriter(new java.io.FileWriter(file, append));
    outputStream = new PrintWriter(bo);
  }
  
  public FileWriter(File file) throws IOException {
    this(file,false);
  }
  
  public FileWriter(File file, boolean append) throws IOException {
    BufferedWriter bo = new BufferedWriter(new java.io.FileWriter(file, append));
    outputStream = new PrintWriter(bo);
  }
  
  /**
   * Marking happens before the file is opened; the file is then removed when the JVM exits
   * normally.
   */
  public FileWriter(String file, boolean append, boolean deleteOnExit) throws IOException {
    File f = new File(file);
    if(deleteOnExit)
        f.deleteOnExit();
    BufferedWriter bo = new BufferedWriter(new java.io.FileWriter(f, append));
    outputStream = new PrintWriter(bo);
  }
  
  public void pushLine(String s) {
    outputStream.println(s);
    outputStream.flush();
  }

  public void format(String s, Object... args) {
    outputStream.format(s, args);
    outputStream.flush();
  }
  
  /**
   * Closes the file.
   */
  public void close() {
    outputStream.close();
  }

  @Override
  protected void finalize() throws Throwable {
    // The stream is also closed when the object is finalized, if close was not called.
    outputStream.close();
    super.finalize();
  }


    /**
     * Upper-cases only the first character, e.g. "abc" gives "Abc"; an empty string is returned as
     * is.
     */
    public static String capitalize(String s) {
        if (s.length() == 0) return s;
        char[] arr = s.toCharArray();
        arr[0] = Character.toUpperCase(arr[0]);
        return new String(arr);
    }
  
}
