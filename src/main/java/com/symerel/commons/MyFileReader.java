package com.symerel.commons;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

/**
 * Line-oriented text reader, the reading twin of FileWriter. The reader closes itself once
 * readLine reaches the end of the file, so callers that read to the end need not close it.
 */
public class MyFileReader {
  
  private BufferedReader inputStream = null;
  
  /**
   * Opens the given file for reading, in the platform default charset as FileWriter writes it.
   *
   * @param file The file to read
   * @throws IOException if the file cannot be opened
   */
  public MyFileReader(File file) throws IOException {
    inputStream = new BufferedReader(new java.io.FileReader(file));
  }
  
  /**
   * Returns the next line of the file, or null at its end.
   *
   * @return The next line without its line terminator, or null at the end of the file
   * @throws IOException if reading fails
   */
  public String readLine() throws IOException {
    // After the end is reached the stream is closed and set to null, so later calls keep returning
    // null instead of reading a closed stream.
    if (inputStream == null) return null;
    String line = inputStream.readLine();
    if (line == null) {
      // Only reading to the end closes the file. A caller that stops early leaves it open.
      inputStream.close();
      inputStream = null;
    }
    return line;
  }
  
}
