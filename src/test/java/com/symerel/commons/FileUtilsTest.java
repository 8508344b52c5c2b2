package com.symerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class FileUtilsTest {

	@Test
	public void getExtensionIsLowerCaseAndNullWithoutOne() {
		assertEquals("jpg", FileUtils.getExtension(new File("Photo.JPG")));
		assertNull(FileUtils.getExtension(new File(".profile")));
		assertNull(FileUtils.getExtension(new File("name.")));
	}
}
