package main.java.com.imagemodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import main.java.com.imageProcessException.ROIException;

import org.junit.Test;

public class ANA_ROI_ResultTest {
	
	/** A nucleus on row y whose pixels read the given 488 values; the reflected channel reads 0. */
	private static ROIClass nucleus(int y, int... readings)
	{
		ArrayList<ImagePixel> pixels = new ArrayList<ImagePixel>();
		for (int x = 0; x < readings.length; x++)
		{
			ImagePixel pixel = new ImagePixel(x, y);
			pixel.addGreyChannels(0);
			pixel.addGreyChannels(readings[x]);
			pixels.add(pixel);
		}
		return new ROIClass(pixels, false);
	}
	
	@Test
	public void signalsAverageNucleiAndSkipFewSaturatedPixels() throws Exception
	{
		// 100 pixels: 1..98 and two saturated, of which 1% (one) is skipped.
		int[] first = new int[100];
		for (int i = 0; i < 98; i++)
			first[i] = i + 1;
		first[98] = first[99] = 65535;
		// Each statistic is averaged over the two nuclei. The second reads 800 everywhere, so it
		// adds 800 to every one.
		ANA_ROI_Result result = new ANA_ROI_Result(new ArrayList<ROIClass>(Arrays.asList(
				nucleus(0, first), nucleus(1, 800, 800, 800, 800, 800, 800, 800, 800))), new ArrayList<ImagePixel>(), null, 0.5);
		
		// Kept: 1..98 and 65535, 99 readings; step (int)(99*0.125) = 12 gives 87 and 75.
		assertEquals(((4851 + 65535) / 99.0 + 800) / 2, result.getSignalMean(), 1e-9);
		assertEquals((87 + 800) / 2.0, result.getSignal125(), 1e-9);
		assertEquals((75 + 800) / 2.0, result.getSignalQ(), 1e-9);
		assertEquals(1, result.getRemovedSaturatedPxls());
	}
	
	@Test(expected = ROIException.class)
	public void noNucleusHasNoSignal() throws Exception
	{
		// An empty nucleus list gives ROIException.
		new ANA_ROI_Result(new ArrayList<ROIClass>(), null, null, 0).getSignals();
	}
	
	@Test
	public void orderStatisticsOfTheCommentsExample()
	{
		ArrayList<Integer> signals = new ArrayList<Integer>();
		for (int i = 1; i <= 100; i++)
			signals.add(i);
		// {mean of the top 10%, mean of the top 25%, 10th largest, 25th largest}: 91..100 average
		// 95.5, and 76..100 average 88.
		assertArrayEquals(new double[] {95.5, 88, 91, 76}, ANA_ROI_Result.getOrderStat(signals, new double[] {0.1, 0.25}), 1e-9);
		// 10% of 5 values is none: that order takes the largest, and the next order still counts.
		assertArrayEquals(new double[] {5, 4.5, 5, 4}, ANA_ROI_Result.getOrderStat(
				new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5)), new double[] {0.1, 0.4}), 1e-9);
	}
}
