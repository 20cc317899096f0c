/*
 * Checked exception carrying only a message, raised when chip image data cannot be built.
 */
package main.java.com.imageProcessException;

@SuppressWarnings("serial")
public class ChipInfoException extends Exception {

	public ChipInfoException (String message)
	{
		super(message);
	}
}
