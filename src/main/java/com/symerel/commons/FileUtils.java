package com.symerel.commons;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This class contains utility methods for the filesystem.
 */
public class FileUtils {	
	
	/**
	 * Asks the user to select a directory using a JFileChooser, and puts the path on
	 * the given JTextField.
	 *
	 * @param parentWindow The window that owns this dialog
	 * @param jTextField The TextField used to display the selected path
	 * @param fileChooser The file chooser that will handle the selection
	 */
	public static void selectDirectory(JFrame parentWindow, JTextField jTextField, JFileChooser fileChooser) {
	  // An empty start path is used when no text field is given, so the chooser opens wherever an
	  // empty File path resolves to.
	  String __curr = "";
	  if (jTextField != null)
	    __curr = jTextField.getText();
	  // The field is only updated on approval; a cancelled dialog leaves the existing text
	  // untouched.
	  File __file = FileUtils.selectDirectory(parentWindow, __curr, fileChooser);
	  if (__file != null && jTextField != null)
	  jTextField.setText(__file.getPath());
	}
	
	/**
	 * Asks the user to select a directory using a JFileChooser, starting from the given path
	 *
	 * @param parentWindow The window that owns this dialog
	 * @param currentDirectory The starting path of the JFileChooser
	 * @param fileChooser The file chooser that will handle the selection
	 * @return The selected File. If the user canceled, <code>null</code> is returned.
	 */
	public static File selectDirectory(JFrame parentWindow, String currentDirectory, JFileChooser fileChooser) {
	  // This overload leaves any file filter already set on the chooser in place.
	  return selectFile(parentWindow, currentDirectory, fileChooser, JFileChooser.DIRECTORIES_ONLY);
	}
	
	/**
	 * Asks the user to select a file using a JFileChooser, starting from the given path
	 *
	 * @param parentWindow The window that owns this dialog
	 * @param currentDirectory The starting path of the JFileChooser
	 * @param fileSelectionMode Can be: JFileChooser.DIRECTORIES_ONLY, JFileChooser.FILES_ONLY, or
	 * 	JFileChooser.FILES_AND_DIRECTORIES
	 * @param fileChooser The file chooser that will handle the selection
         * 
	 * @return The selected File. If the user canceled, <code>null</code> is returned.
	 */
        public static File selectFile(JFrame parentWindow, String currentDirectory, JFileChooser fileChooser, int fileSelectionMode) {
            File __res = null;
            // The chooser is reused across calls, so the start directory and selection mode are
            // reset on every call rather than carried over from the previous dialog.
            fileChooser.setCurrentDirectory(new File(currentDirectory));
            fileChooser.setFileSelectionMode(fileSelectionMode);
            // The dialog blocks until the user closes it; "Select" replaces the approve button
            // text for every mode.
            int returnVal = fileChooser.showDialog(parentWindow,"Select");
            // Cancel, close and error results all fall through and return null.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                __res = fileChooser.getSelectedFile();
            }
            // Clearing the selection stops the previous pick from being preselected the next time
            // this shared chooser is shown.
            fileChooser.setSelectedFile(null);
            return __res;
        }
        
	/**
	 * Asks the user to select a file using a JFileChooser, and puts the path on
	 * the given JTextField.
	 *
	 * @param parentWindow The window that owns this dialog
	 * @param jTextField The JTextField used to display the selected file path
         * @param fileSelectionMode Can be: JFileChooser.DIRECTORIES_ONLY, JFileChooser.FILES_ONLY, or
	 * 	JFileChooser.FILES_AND_DIRECTORIES
	 * @param fileChooser The file chooser that will handle the selection
	 * @return The selected File. If the user canceled, <code>null</code> is returned.
	 */
	public static File selectFile(JFrame parentWindow, JTextField jTextField, JFileChooser fileChooser, int fileSelectionMode) {
	  // Same pattern as selectDirectory: the field's current text becomes the start directory and
	  // is only replaced on approval.
	  String __curr = "";
	  if (jTextField != null)
	    __curr = jTextField.getText();
	  File __res = FileUtils.selectFile(parentWindow, __curr, fileChooser, fileSelectionMode);
	  if (__res != null && jTextField != null)
	  jTextField.setText(__res.getPath());
	  // The File is returned as well, so callers can use it without parsing the field text back.
	  return __res;
	}
	
	/**
	 * Asks the user to select a file using a JFileChooser, starting from the given path
	 *
	 * @param parentWindow The window that owns this dialog
	 * @param currentDirectory The starting path of the JFileChooser
	 * @param fileChooser The file chooser that will handle the selection
	 * @return The selected File. If the user canceled, <code>null</code> is returned.
	 */
	public static File selectFile(JFrame parentWindow, String currentDirectory, JFileChooser fileChooser) {
	  // Passing null as the filter makes JFileChooser fall back to its accept-all filter, which
	  // drops any filter left by an earlier extension-based call.
	  fileChooser.setFileFilter(null);
	  return selectFile(parentWindow, currentDirectory, fileChooser, JFileChooser.FILES_ONLY);
	}
	
	/**
	 * Asks the user to select a file using a JFileChooser with a FileFilter.
         * This method is called by invoking: selectFile(myWindow, "/home/", myFileChooser, new String[]{"txt", "cpp"}, "Text and C++ files")
	 *
	 * @param parentWindow The window that owns this dialog
	 * @param currentDirectory The starting path of the JFileChooser
         * @param fileExtensions An array of Strings showing the file extensions which will be displayed in the user
         * dialog (e.g. {"txt", "cpp", "h"}, {"mp3"}, ... etc)
         * @param description A String description of the type of files that will be displayed (e.g. "Text and C++ files",
         * "Music files", ... etc)
	 * @param fileChooser The file chooser that will handle the selection
	 * @return The selected File. If the user canceled, <code>null</code> is returned.
	 */
        public static File selectFile(JFrame parentWindow, String currentDirectory, JFileChooser fileChooser,
                                            String[] fileExtensions, String description) {
            // The filter is made active but earlier choosable filters stay in the combo box; the
            // text-field overload below removes them first.
            fileChooser.setFileFilter(new FileNameExtensionFilter(description, fileExtensions));
            return selectFile(parentWindow, currentDirectory, fileChooser, JFileChooser.FILES_ONLY);
        }

        /**
         * Text-field variant of the extension filter overload; the field text is the start
         * directory and receives the approved path.
         */
        public static File selectFile(JFrame parentWindow, JTextField textField, JFileChooser fileChooser,
                                            String[] fileExtensions, String description) {
            // Without this, every call would add another extension filter to the reused chooser's
            // list.
            removeAllFileFilters(fileChooser);
            fileChooser.setFileFilter(new FileNameExtensionFilter(description, fileExtensions));
            return selectFile(parentWindow, textField, fileChooser, JFileChooser.FILES_ONLY);
        }

        /**
         * Removes all file filters attached to a specific file chooser
         * @param chooser The file chooser to remove filters from
         */
        private static void removeAllFileFilters(JFileChooser chooser) {
            FileFilter[] filters = chooser.getChoosableFileFilters();
            for(FileFilter f : filters)
                chooser.removeChoosableFileFilter(f);
        }

	/**
	 * Gets the extension of a file.
	 *
	 * @param f The file whose extension is required
	 * @return The extension of the file
	 */
	public static String getExtension(File f) {
             // Returns null when there is no usable extension.
             String ext = null;
             String s = f.getName().trim();
             int i = s.lastIndexOf('.');
             // i > 0 excludes dot-files such as ".profile", and i < length-1 excludes a trailing
             // dot; "Photo.JPG" gives "jpg".
             if (i > 0 &&  i < s.length() - 1) {
               ext = s.substring(i+1).toLowerCase();
             }
             return ext;
	}
	
	/**
	 *Automatically creates files in the specified directory.
	 *
	 * @param dirPath The full path to the directory to create files in.
	 * @param fileNamePrefix The string to concatenate before the number of the file
	 * (after it if postFix is set)
	 * @param fileNameSuffix The string to concatenate after the number of the file
         * @param from The initial number of the file name.
         * @param 'numberOfFilesToMake' The number of files to create
         * @param 'createDirectories' Determines whether or not to create directories
         * instead of files
	 */
	public static void createAutomaticFilesInDir(String dirPath,
                                              String fileNamePrefix,
                                              int from,
                                              int numberOfFilesToMake,
                                              boolean postFix,
                                              boolean createDirectories,
                                              String fileNameSuffix) {

            // Null prefix and suffix are treated as empty, so names reduce to the bare number.
            if(fileNameSuffix == null)
                fileNameSuffix = "";
            File __dir = new File(dirPath);
            String __dirAbsolPath = __dir.getAbsolutePath();
            // A path that is not an existing directory fails the call.
            if (!__dir.isDirectory()) {
                throw new IllegalArgumentException('\"' + dirPath + "\" is not a directory");
            }
            if(fileNamePrefix == null)
                fileNamePrefix = "";
            // from + numberOfFilesToMake can overflow int for large values; zero or negative
            // counts create nothing.
            for (int i = from; i < from + numberOfFilesToMake; i++) {
                String __newFileName;
                // With postFix the number comes first: prefix "a", i = 3, suffix ".txt" gives
                // "3a.txt", otherwise "a3.txt".
                if (postFix)
                    __newFileName = i + fileNamePrefix;
                else
                    __newFileName = fileNamePrefix + i;
		__newFileName += fileNameSuffix;
		// The platform's separator joins the folder and the name, so the files stand inside it.
		__newFileName = __dirAbsolPath + File.separator + __newFileName;
                File __f = new File(__newFileName);
                // mkdir and createNewFile report an existing entry through their return values,
                // which are ignored here, so existing names are skipped silently; a file that
                // cannot be created fails the call.
                if (createDirectories)
                    __f.mkdir();
                else
                    try {
                        __f.createNewFile();
                    } catch (IOException ex) {
                        throw new UncheckedIOException(ex);
                    }
            }
	}		
}
