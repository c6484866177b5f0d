/*
 * Provides storage operations (creating, reading, updating and deleting artifacts, instances,
 * providers, retention policies and related records) by wrapping each call as a router command
 * that runs synchronously. Each method asks the inherited command factory for a command picked by
 * a name string, passing a result class and matching arrays of parameter types and argument
 * values. The command is then linked to the command already held by the current transaction
 * context, so it runs as that command's child. It is then given to the inherited router, and its
 * result is returned unchanged. Apart from the lazily created singleton and its logger, calls
 * share no state.
 */
package gov.va.med.imaging.storage;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.core.interfaces.router.AbstractFacadeRouterImpl;
import gov.va.med.imaging.core.interfaces.router.Command;
import gov.va.med.imaging.exchange.business.storage.Artifact;
import gov.va.med.imaging.exchange.business.storage.ArtifactDescriptor;
import gov.va.med.imaging.exchange.business.storage.ArtifactInstance;
import gov.va.med.imaging.exchange.business.storage.ArtifactRetentionPolicy;
import gov.va.med.imaging.exchange.business.storage.KeyList;
import gov.va.med.imaging.exchange.business.storage.Provider;
import gov.va.med.imaging.exchange.business.storage.ProviderAvailability;
import gov.va.med.imaging.exchange.business.storage.RetentionPolicy;
import gov.va.med.imaging.exchange.business.storage.RetentionPolicyFulfillment;
import gov.va.med.imaging.exchange.business.storage.RetentionPolicyProviderMapping;
import gov.va.med.imaging.exchange.business.storage.StorageServerConfiguration;
import gov.va.med.imaging.exchange.business.storage.StorageTransaction;
import gov.va.med.imaging.exchange.business.storage.TransferStatistics;
import gov.va.med.imaging.transactioncontext.TransactionContext;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import org.apache.log4j.Logger;

/**
 * Facade that turns each storage call into a named command and hands it to the router. Every
 * method follows the same steps: build the command, tie it to the caller's command, run it and
 * wait for the result, which has the type the command was created with, and return it. Any
 * MethodException or ConnectionException raised while running the command passes straight through
 * to the caller.
 */
public class StorageDataSourceRouterImpl extends AbstractFacadeRouterImpl
implements StorageDataSourceRouter
{
	/**
	 * Holds the one shared instance; it stays null until the first getSingleton call creates it.
	 */
	private static StorageDataSourceRouterImpl singleton;
	
	/**
	 * Marked synchronized so that two threads making the first call at the same time cannot both
	 * see null and each build an instance; later calls just return the stored one.
	 */
	public synchronized static StorageDataSourceRouter getSingleton()
	{
		// Lazy creation: the constructor runs at most once through this path, on the first call.
		if(singleton == null)
			singleton = new StorageDataSourceRouterImpl();
		return singleton;
	}	
	
	/**
	 * Set once in the constructor and not changed afterwards.
	 */
	private Logger logger;
	private Logger getLogger()
	{
		return logger;
	}
	
	// prevent instantiation
	protected StorageDataSourceRouterImpl()
	{	
		// Uses getClass() rather than a fixed class literal, so an instance of a subclass logs
		// under the subclass's name.
		logger = Logger.getLogger(getClass());														
	}
	
	
	@Override
	public Artifact createArtifact(Artifact artifact) throws MethodException,
			ConnectionException 
	{
		// The name string picks the command to build. The Class array gives the parameter types in
		// the same order as the Object array gives the values. The Artifact.class argument fixes
		// the result type that doSynchronously returns below, so both arrays must stay aligned if
		// parameters are added.
		Command<Artifact> command = getCommandFactory().createCommand(Artifact.class, 
				"PostArtifactCommand", 
				new Class[]{Artifact.class}, new Object[]{artifact});
		
		// Reads the caller's context to find the id of the command currently running, which
		// becomes this command's parent.
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		// Both links are set before the command reaches the router, so the routed command already
		// carries its parent id when it runs.
		command.setChildCommand(true);
		// The parent id comes from the context read above, so nested calls made while a command
		// runs are grouped under that command.
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		// Waits until the command finishes. The result has the type that was passed to createCommand.
		Artifact commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public ArtifactInstance createArtifactInstance(
			ArtifactInstance artifactInstance) throws MethodException,
			ConnectionException 
	{
		// Same pattern as createArtifact, but a different command name and ArtifactInstance as
		// both the parameter type and the result type.
		Command<ArtifactInstance> command = getCommandFactory().createCommand(ArtifactInstance.class, 
				"PostArtifactInstanceCommand", 
				new Class[]{ArtifactInstance.class}, new Object[]{artifactInstance});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		// Blocks the calling thread until the router finishes the command; exceptions from the
		// command reach the caller without being wrapped.
		ArtifactInstance commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public ArtifactRetentionPolicy createArtifactRetentionPolicy(
			ArtifactRetentionPolicy artifactRetentionPolicy)
			throws MethodException, ConnectionException 
	{
		// Creation path for artifact retention policies. The single-element arrays pair
		// ArtifactRetentionPolicy.class at index 0 with the given value at index 0.
		Command<ArtifactRetentionPolicy> command = getCommandFactory().createCommand(ArtifactRetentionPolicy.class, 
				"PostArtifactRetentionPolicyCommand", 
				new Class[]{ArtifactRetentionPolicy.class}, new Object[]{artifactRetentionPolicy});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		ArtifactRetentionPolicy commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public ProviderAvailability createProviderAvailability(
			ProviderAvailability providerAvailability) throws MethodException,
			ConnectionException 
	{
		// The declared parameter type ProviderAvailability.class stays in the Class array even
		// when the value passed in is null, because the types are listed explicitly and not read
		// from the values.
		Command<ProviderAvailability> command = getCommandFactory().createCommand(ProviderAvailability.class, 
				"PostProviderAvailabilityCommand", 
				new Class[]{ProviderAvailability.class}, new Object[]{providerAvailability});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		ProviderAvailability commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Provider createProvider(Provider provider) throws MethodException,
			ConnectionException 
	{
		// The Provider object is both the only argument and the result type, so the router gives
		// back a Provider built by the command.
		Command<Provider> command = getCommandFactory().createCommand(Provider.class, 
				"PostProviderCommand", 
				new Class[]{Provider.class}, new Object[]{provider});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Provider commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public RetentionPolicyFulfillment createRetentionPolicyFulfillment(
			RetentionPolicyFulfillment retentionPolicyFulfillment)
			throws MethodException, ConnectionException 
	{
		// Creation path for retention policy fulfillments, built with the same one-argument layout
		// as the other create methods.
		Command<RetentionPolicyFulfillment> command = getCommandFactory().createCommand(RetentionPolicyFulfillment.class, 
				"PostRetentionPolicyFulfillmentCommand", 
				new Class[]{RetentionPolicyFulfillment.class}, new Object[]{retentionPolicyFulfillment});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		RetentionPolicyFulfillment commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public RetentionPolicyProviderMapping createRetentionPolicyProviderMapping(
			RetentionPolicyProviderMapping retentionPolicyProviderMapping)
			throws MethodException, ConnectionException 
	{
		// Creates a mapping between a retention policy and a provider; the record's own type is
		// both the parameter type and the result type.
		Command<RetentionPolicyProviderMapping> command = getCommandFactory().createCommand(RetentionPolicyProviderMapping.class, 
				"PostRetentionPolicyProviderMappingCommand", 
				new Class[]{RetentionPolicyProviderMapping.class}, new Object[]{retentionPolicyProviderMapping});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		RetentionPolicyProviderMapping commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public StorageTransaction createStorageTransaction(
			StorageTransaction storageTransaction) throws MethodException,
			ConnectionException 
	{
		// Records a storage transaction through its own named command; the result is the
		// StorageTransaction produced by that command.
		Command<StorageTransaction> command = getCommandFactory().createCommand(StorageTransaction.class, 
				"PostStorageTransactionCommand", 
				new Class[]{StorageTransaction.class}, new Object[]{storageTransaction});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		StorageTransaction commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public TransferStatistics createTransferStatistics(
			TransferStatistics transferStatistics) throws MethodException,
			ConnectionException 
	{
		// Creates transfer statistics. Like every create method here, it passes one argument and
		// expects a value of the same type back.
		Command<TransferStatistics> command = getCommandFactory().createCommand(TransferStatistics.class, 
				"PostTransferStatisticsCommand", 
				new Class[]{TransferStatistics.class}, new Object[]{transferStatistics});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		TransferStatistics commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Boolean deleteProviderAvailability(Integer providerAvailabilityId)
			throws MethodException, ConnectionException 
	{
		// Deletes take only an Integer id, not the whole object, so Integer.class is the declared
		// parameter type. The command result is a Boolean.
		Command<Boolean> command = getCommandFactory().createCommand(Boolean.class, 
				"DeleteProviderAvailabilityCommand", 
				new Class[]{Integer.class}, new Object[]{providerAvailabilityId});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Boolean commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Boolean deleteRetentionPolicyProviderMapping(Integer retentionPolicyProviderMappingId)
			throws MethodException, ConnectionException 
	{
		// Same delete layout as deleteProviderAvailability: one Integer id in, a Boolean result
		// out, under a different command name.
		Command<Boolean> command = getCommandFactory().createCommand(Boolean.class, 
				"DeleteRetentionPolicyProviderMappingCommand", 
				new Class[]{Integer.class}, new Object[]{retentionPolicyProviderMappingId});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Boolean commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Artifact getArtifactAndInstancesById(Integer artifactId)
			throws MethodException, ConnectionException 
	{
		// Looks up an artifact by numeric id. Integer.class lines up with the boxed id at index 0.
		Command<Artifact> command = getCommandFactory().createCommand(Artifact.class, 
				"GetArtifactAndInstancesByIdCommand", 
				new Class[]{Integer.class}, new Object[]{artifactId});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Artifact commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Artifact getArtifactAndInstancesByKeyList(KeyList keyList)
			throws MethodException, ConnectionException 
	{
		// Same artifact-and-instances lookup, keyed by a KeyList instead of an id; the Class array
		// names KeyList.class to match.
		Command<Artifact> command = getCommandFactory().createCommand(Artifact.class, 
				"GetArtifactAndInstancesByKeyListCommand", 
				new Class[]{KeyList.class}, new Object[]{keyList});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Artifact commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Artifact getArtifactAndInstancesByToken(String artifactToken)
			throws MethodException, ConnectionException 
	{
		// Token-based variant of the artifact-and-instances lookup; the token travels as the
		// single String argument.
		Command<Artifact> command = getCommandFactory().createCommand(Artifact.class, 
				"GetArtifactAndInstancesByTokenCommand", 
				new Class[]{String.class}, new Object[]{artifactToken});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Artifact commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Artifact getArtifactAsGraphById(Integer artifactId)
			throws MethodException, ConnectionException 
	{
		// Id-based graph lookup. Its command name differs from GetArtifactAndInstancesByIdCommand
		// even though both take an Integer and return an Artifact.
		Command<Artifact> command = getCommandFactory().createCommand(Artifact.class, 
				"GetArtifactAsGraphByIdCommand", 
				new Class[]{Integer.class}, new Object[]{artifactId});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Artifact commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Artifact getArtifactAsGraphByToken(String artifactToken)
			throws MethodException, ConnectionException 
	{
		// Token-based graph lookup. It shares the String parameter layout of the other token
		// methods, with its own command name.
		Command<Artifact> command = getCommandFactory().createCommand(Artifact.class, 
				"GetArtifactAsGraphByTokenCommand", 
				new Class[]{String.class}, new Object[]{artifactToken});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Artifact commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Artifact getArtifactByToken(String artifactToken)
			throws MethodException, ConnectionException 
	{
		// Plain lookup by token: the third command that takes one String and returns an Artifact,
		// told apart only by its command name.
		Command<Artifact> command = getCommandFactory().createCommand(Artifact.class, 
				"GetArtifactByTokenCommand", 
				new Class[]{String.class}, new Object[]{artifactToken});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Artifact commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public String getCurrentWriteLocation(Provider provider)
			throws MethodException, ConnectionException 
	{
		// The result type here is String, so createCommand gets String.class and doSynchronously
		// returns a String for the given provider.
		Command<String> command = getCommandFactory().createCommand(String.class, 
				"GetCurrentWriteLocationCommand", 
				new Class[]{Provider.class}, new Object[]{provider});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		String commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public StorageServerConfiguration getStorageServerConfiguration()
			throws MethodException, ConnectionException 
	{
		// Takes no arguments, so both arrays are empty and of equal length zero; the command still
		// needs the result class to type its return.
		Command<StorageServerConfiguration> command = getCommandFactory().createCommand(StorageServerConfiguration.class, 
				"GetStorageServerConfigurationCommand", 
				new Class[]{}, new Object[]{});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		// Like every other method, this still goes through the router as a child of the current
		// command, even without any input.
		StorageServerConfiguration commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public ArtifactInstance updateArtifactInstance(
			ArtifactInstance artifactInstance) throws MethodException,
			ConnectionException 
	{
		// Update path for artifact instances. It uses a Put command name but the same
		// one-argument, same-type-result layout as the create methods.
		Command<ArtifactInstance> command = getCommandFactory().createCommand(ArtifactInstance.class, 
				"PutArtifactInstanceCommand", 
				new Class[]{ArtifactInstance.class}, new Object[]{artifactInstance});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		ArtifactInstance commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public ArtifactRetentionPolicy updateArtifactRetentionPolicy(
			ArtifactRetentionPolicy artifactRetentionPolicy)
			throws MethodException, ConnectionException 
	{
		// Updates an artifact retention policy; the updated record is the only argument and also
		// the result type.
		Command<ArtifactRetentionPolicy> command = getCommandFactory().createCommand(ArtifactRetentionPolicy.class, 
				"PutArtifactRetentionPolicyCommand", 
				new Class[]{ArtifactRetentionPolicy.class}, new Object[]{artifactRetentionPolicy});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		ArtifactRetentionPolicy commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public ProviderAvailability updateProviderAvailability(
			ProviderAvailability providerAvailability) throws MethodException,
			ConnectionException 
	{
		// Updates provider availability; aside from the command name, the arrays and result class
		// match createProviderAvailability.
		Command<ProviderAvailability> command = getCommandFactory().createCommand(ProviderAvailability.class, 
				"PutProviderAvailabilityCommand", 
				new Class[]{ProviderAvailability.class}, new Object[]{providerAvailability});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		ProviderAvailability commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public Provider updateProvider(Provider provider) throws MethodException,
			ConnectionException 
	{
		// Updates a provider; aside from the command name, the layout matches createProvider.
		Command<Provider> command = getCommandFactory().createCommand(Provider.class, 
				"PutProviderCommand", 
				new Class[]{Provider.class}, new Object[]{provider});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		Provider commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public RetentionPolicy updateRetentionPolicy(
			ArtifactDescriptor artifactDescriptor,
			RetentionPolicy retentionPolicy) throws MethodException,
			ConnectionException 
	{
		// The only method here with two arguments. Index 0 pairs ArtifactDescriptor.class with
		// artifactDescriptor and index 1 pairs RetentionPolicy.class with retentionPolicy, so
		// reordering one array without the other would mismatch types and values.
		Command<RetentionPolicy> command = getCommandFactory().createCommand(RetentionPolicy.class, 
				"PutRetentionPolicyCommand", 
				new Class[]{ArtifactDescriptor.class, RetentionPolicy.class}, new Object[]{artifactDescriptor, retentionPolicy});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		// The result is typed as RetentionPolicy, matching the RetentionPolicy.class passed to
		// createCommand, not the descriptor type.
		RetentionPolicy commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}

	@Override
	public RetentionPolicyProviderMapping updateRetentionPolicyProviderMapping(
			RetentionPolicyProviderMapping retentionPolicyProviderMapping)
			throws MethodException, ConnectionException 
	{
		// Updates a retention-policy-to-provider mapping with the one-argument layout; the
		// record's type is also the result type.
		Command<RetentionPolicyProviderMapping> command = getCommandFactory().createCommand(RetentionPolicyProviderMapping.class, 
				"PutRetentionPolicyProviderMappingCommand", 
				new Class[]{RetentionPolicyProviderMapping.class}, new Object[]{retentionPolicyProviderMapping});
		
		TransactionContext transactionContext = TransactionContextFactory.get();
		
		command.setChildCommand(true);
		command.setParentCommandIdString(transactionContext.getCommandId()); 

		// The same blocking call as elsewhere: the method returns only after the command finishes
		// or throws.
		RetentionPolicyProviderMapping commandResult = getRouter().doSynchronously(command);
			
		return commandResult;
	}
}
