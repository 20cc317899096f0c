/*
 * Tests cell recognition end to end on a drawn image pair, and the nucleus rule on a hand-made
 * image. The first test runs runANA_ROI on files that DrawnChip writes into a temporary folder,
 * then checks the nuclei, the signal statistics, the cell pixel ratio and the files written to the
 * log folder. The second feeds one image to both channel methods and checks which blobs pass the
 * size and circularity rule.
 */
package main.java.com.ANAChipImage;

import static org.junit.Assert.assertEquals;
import ij.ImagePlus;
import ij.process.ShortProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import main.java.com.imagemodel.ANA_ROI_Result;
import main.java.com.imagemodel.ROIClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import test.DrawnChip;

public class ANA_CellRecognitionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void runANA_ROI_findsNucleiSignalAndCellRatio() throws Exception
	{
		File reflected = new File(tmp.getRoot(), "reflect/chip.tif");
		File image488 = new File(tmp.getRoot(), "488/chip.tif");
		DrawnChip.writePair(reflected, image488);
		File log = new File(tmp.getRoot(), "log");
		
		// The list puts the reflected file first, as runANA_ROI expects; mirroring and watershed
		// are both off.
		ANA_ROI_Result result = ANA_CellRecognition.runANA_ROI(new ArrayList<File>(Arrays.asList(reflected, image488)), log, false, false);
		
		assertEquals(DrawnChip.NUCLEI, result.getNucleusList().size());
		// Half of the nuclei read 20000, half 24000; the four saturated pixels are skipped.
		assertEquals(22000, result.getSignalMean(), 1e-6);
		assertEquals(4, result.getRemovedSaturatedPxls());
		// The ratio is cell pixels over the whole crop: 300 / (160*130) = 300/20800, about 0.0144.
		assertEquals(DrawnChip.CELL_PIXELS / (double) (DrawnChip.CHIP_WIDTH * DrawnChip.CHIP_HEIGHT), result.getCellPixelRatio(), 1e-9);
		String[] written = log.list();
		Arrays.sort(written);
		// The test expects the two crops as numbered TIFFs and the nucleus mask as one JPEG with
		// suffix _0.
		assertEquals(Arrays.asList("chip.tif_0.tif", "chip.tif_1.tif", "chip.tif_nucleus_0.jpg"), Arrays.asList(written));
	}
	
	@Test
	public void nucleusRuleDropsSmallLargeAndLongBlobs() throws Exception
	{
		ShortProcessor ip = new ShortProcessor(160, 130);
		// The background reads 2000 on the right half and 3000 on the left, so it is not uniform
		// under the blobs.
		DrawnChip.fill(ip, 2000, 0, 0, 160, 130);
		DrawnChip.fill(ip, 3000, 0, 0, 80, 130);
		ip.setValue(20000);
		ip.fillOval(10, 10, 26, 26);   // 540 pixels: a nucleus
		ip.fillOval(60, 10, 16, 16);   // too small
		ip.fillOval(100, 60, 46, 46);  // too large
		DrawnChip.fill(ip, 20000, 10, 60, 10, 60); // 600 pixels, not round
		ip.resetMinAndMax();
		ImagePlus image = new ImagePlus("chip", ip);
		
		ArrayList<ROIClass> nuclei = ANA_CellRecognition.cyanChannelBased(image, true, false);
		// The reflected path runs on the same image: index 0 must match the cyan result, and index
		// 1 keeps all four blobs, rejected ones included.
		ArrayList<ROIClass>[] reflectROIs = ANA_CellRecognition.reflectChannelBased(image, true, false);
		
		assertEquals(1, nuclei.size());
		assertEquals(540, nuclei.get(0).getArea());
		assertEquals(1, reflectROIs[0].size());
		assertEquals(4, reflectROIs[1].size());
		// Pixel (22,22) lies inside the first oval, so it must still read 20000 after both calls.
		assertEquals("grey values kept", 20000, image.getPixel(22, 22)[0]);
	}
}
