/*
 * Exercises each group of StorageDataSourceRouter calls through the facade from getSingleton. Each
 * test uses its own tokens and checks only the records it made, rather than counting everything
 * stored. The last two tests build their own Router or facade to reach the failure paths: a
 * command no data-source method matches, a null argument, and no registered data source.
 */
package gov.va.med.imaging.storage;

import static org.junit.Assert.*;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.core.interfaces.router.CommandFactory;
import gov.va.med.imaging.core.interfaces.router.Router;
import gov.va.med.imaging.exchange.business.storage.*;

import org.junit.Test;

/**
 * One test a job, each through the facade and the router, which find the storage server's
 * stand-in as a caller's program would; then the routing rule's error paths.
 */
public class StorageDataSourceRouterImplTest
{
	private final StorageDataSourceRouter router = StorageDataSourceRouterImpl.getSingleton();

	@Test
	public void artifactsAreFoundByTokenIdAndKeyListWithTheListsEachLookupLoads() throws Exception
	{
		Artifact artifact = new Artifact();
		artifact.setToken("token-artifacts");
		artifact.setKeyList(new KeyList());
		artifact.getKeyList().add("a");
		artifact.getKeyList().add("b");
		// The key list is set before create, so the stored artifact can later be matched by a
		// separate KeyList with the same two keys.
		Integer id = router.createArtifact(artifact).getId();
		ArtifactInstance instance = new ArtifactInstance();
		instance.setArtifactId(id);
		Integer instanceId = router.createArtifactInstance(instance).getId();

		KeyList sameKeys = new KeyList();
		sameKeys.add("a");
		sameKeys.add("b");
		// A different KeyList object with equal contents must find the artifact, and its first
		// instance must be the one made above.
		assertEquals(instanceId, router.getArtifactAndInstancesByKeyList(sameKeys).getArtifactInstances().get(0).getId());
		assertEquals(1, router.getArtifactAndInstancesById(id).getArtifactInstances().size());
		assertTrue(router.getArtifactAndInstancesByToken("token-artifacts").getArtifactRetentionPolicies().isEmpty());
		assertEquals(1, router.getArtifactAsGraphById(id).getArtifactInstances().size());
		// The plain token lookup still gives the id but no instances, though one is stored for
		// this artifact.
		Artifact plain = router.getArtifactByToken("token-artifacts");
		assertEquals(id, plain.getId());
		assertTrue(plain.getArtifactInstances().isEmpty());
		try
		{
			// An unknown token must throw rather than return null, and the message must name the
			// token.
			router.getArtifactByToken("token-unknown");
			fail();
		}
		catch(MethodException x)
		{
			assertTrue(x.getMessage().contains("token-unknown"));
		}
	}

	@Test
	public void artifactInstancesAreUpdatedByIdOnly() throws Exception
	{
		ArtifactInstance instance = router.createArtifactInstance(new ArtifactInstance());
		ArtifactInstance update = new ArtifactInstance();
		update.setId(instance.getId());
		// The update returns the object passed, not a copy; then -1, an id never issued, must fail
		// with a message naming the type and the id.
		assertSame(update, router.updateArtifactInstance(update));
		update.setId(-1);
		try
		{
			router.updateArtifactInstance(update);
			fail();
		}
		catch(MethodException x)
		{
			assertTrue(x.getMessage().contains("ArtifactInstance has id -1"));
		}
	}

	@Test
	public void artifactRetentionPoliciesShowInTheGraph() throws Exception
	{
		Artifact artifact = new Artifact();
		artifact.setToken("token-policies");
		Integer id = router.createArtifact(artifact).getId();
		ArtifactRetentionPolicy policy = router.createArtifactRetentionPolicy(new ArtifactRetentionPolicy());
		ArtifactRetentionPolicy update = new ArtifactRetentionPolicy();
		update.setId(policy.getId());
		update.setArtifactId(id);
		// The policy is linked to the artifact only by this update, so the graph lookup must
		// return the replacing object, not the one first created.
		router.updateArtifactRetentionPolicy(update);
		assertSame(update, router.getArtifactAsGraphByToken("token-policies").getArtifactRetentionPolicies().get(0));
	}

	@Test
	public void providersWriteWhereTheirLastUpdateSays() throws Exception
	{
		Provider provider = new Provider();
		provider.setLocation("/first");
		Integer id = router.createProvider(provider).getId();
		// The created object now carries its id, so it can be asked about directly.
		assertEquals("/first", router.getCurrentWriteLocation(provider));
		Provider update = new Provider();
		update.setId(id);
		update.setLocation("/second");
		router.updateProvider(update);
		// A new Provider with only the id shows that the lookup goes by id, and it must give
		// "/second", the location from the last update.
		Provider asked = new Provider();
		asked.setId(id);
		assertEquals("/second", router.getCurrentWriteLocation(asked));
	}

	@Test
	public void providerAvailabilityIsUpdatedThenDeletedOnce() throws Exception
	{
		ProviderAvailability availability = router.createProviderAvailability(new ProviderAvailability());
		assertSame(availability, router.updateProviderAvailability(availability));
		// The first delete removes the record and answers TRUE; a second delete of the same id
		// answers FALSE instead of throwing.
		assertEquals(Boolean.TRUE, router.deleteProviderAvailability(availability.getId()));
		assertEquals(Boolean.FALSE, router.deleteProviderAvailability(availability.getId()));
	}

	@Test
	public void retentionPoliciesShowInTheConfigurationWithTheProviders() throws Exception
	{
		ArtifactDescriptor descriptor = new ArtifactDescriptor();
		// The policy has no id yet, and the one returned must hold the very descriptor passed.
		RetentionPolicy policy = router.updateRetentionPolicy(descriptor, new RetentionPolicy());
		assertSame(descriptor, policy.getArtifactDescriptor());
		Provider provider = router.createProvider(new Provider());
		StorageServerConfiguration configuration = router.getStorageServerConfiguration();
		// Neither RetentionPolicy nor Provider overrides equals, so contains checks for these same
		// objects.
		assertTrue(configuration.getRetentionPolicies().contains(policy));
		assertTrue(configuration.getProviders().contains(provider));
	}

	@Test
	public void retentionPolicyProviderMappingsAreUpdatedThenDeleted() throws Exception
	{
		RetentionPolicyProviderMapping mapping = router.createRetentionPolicyProviderMapping(new RetentionPolicyProviderMapping());
		assertSame(mapping, router.updateRetentionPolicyProviderMapping(mapping));
		assertEquals(Boolean.TRUE, router.deleteRetentionPolicyProviderMapping(mapping.getId()));
		try
		{
			// After the delete, updating the same mapping must fail because its id is no longer
			// stored.
			router.updateRetentionPolicyProviderMapping(mapping);
			fail();
		}
		catch(MethodException x)
		{
		}
	}

	@Test
	public void fulfillmentsTransactionsAndStatisticsGetDistinctIds() throws Exception
	{
		Integer fulfillment = router.createRetentionPolicyFulfillment(new RetentionPolicyFulfillment()).getId();
		Integer transaction = router.createStorageTransaction(new StorageTransaction()).getId();
		Integer statistics = router.createTransferStatistics(new TransferStatistics()).getId();
		// The three record types are created in turn and no two may receive the same id.
		assertNotEquals(fulfillment, transaction);
		assertNotEquals(transaction, statistics);
		assertNotEquals(fulfillment, statistics);
	}

	@Test
	public void commandsTheDataSourceCannotRunEndInMethodException() throws Exception
	{
		try
		{
			// FrobnicateCommand maps to a method named frobnicate that the data source lacks, so
			// Command turns NoSuchMethodException into a MethodException naming the command.
			new Router().doSynchronously(new CommandFactory().createCommand(String.class, "FrobnicateCommand", new Class[]{}, new Object[]{}));
			fail();
		}
		catch(MethodException x)
		{
			assertTrue(x.getMessage().contains("FrobnicateCommand"));
		}
		try
		{
			// A null provider must surface as a MethodException whose cause is a
			// NullPointerException.
			router.getCurrentWriteLocation(null);
			fail();
		}
		catch(MethodException x)
		{
			assertTrue(x.getCause() instanceof NullPointerException);
		}
	}

	@Test(expected = ConnectionException.class)
	public void withNoDataSourceRegisteredACallEndsInConnectionException() throws Exception
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// A loader whose parent is the bootstrap loader sees none of the application's
		// META-INF/services files, so a facade built now finds no data source; the call, not the
		// construction, must then throw ConnectionException.
		Thread.currentThread().setContextClassLoader(new ClassLoader(null) {});
		try
		{
			new StorageDataSourceRouterImpl().createProvider(new Provider());
		}
		finally
		{
			// Restore the loader even when the expected exception is thrown, or facades built
			// later on this thread would find no data source.
			Thread.currentThread().setContextClassLoader(loader);
		}
	}
}
