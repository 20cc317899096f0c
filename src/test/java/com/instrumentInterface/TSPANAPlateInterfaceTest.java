/*
 * Tests the plate lookup against a live database. Before each test it writes one row for a known
 * test ID and plate ID, and after each test it removes every row of that plate ID. One test reads
 * the pillar plate ID back; the other checks that a lookup fails when either ID differs.
 */
package main.java.com.instrumentInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

import main.java.exceptions.TSPTestException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the database that .ci/run starts and that tsp.properties names.
 */
public class TSPANAPlateInterfaceTest {
	private static final String TEST_ID = "ANAC80020220009999_20160503200559", PLATE_ID = "ANAC80020220009999";
	
	/**
	 * Runs one update with its string parameters bound in order, connecting with the url from
	 * tsp.properties and passing the whole property set as connection info.
	 */
	private void execute(String sql, String... values) throws Exception
	{
		Properties settings = new Properties();
		settings.load(getClass().getResourceAsStream("/tsp.properties"));
		try (Connection connection = DriverManager.getConnection(settings.getProperty("url"), settings);
			PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
				statement.setString(i + 1, values[i]);
			statement.executeUpdate();
		}
	}
	
	@Before
	public void insertPlate() throws Exception
	{
		// Deleting first ensures that a leftover row of this plate ID cannot clash with the insert
		// or give a second match.
		execute("DELETE FROM ana_plate_sample WHERE plate_id = ?", PLATE_ID);
		execute("INSERT INTO ana_plate_sample (test_id, plate_id, pillar_plate_id) VALUES (?, ?, ?)", TEST_ID, PLATE_ID, "PP-0042");
	}
	
	@After
	public void deletePlate() throws Exception
	{
		execute("DELETE FROM ana_plate_sample WHERE plate_id = ?", PLATE_ID);
	}
	
	@Test
	public void findsThePillarPlateOfTheRow() throws Exception
	{
		assertEquals("PP-0042", TSPANAPlateInterface.getANAPlateSampleInfo(TEST_ID, PLATE_ID).getPillarPlateID());
	}
	
	@Test
	public void otherPlateIdOrUnknownTestIdIsRefused() throws Exception
	{
		// The first pair has the right test ID with another plate ID; the second has the right
		// plate ID with another scan time. Both must fail with the exact message.
		for (String[] ids : new String[][] {{TEST_ID, "ANAC80020220000409"}, {"ANAC80020220009999_20990101000000", PLATE_ID}})
		{
			try
			{
				TSPANAPlateInterface.getANAPlateSampleInfo(ids[0], ids[1]);
				fail("no row matches " + ids[0] + " " + ids[1]);
			}
			catch (TSPTestException expected)
			{
				assertEquals("No ANA plate sample info for test ID " + ids[0] + " and plate ID " + ids[1], expected.getMessage());
			}
		}
	}
}
