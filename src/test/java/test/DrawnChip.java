package test;

import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.io.File;

/**
 * Draws a 16-bit image pair of a chip for the tests: the reflected image holds a 160x130 chip at
 * (20,15) with three 10x10 bright cells (the last one brighter); the 488 image holds twelve round nuclei of 540 pixels on
 * the chip, alternately at 20000 and 24000, the first with four saturated pixels.
 */
public class DrawnChip {
	public static final int CHIP_WIDTH = 160, CHIP_HEIGHT = 130, NUCLEI = 12, CELL_PIXELS = 300;
	
	public static void writePair(File reflected, File image488)
	{
		ShortProcessor reflect = new ShortProcessor(200, 160);
		fill(reflect, 1000, 0, 0, 200, 160);
		fill(reflect, 30000, 20, 15, CHIP_WIDTH, CHIP_HEIGHT);
		for (int i = 0; i < 3; i++)
			fill(reflect, 50000 + 2000 * i / 2, 40 + 40 * i, 70, 10, 10);
		ShortProcessor cyan = new ShortProcessor(200, 160);
		fill(cyan, 2000, 0, 0, 200, 160);
		// The left half is brighter, for an uneven background.
		fill(cyan, 3000, 0, 0, 100, 160);
		int n = 0;
		// 3 rows by 4 columns makes 12 nuclei, centred at x 45..165 and y 40..120.
		for (int y = 40; y <= 120; y += 40)
			for (int x = 45; x <= 165; x += 40, n++)
			{
				// Six nuclei read 20000 and six read 24000, giving the mean of 22000 the tests
				// expect.
				cyan.setValue(n % 2 == 0 ? 20000 : 24000);
				cyan.fillOval(x - 13, y - 13, 26, 26);
			}
		// Lies inside the first nucleus, centred at (45,40).
		fill(cyan, 65535, 44, 39, 2, 2);
		save(reflect, reflected);
		save(cyan, image488);
	}
	
	public static void fill(ImageProcessor ip, int value, int x, int y, int width, int height)
	{
		ip.setValue(value);
		ip.setRoi(x, y, width, height);
		ip.fill();
		ip.resetRoi();
	}
	
	private static void save(ShortProcessor ip, File file)
	{
		// Callers pass paths in subfolders that may not exist yet.
		file.getParentFile().mkdirs();
		ip.resetMinAndMax();
		new FileSaver(new ImagePlus(file.getName(), ip)).saveAsTiff(file.getPath());
	}
}
