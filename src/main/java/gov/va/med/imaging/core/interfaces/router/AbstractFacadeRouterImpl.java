/*
 * Each instance builds its own Router, and so does its data source lookup, at construction, using
 * the constructing thread's class loader.
 */
package gov.va.med.imaging.core.interfaces.router;

/**
 * Base of a facade: holds the router that runs its commands and the factory that builds them.
 */
public abstract class AbstractFacadeRouterImpl
{
	private final Router router = new Router();
	private final CommandFactory commandFactory = new CommandFactory();

	protected Router getRouter()
	{
		return router;
	}

	protected CommandFactory getCommandFactory()
	{
		return commandFactory;
	}
}
