/*
 * Checked failure that Router raises when no data source is registered.
 */
package gov.va.med.imaging.core.interfaces.exceptions;

/**
 * A command could not reach a data source.
 */
public class ConnectionException extends Exception
{
	public ConnectionException(String message)
	{
		super(message);
	}
}
