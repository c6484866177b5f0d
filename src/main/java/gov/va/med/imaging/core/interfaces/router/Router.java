/*
 * Holds one data source, found when the Router is built, and runs each command on it in the
 * calling thread after a debug log line.
 */
package gov.va.med.imaging.core.interfaces.router;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.apache.log4j.Logger;

/**
 * Runs commands in the calling thread against the first data source that ServiceLoader finds.
 */
public class Router
{
	private final Logger logger = Logger.getLogger(Router.class);
	private final DataSourceSpi dataSource;

	public Router()
	{
		Iterator<DataSourceSpi> dataSources = ServiceLoader.load(DataSourceSpi.class).iterator();
		// ServiceLoader searches the thread's context class loader and makes a fresh instance for
		// each Router, so two Routers hold separate data sources.
		dataSource = dataSources.hasNext() ? dataSources.next() : null;
	}

	public <T> T doSynchronously(Command<T> command) 
	throws MethodException, ConnectionException
	{
		// A missing data source is reported per call, not at construction, so building a Router
		// with none registered succeeds.
		if(dataSource == null)
			throw new ConnectionException("No data source is registered for " + DataSourceSpi.class.getName());
		if(command.isChildCommand())
			logger.debug("Running " + command.getCommandName() + ", child of command " + command.getParentCommandIdString());
		else
			logger.debug("Running " + command.getCommandName());
		return command.callSynchronously(dataSource);
	}
}
