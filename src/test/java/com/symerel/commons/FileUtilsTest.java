/*
 * Tests FileUtils against real files in a JUnit temporary folder, so each test starts from an
 * empty folder that is removed afterwards. The chooser tests call selectFile and selectDirectory,
 * which block while the modal JFileChooser is open. Before each such call they queue an approve or
 * cancel through GUIUtilsTest.whenShowing, which runs on the event thread once the chooser is
 * showing.
 */
package com.symerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only schedules the selection, so it must be called before the blocking FileUtils call, not
	 * after it.
	 */
	private static void approveWhenShowing(JFileChooser chooser, File file) {
		GUIUtilsTest.whenShowing(chooser, () -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	public void selectFileWithFilterFillsFieldOnApproveOnly() throws Exception {
		File txt = tmp.newFile("notes.txt");
		JTextField field = new JTextField(tmp.getRoot().getPath());
		JFileChooser chooser = new JFileChooser();
		approveWhenShowing(chooser, txt);
		// With extension "txt", the filter left on the chooser accepts a.txt and rejects a.png,
		// and an approved file is both returned and written into the field as its path.
		assertEquals(txt, FileUtils.selectFile(null, field, chooser, new String[]{"txt"}, "Text files"));
		assertEquals(txt.getPath(), field.getText());
		assertTrue(chooser.getFileFilter().accept(new File("a.txt")));
		assertFalse(chooser.getFileFilter().accept(new File("a.png")));

		// A cancelled chooser makes selectFile return null and leaves the field holding the
		// earlier path.
		GUIUtilsTest.whenShowing(chooser, chooser::cancelSelection);
		assertNull(FileUtils.selectFile(null, field, chooser, new String[]{"txt"}, "Text files"));
		assertEquals(txt.getPath(), field.getText());
	}

	@Test
	public void selectDirectoryPutsTheFolderInTheField() throws Exception {
		File folder = tmp.newFolder("chosen");
		JTextField field = new JTextField(tmp.getRoot().getPath());
		JFileChooser chooser = new JFileChooser();
		approveWhenShowing(chooser, folder);
		FileUtils.selectDirectory(null, field, chooser);
		assertEquals(folder.getPath(), field.getText());
	}

	@Test
	public void getExtensionIsLowerCaseAndNullWithoutOne() {
		// The extension comes back lower-cased ("JPG" gives "jpg"), and a dot that is the first or
		// the last character gives null.
		assertEquals("jpg", FileUtils.getExtension(new File("Photo.JPG")));
		assertNull(FileUtils.getExtension(new File(".profile")));
		assertNull(FileUtils.getExtension(new File("name.")));
	}

	@Test
	public void createAutomaticFilesInDirCreatesNumberedEntriesInsideTheFolder() throws Exception {
		File dir = tmp.newFolder("auto");
		// Numbering starts at 3 and runs for 2 entries, giving a3.txt and a4.txt; the next calls
		// show the first true putting the number before the name (3a.txt) and the second true
		// making a folder (d1), here with a null suffix.
		FileUtils.createAutomaticFilesInDir(dir.getPath(), "a", 3, 2, false, false, ".txt");
		assertTrue(new File(dir, "a3.txt").isFile());
		assertTrue(new File(dir, "a4.txt").isFile());
		FileUtils.createAutomaticFilesInDir(dir.getPath(), "a", 3, 1, true, false, ".txt");
		assertTrue(new File(dir, "3a.txt").isFile());
		FileUtils.createAutomaticFilesInDir(dir.getPath(), "d", 1, 1, false, true, null);
		assertTrue(new File(dir, "d1").isDirectory());
		// The folder holds a3.txt, a4.txt, 3a.txt and d1, and the root holds only "auto", so
		// nothing was created beside the target folder.
		assertEquals(4, dir.list().length);
		assertEquals(1, tmp.getRoot().list().length);
		try {
			// Passing an existing file as the folder must throw IllegalArgumentException.
			FileUtils.createAutomaticFilesInDir(new File(dir, "a3.txt").getPath(), "a", 1, 1, false, false, null);
			fail("a file was taken for a folder");
		} catch (IllegalArgumentException expected) {
		}
	}
}
