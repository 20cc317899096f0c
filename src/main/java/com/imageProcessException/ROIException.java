/*
 * Checked exception carrying only a message, for region-of-interest failures.
 */
package main.java.com.imageProcessException;

@SuppressWarnings("serial")
public class ROIException extends Exception {

	public ROIException (String message)
	{
		super (message);
	}
}
