/*
 * Checked failure of a command at its data source; Command also wraps unexpected errors in it,
 * keeping the cause.
 */
package gov.va.med.imaging.core.interfaces.exceptions;

/**
 * A command reached its data source but could not be carried out there.
 */
public class MethodException extends Exception
{
	public MethodException(String message)
	{
		super(message);
	}

	public MethodException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
