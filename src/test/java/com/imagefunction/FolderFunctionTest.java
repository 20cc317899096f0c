/*
 * Tests FolderFunction on a temporary folder of files aged by their last-modified time. It covers
 * the snapshot, filtered by suffix and sorted oldest first, and change detection against that
 * snapshot. It also covers copying, deleting the oldest file together with its copy, and writing
 * CSV and plain text files.
 */
package main.java.com.imagefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FolderFunctionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	/**
	 * Creates an empty file and sets its modification time age milliseconds in the past.
	 */
	private File file(String name, long age) throws Exception
	{
		File file = tmp.newFile(name);
		file.setLastModified(System.currentTimeMillis() - age);
		return file;
	}
	
	@Test
	public void snapshotIsOldestFirstAndSeesChanges() throws Exception
	{
		File a = file("a.tif", 20000);
		// The suffix differs, so the snapshot leaves this file out although it is the oldest.
		file("b.txt", 90000);
		file("c.tif", 60000);
		file("d.tif", 0);
		FolderFunction folder = new FolderFunction(tmp.getRoot().getPath(), ".tif");
		folder.save_Files_by_Last_Modify_Time();
		
		List<String> names = new ArrayList<String>();
		for (File file : folder.get_File_in_folder())
			names.add(file.getName());
		assertEquals(Arrays.asList("c.tif", "a.tif", "d.tif"), names);
		assertFalse(folder.is_Fold_Changed());
		// A new time on a listed file counts as a change. A fresh snapshot clears that, and a
		// newly created file counts again.
		a.setLastModified(System.currentTimeMillis() - 5000);
		assertTrue(folder.is_Fold_Changed());
		folder.save_Files_by_Last_Modify_Time();
		file("e.tif", 0);
		assertTrue(folder.is_Fold_Changed());
	}
	
	@Test
	public void copyDeleteOldestAndCreateStayInTheFolder() throws Exception
	{
		File oldest = file("c.tif", 60000);
		Files.write(oldest.toPath(), "chip".getBytes());
		file("d.tif", 0);
		FolderFunction folder = new FolderFunction(tmp.getRoot().getPath(), ".tif");
		
		File copy = new File(folder.copy_paste_file(oldest));
		assertEquals("c_copy.tif", copy.getName());
		assertEquals("chip", new String(Files.readAllBytes(copy.toPath())));
		folder.save_Files_by_Last_Modify_Time();
		// Deleting the oldest file, c.tif, must also remove its copy c_copy.tif.
		assertTrue(folder.delete_oldest_file());
		assertFalse(oldest.exists() || copy.exists());
		
		// create_file adds .csv and joins the items with no separator; create_file_normal keeps
		// the name as given and ends each line with CRLF.
		assertTrue(folder.create_file("record", Arrays.asList("a", "b")));
		assertEquals("ab", new String(Files.readAllBytes(new File(tmp.getRoot(), "record.csv").toPath())));
		assertTrue(folder.create_file_normal("lines.txt", Arrays.asList("a", "b")));
		assertEquals("a\r\nb\r\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "lines.txt").toPath())));
	}
}
