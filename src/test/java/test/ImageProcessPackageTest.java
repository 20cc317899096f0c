/*
 * Writes two image pairs, makes a.tif the older, and launches the program in a child JVM. The
 * child's class path holds this test's classes and the ImageJ classes. The test reads the merged
 * output to the end, then checks the exit code, the order of the per-image lines, the output file
 * names and one pixel of a masked image.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import ij.ImagePlus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The batch program from its start: it ends its JVM, so it runs in a child JVM in a working folder
 * laid out as the README says.
 */
public class ImageProcessPackageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void processesEachImagePairOldestFirst() throws Exception
	{
		File work = tmp.getRoot();
		for (String name : new String[] {"b.tif", "a.tif"})
			DrawnChip.writePair(new File(work, "C:\\Java\\pn\\reflected\\/" + name), new File(work, "C:\\Java\\pn\\488\\/" + name));
		// a.tif is set a minute older than b.tif, so it must be processed first even though it was
		// written second.
		new File(work, "C:\\Java\\pn\\reflected\\/a.tif").setLastModified(System.currentTimeMillis() - 60000);
		// Each class path entry is the folder or jar that the class was loaded from.
		String classPath = codeSource(ImageProcessPackage.class) + File.pathSeparator + codeSource(ImagePlus.class);
		Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath,
				"test.ImageProcessPackage").directory(work).redirectErrorStream(true).start();
		String output;
		// With the \A delimiter the whole stream is one token; an empty stream gives an empty
		// string.
		try (InputStream in = run.getInputStream(); Scanner scanner = new Scanner(in).useDelimiter("\\A"))
		{
			output = scanner.hasNext() ? scanner.next() : "";
		}
		
		// The output is the failure message, so a failed run shows the child's log.
		assertEquals(output, 0, run.waitFor());
		// Each image's line carries its name, 12 nuclei, a 0 and Use:488, and the line for a.tif
		// must come first.
		assertTrue(output, output.indexOf("a.tif\t12\t0\tUse:488") < output.indexOf("b.tif\t12\t0\tUse:488"));
		File out = new File(work, "C:\\TestDATA\\IMAGE\\");
		String[] written = out.list();
		Arrays.sort(written);
		// The names carry each image's processing index, 0 for a.tif and 1 for b.tif.
		assertEquals(Arrays.asList("a.tif_0_0_0.tif", "a.tif_0_0_1.tif", "a.tif_0_1_0.jpg", "a.tif_0_2_0.jpg",
				"b.tif_1_0_0.tif", "b.tif_1_0_1.tif", "b.tif_1_1_0.jpg", "b.tif_1_2_0.jpg"), Arrays.asList(written));
		// The masked 488 crop: a nucleus keeps its grey (20000/256), the rest is white.
		BufferedImage masked = ImageIO.read(new File(out, "a.tif_0_1_0.jpg"));
		// (25,30) is expected on a nucleus and (5,5) off every nucleus. The low byte gives the
		// blue value, and the tolerance of 3 allows for JPEG loss.
		assertEquals(78, masked.getRGB(25, 30) & 0xff, 3);
		assertEquals(255, masked.getRGB(5, 5) & 0xff, 3);
	}
	
	private static String codeSource(Class<?> type) throws Exception
	{
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
