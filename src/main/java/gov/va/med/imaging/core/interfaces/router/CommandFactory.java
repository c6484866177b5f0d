/*
 * Wraps the arguments in a Command without checks; a wrong name or types shows only when the
 * router runs it.
 */
package gov.va.med.imaging.core.interfaces.router;

/**
 * Builds the named commands that a facade hands to the router.
 */
public class CommandFactory
{
	public <T> Command<T> createCommand(Class<T> resultClass, String commandName, 
			Class<?>[] parameterTypes, Object[] parameters)
	{
		return new Command<T>(resultClass, commandName, parameterTypes, parameters);
	}
}
