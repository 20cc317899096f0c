package main.java.com.instrumentInterface;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import main.java.com.dto.ANAPillarPlateInfo;
import main.java.exceptions.TSPTestException;

/**
 * Reads ANA plate sample info from the instrument's database, which tsp.properties on the
 * classpath names.
 */
public class TSPANAPlateInterface {
	
	private static final String SETTINGS = "/tsp.properties";
	
	/**
	 * testID is the plate ID, "_" and the scan time; plateID is the bare plate ID. Both must
	 * match one row, else TSPTestException.
	 */
	public static ANAPillarPlateInfo getANAPlateSampleInfo(String testID, String plateID) throws SQLException, TSPTestException
	{
		Properties settings = new Properties();
		try (InputStream in = TSPANAPlateInterface.class.getResourceAsStream(SETTINGS))
		{
			settings.load(in);
		}
		catch (IOException ex)
		{
			// Wrapped so callers handle one checked type for setup and query failures alike.
			throw new SQLException("Cannot read the database settings " + SETTINGS, ex);
		}
		try (Connection connection = DriverManager.getConnection(settings.getProperty("url"),
				settings.getProperty("user"), settings.getProperty("password"));
			PreparedStatement statement = connection.prepareStatement(
				"SELECT pillar_plate_id FROM ana_plate_sample WHERE test_id = ? AND plate_id = ?"))
		{
			statement.setString(1, testID);
			statement.setString(2, plateID);
			try (ResultSet result = statement.executeQuery())
			{
				// When several rows match, only the first one the database returns is used.
				if (!result.next())
				{
					// The tests compare this message word for word.
					throw new TSPTestException("No ANA plate sample info for test ID " + testID + " and plate ID " + plateID);
				}
				return new ANAPillarPlateInfo(result.getString(1));
			}
		}
	}
}
