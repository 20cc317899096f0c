/*
 * Tests the statistics in math_methods on float lists. It covers the median for odd and even
 * counts, the standard deviation and the median of the top 10%. It also covers quartiles and
 * thirds, and the exceptions thrown when a list is too short.
 */
package test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class math_methodsTest {
	private final math_methods math = new math_methods();
	
	/**
	 * Boxes the float arguments into a mutable list.
	 */
	private static List<Float> list(float... values)
	{
		List<Float> list = new ArrayList<Float>();
		for (float value : values)
			list.add(value);
		return list;
	}
	
	@Test
	public void mediansOfOddAndEvenLists()
	{
		assertEquals(2f, math.median(list(3, 1, 2)), 0);
		assertEquals(2.5f, math.median(list(4, 1, 3, 2)), 0);
		// 2.138 is the sample standard deviation: the mean is 5 and the squared deviations sum to
		// 32, so sqrt(32/7). Dividing by 8 would give 2.
		assertEquals(2.138f, math.std(list(2, 4, 4, 4, 5, 5, 7, 9)), 1e-3);
		// The top 10% of 10 values is the largest; of 30 values it is 30, 29, 28.
		assertEquals(10f, math.median_top_10_percent(list(3, 1, 2, 4, 5, 6, 7, 8, 9, 10)), 0);
		List<Float> thirty = new ArrayList<Float>();
		for (int i = 1; i <= 30; i++)
			thirty.add((float) i);
		assertEquals(29f, math.median_top_10_percent(thirty), 0);
	}
	
	@Test
	public void quartilesAndThirdsNeedEnoughValues() throws Exception
	{
		assertArrayEquals(new float[] {2, 4}, math.quartiles(list(5, 1, 4, 2, 3)), 0);
		// The test expects quartiles 2 and 4 for 1 to 5, and third medians 2, 5 and 7 for 7 down
		// to 1.
		assertArrayEquals(new float[] {2, 5, 7}, math.oneThirdMedian(list(7, 6, 5, 4, 3, 2, 1)), 0);
		for (List<Float> tooFew : Arrays.asList(list(1, 2), list(1, 2, 3, 4, 5)))
		{
			try
			{
				// Two values are too few for quartiles and five are too few for thirds; each
				// message names its method.
				if (tooFew.size() < 3)
					math.quartiles(tooFew);
				else
					math.oneThirdMedian(tooFew);
				fail("too few values: " + tooFew);
			}
			catch (Exception expected)
			{
				assertEquals(tooFew.size() < 3 ? "Not enough members in group to calculate Quartiles"
						: "Not enough members in group to calculate oneThirdMedian", expected.getMessage());
			}
		}
	}
}
