/*
 * Tests the ChipImageFunction helpers on small drawn images. The cases are grouping a binary image
 * into ROIs with area, circularity, bounds and centre; refusing image lists of unequal size;
 * copying chip signals into ROI pixels and masking the rest; background subtraction; and cropping
 * a raw image with mirroring, then saving one JPEG per channel. Each test builds its own
 * processors.
 */
package main.java.com.imagefunction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ByteProcessor;
import ij.process.ShortProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import main.java.com.chipmodel.ChipInfo;
import main.java.com.imageProcessException.ChipInfoException;
import main.java.com.imagemodel.ImagePixel;
import main.java.com.imagemodel.ROIClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import test.DrawnChip;

public class ChipImageFunctionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void binaryImageGroupsIntoROIsWithTheirGeometry() throws Exception
	{
		ByteProcessor binary = new ByteProcessor(20, 12);
		// A 5x5 and a 3x3 white square, apart and off the border, give two ROIs of 25 and 9
		// pixels; 34 is their sum.
		DrawnChip.fill(binary, 255, 2, 2, 5, 5);
		DrawnChip.fill(binary, 255, 12, 3, 3, 3);
		
		ArrayList<ROIClass> rois = ChipImageFunction.getROIsFromANABinaryImage(new ImagePlus("binary", binary), true);
		// Sorting by area puts the 3x3 square first, whatever order the ROIs come back in.
		Collections.sort(rois, (a, b) -> a.getArea() - b.getArea());
		
		assertEquals(2, rois.size());
		assertEquals(34, ChipImageFunction.getAllCellPixel_ROI().size());
		ROIClass square3 = rois.get(0), square5 = rois.get(1);
		assertEquals(9, square3.getArea());
		// Circularity here is 4*pi*area over perimeter squared, with a perimeter of 8 for the 3x3
		// square: 4*pi*9/64, about 1.767.
		assertEquals(4 * Math.PI * 9 / 64, square3.getCircularity(), 1e-5);
		// Cleaning removes the outer layer of the 5x5 square: 3x3 pixels around (4,4) stay.
		assertEquals(25, square5.getArea());
		assertEquals(9, square5.getRoiPixels().size());
		// The bounds and centre come from the 9 pixels left after cleaning, x and y from 3 to 5
		// around (4,4), while the area still counts all 25.
		assertEquals(Arrays.asList(3, 5, 3, 5, 4, 4), Arrays.asList(square5.getMinX(), square5.getMaxX(),
				square5.getMinY(), square5.getMaxY(), square5.getCenterX(), square5.getCenterY()));
	}
	
	@Test(expected = ChipInfoException.class)
	public void imagesOfDifferentSizesAreRefused() throws Exception
	{
		// A 4x3 image and a 4x4 image cannot form one chip, so ChipInfoException is expected.
		ChipImageFunction.convertImagePlusToChipInfo(new ArrayList<ImagePlus>(Arrays.asList(
				new ImagePlus("a", new ShortProcessor(4, 3)), new ImagePlus("b", new ShortProcessor(4, 4)))));
	}
	
	@Test
	public void roiTakesChipSignalsAndMasksTheRest() throws Exception
	{
		ShortProcessor reflect = new ShortProcessor(4, 3), cyan = new ShortProcessor(4, 3);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 3; y++)
			{
				// Each value encodes its place, reflected 100+10x+y and cyan 200+10x+y, so (2,1)
				// reads 121 and 221.
				reflect.set(x, y, 100 + 10 * x + y);
				cyan.set(x, y, 200 + 10 * x + y);
			}
		ChipInfo chip = ChipImageFunction.convertImagePlusToChipInfo(new ArrayList<ImagePlus>(Arrays.asList(
				new ImagePlus("reflect", reflect), new ImagePlus("cyan", cyan))));
		ArrayList<ImagePixel> pixels = new ArrayList<ImagePixel>();
		// The ROI pixels are (1,1) and (2,1), each starting with one channel of 255.
		for (int x = 1; x <= 2; x++)
		{
			pixels.add(new ImagePixel(x, 1));
			pixels.get(x - 1).addGreyChannels(255);
		}
		ArrayList<ROIClass> rois = new ArrayList<ROIClass>(Arrays.asList(new ROIClass(pixels, false)));
		
		ChipImageFunction.getROIPixelSignalFromChip(rois, chip);
		// The chip signals replace the 255. The ROI maximum per channel comes from (2,1), above
		// the 111 and 211 of (1,1).
		assertEquals(Arrays.asList(121, 221), pixels.get(1).getGreyChannels());
		assertEquals(Arrays.asList(121, 221), rois.get(0).getMaxSignalList());
		
		ChipImageFunction.imageLogic_AND(rois, chip);
		// After the AND, a pixel outside the ROI reads 65535 in both channels, while key 10001
		// (pixel (1,1) by x*10000+y) keeps 111 and 211.
		assertEquals(Arrays.asList(65535, 65535), chip.getChipImageHM().get(0).getGreyChannels());
		assertEquals(Arrays.asList(111, 211), chip.getChipImageHM().get(10001).getGreyChannels());
	}
	
	@Test
	public void backgroundIsSubtractedWithSmoothing()
	{
		ByteProcessor light = new ByteProcessor(30, 30);
		DrawnChip.fill(light, 100, 0, 0, 30, 30);
		light.set(15, 15, 20);
		ImagePlus subtracted = ChipImageFunction.substractBackground(new ImagePlus("light", light), false);
		// The flat area is expected at 255 and the dark pixel at 175, 80 lower, the same drop it
		// had from 100 to 20.
		assertEquals(255, subtracted.getProcessor().get(3, 3));
		assertEquals(175, subtracted.getProcessor().get(15, 15));
	}
	
	@Test
	public void mirroredChipStaysWithinTheChipAndSaves() throws Exception
	{
		ShortProcessor raw = new ShortProcessor(30, 20);
		// A 10x6 chip at (5,4) reads 30000, above the threshold of 20000 passed below, and its
		// first row reads 40000.
		DrawnChip.fill(raw, 30000, 5, 4, 10, 6);
		DrawnChip.fill(raw, 40000, 5, 4, 10, 1);
		String path = new File(tmp.getRoot(), "raw.tif").getPath();
		new FileSaver(new ImagePlus("raw", raw)).saveAsTiff(path);
		
		// The same file serves as the main image and as the only file of the list, with mirroring
		// on.
		ChipInfo chip = ChipImageFunction.getANAChipInfoFromRawImage(path, new ArrayList<String>(Arrays.asList(path)), 20000, true);
		
		// 60 pixels is exactly the 10x6 chip, so the crop keeps no background.
		assertEquals(60, chip.getChipImageHM().size());
		for (Map.Entry<Integer, ImagePixel> pixel : chip.getChipImageHM().entrySet())
		{
			assertEquals(pixel.getValue().getPixelHashMapKey(), (int) pixel.getKey());
			// The chip's first row (40000) is mirrored to its last, y=5.
			assertEquals(pixel.getValue().getPixelY() == 5 ? 40000 : 30000, (int) pixel.getValue().getGreyChannels().get(1));
		}
		File folder = tmp.newFolder("out");
		// The test expects index -1 to write one JPEG per channel, chip_0 and chip_1.
		ChipImageFunction.saveChipInfoToImages("chip", chip, -1, folder.getPath());
		String[] written = folder.list();
		Arrays.sort(written);
		assertArrayEquals(new String[] {"chip_0.jpg", "chip_1.jpg"}, written);
	}
}
