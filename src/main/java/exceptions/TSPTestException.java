/*
 * Checked, message-only exception; the plate lookup throws it when no row matches.
 */
package main.java.exceptions;

@SuppressWarnings("serial")
public class TSPTestException extends Exception {

	public TSPTestException (String message)
	{
		super(message);
	}
}
