/*
 * A command names a data-source method and carries its argument types and values.
 * callSynchronously derives the method name, finds that public method on the data source's class
 * by reflection, invokes it and casts the result to resultClass. Router reads the child and
 * parent-id fields only to word its debug message.
 */
package gov.va.med.imaging.core.interfaces.router;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;

import java.lang.reflect.InvocationTargetException;

/**
 * A named call to a data source. PostArtifactCommand, for one, calls the data source's public
 * method postArtifact that takes exactly the command's parameter types.
 */
public class Command<T>
{
	private final Class<T> resultClass;
	private final String commandName;
	private final Class<?>[] parameterTypes;
	/**
	 * Both arrays are kept as passed, not copied; the types must equal the method's declared types
	 * exactly, and the values follow them in order.
	 */
	private final Object[] parameters;
	private boolean childCommand;
	private String parentCommandIdString;

	public Command(Class<T> resultClass, String commandName, Class<?>[] parameterTypes, Object[] parameters)
	{
		this.resultClass = resultClass;
		this.commandName = commandName;
		this.parameterTypes = parameterTypes;
		this.parameters = parameters;
	}

	public String getCommandName()
	{
		return commandName;
	}

	public boolean isChildCommand()
	{
		return childCommand;
	}

	public void setChildCommand(boolean childCommand)
	{
		this.childCommand = childCommand;
	}

	public String getParentCommandIdString()
	{
		return parentCommandIdString;
	}

	public void setParentCommandIdString(String parentCommandIdString)
	{
		this.parentCommandIdString = parentCommandIdString;
	}

	/**
	 * A MethodException or ConnectionException thrown by the data source passes through; any
	 * other failure becomes a MethodException.
	 */
	T callSynchronously(DataSourceSpi dataSource) 
	throws MethodException, ConnectionException
	{
		// Lower-cases the first letter and drops a trailing Command, so PostArtifactCommand gives
		// postArtifact. An empty name throws StringIndexOutOfBoundsException here, outside the
		// try.
		String methodName = Character.toLowerCase(commandName.charAt(0)) + commandName.substring(1).replaceFirst("Command$", "");
		try
		{
			// getMethod finds public methods only, and only with exactly these types, so a subtype
			// in parameterTypes finds nothing. A null result passes the cast, while a result of
			// the wrong type throws ClassCastException, reported below.
			return resultClass.cast(dataSource.getClass().getMethod(methodName, parameterTypes).invoke(dataSource, parameters));
		}
		catch(NoSuchMethodException x)
		{
			throw new MethodException("The data source has no method " + methodName + " for " + commandName, x);
		}
		catch(InvocationTargetException x)
		{
			// The data source's own checked failures reach the caller unchanged; anything else, a
			// NullPointerException for one, becomes a MethodException with that cause.
			if(x.getCause() instanceof MethodException)
				throw (MethodException)x.getCause();
			if(x.getCause() instanceof ConnectionException)
				throw (ConnectionException)x.getCause();
			throw new MethodException(commandName + " failed", x.getCause());
		}
		catch(ReflectiveOperationException | RuntimeException x)
		{
			// This catch gets illegal access, bad arguments and failed casts, and must follow the
			// two narrower catches, which Java would otherwise reject as already caught.
			throw new MethodException(commandName + " failed", x);
		}
	}
}
