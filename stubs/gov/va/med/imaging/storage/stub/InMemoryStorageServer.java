/*
 * Keeps every record in one of several hash maps keyed by id, with a single counter that numbers
 * new records of every kind, so no two records share an id. Post methods take the next id and
 * store the record. Put methods overwrite a record only under an id already stored and otherwise
 * throw MethodException, except the retention policy put, which gives a new id when none is set.
 * Artifact lookups scan all stored artifacts and return a new Artifact that carries the stored
 * one's id, token and key list, plus instances and retention policies gathered by artifact id when
 * asked for.
 */
package gov.va.med.imaging.storage.stub;

import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.core.interfaces.router.DataSourceSpi;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the storage server, which is not on these machines: keeps its records in memory
 * and answers each storage command that the router runs. It reaches the tests and the example
 * only, registered in stubs/META-INF/services.
 */
public class InMemoryStorageServer
implements DataSourceSpi
{
	private final Map<Integer, Artifact> artifacts = new HashMap<>();
	private final Map<Integer, ArtifactInstance> artifactInstances = new HashMap<>();
	private final Map<Integer, ArtifactRetentionPolicy> artifactRetentionPolicies = new HashMap<>();
	private final Map<Integer, ProviderAvailability> providerAvailabilities = new HashMap<>();
	private final Map<Integer, Provider> providers = new HashMap<>();
	private final Map<Integer, RetentionPolicy> retentionPolicies = new HashMap<>();
	private final Map<Integer, RetentionPolicyFulfillment> retentionPolicyFulfillments = new HashMap<>();
	private final Map<Integer, RetentionPolicyProviderMapping> retentionPolicyProviderMappings = new HashMap<>();
	private final Map<Integer, StorageTransaction> storageTransactions = new HashMap<>();
	private final Map<Integer, TransferStatistics> transferStatistics = new HashMap<>();
	private int lastId;

	private Integer nextId()
	{
		return ++lastId;
	}

	private static <T> T keep(Map<Integer, T> records, Integer id, T record)
	{
		records.put(id, record);
		return record;
	}

	private static <T> T replace(Map<Integer, T> records, Integer id, T record) 
	throws MethodException
	{
		if(!records.containsKey(id))
			throw new MethodException("No " + record.getClass().getSimpleName() + " has id " + id);
		return keep(records, id, record);
	}

	public Artifact postArtifact(Artifact artifact)
	{
		artifact.setId(nextId());
		return keep(artifacts, artifact.getId(), artifact);
	}

	public ArtifactInstance postArtifactInstance(ArtifactInstance artifactInstance)
	{
		artifactInstance.setId(nextId());
		return keep(artifactInstances, artifactInstance.getId(), artifactInstance);
	}

	public ArtifactRetentionPolicy postArtifactRetentionPolicy(ArtifactRetentionPolicy artifactRetentionPolicy)
	{
		artifactRetentionPolicy.setId(nextId());
		return keep(artifactRetentionPolicies, artifactRetentionPolicy.getId(), artifactRetentionPolicy);
	}

	public ProviderAvailability postProviderAvailability(ProviderAvailability providerAvailability)
	{
		providerAvailability.setId(nextId());
		return keep(providerAvailabilities, providerAvailability.getId(), providerAvailability);
	}

	public Provider postProvider(Provider provider)
	{
		provider.setId(nextId());
		return keep(providers, provider.getId(), provider);
	}

	public RetentionPolicyFulfillment postRetentionPolicyFulfillment(RetentionPolicyFulfillment retentionPolicyFulfillment)
	{
		retentionPolicyFulfillment.setId(nextId());
		return keep(retentionPolicyFulfillments, retentionPolicyFulfillment.getId(), retentionPolicyFulfillment);
	}

	public RetentionPolicyProviderMapping postRetentionPolicyProviderMapping(RetentionPolicyProviderMapping retentionPolicyProviderMapping)
	{
		retentionPolicyProviderMapping.setId(nextId());
		return keep(retentionPolicyProviderMappings, retentionPolicyProviderMapping.getId(), retentionPolicyProviderMapping);
	}

	public StorageTransaction postStorageTransaction(StorageTransaction storageTransaction)
	{
		storageTransaction.setId(nextId());
		return keep(storageTransactions, storageTransaction.getId(), storageTransaction);
	}

	public TransferStatistics postTransferStatistics(TransferStatistics transferStatistics)
	{
		transferStatistics.setId(nextId());
		return keep(this.transferStatistics, transferStatistics.getId(), transferStatistics);
	}

	public ArtifactInstance putArtifactInstance(ArtifactInstance artifactInstance) 
	throws MethodException
	{
		return replace(artifactInstances, artifactInstance.getId(), artifactInstance);
	}

	public ArtifactRetentionPolicy putArtifactRetentionPolicy(ArtifactRetentionPolicy artifactRetentionPolicy) 
	throws MethodException
	{
		return replace(artifactRetentionPolicies, artifactRetentionPolicy.getId(), artifactRetentionPolicy);
	}

	public ProviderAvailability putProviderAvailability(ProviderAvailability providerAvailability) 
	throws MethodException
	{
		return replace(providerAvailabilities, providerAvailability.getId(), providerAvailability);
	}

	public Provider putProvider(Provider provider) 
	throws MethodException
	{
		return replace(providers, provider.getId(), provider);
	}

	public RetentionPolicyProviderMapping putRetentionPolicyProviderMapping(RetentionPolicyProviderMapping retentionPolicyProviderMapping) 
	throws MethodException
	{
		return replace(retentionPolicyProviderMappings, retentionPolicyProviderMapping.getId(), retentionPolicyProviderMapping);
	}

	/**
	 * No command posts retention policies, so one without an id gets a new one here.
	 */
	public RetentionPolicy putRetentionPolicy(ArtifactDescriptor artifactDescriptor, RetentionPolicy retentionPolicy)
	{
		retentionPolicy.setArtifactDescriptor(artifactDescriptor);
		if(retentionPolicy.getId() == null)
			retentionPolicy.setId(nextId());
		return keep(retentionPolicies, retentionPolicy.getId(), retentionPolicy);
	}

	public Boolean deleteProviderAvailability(Integer providerAvailabilityId)
	{
		return providerAvailabilities.remove(providerAvailabilityId) != null;
	}

	public Boolean deleteRetentionPolicyProviderMapping(Integer retentionPolicyProviderMappingId)
	{
		return retentionPolicyProviderMappings.remove(retentionPolicyProviderMappingId) != null;
	}

	/**
	 * A new Artifact with the kept one's id, token and key list, and only the lists asked for;
	 * the lists not asked for stay empty.
	 */
	private Artifact findArtifact(String what, Predicate<Artifact> matches, boolean withInstances, boolean withPolicies) 
	throws MethodException
	{
		for(Artifact kept : artifacts.values())
			if(matches.test(kept))
			{
				Artifact found = new Artifact();
				found.setId(kept.getId());
				found.setToken(kept.getToken());
				found.setKeyList(kept.getKeyList());
				found.setArtifactInstances(ofArtifact(artifactInstances, ArtifactInstance::getArtifactId, kept.getId(), withInstances));
				found.setArtifactRetentionPolicies(ofArtifact(artifactRetentionPolicies, ArtifactRetentionPolicy::getArtifactId, kept.getId(), withPolicies));
				return found;
			}
		throw new MethodException("No artifact has " + what);
	}

	private static <T> List<T> ofArtifact(Map<Integer, T> records, Function<T, Integer> artifactIdOf, Integer artifactId, boolean load)
	{
		List<T> found = new ArrayList<>();
		for(T record : records.values())
			if(load && artifactId.equals(artifactIdOf.apply(record)))
				found.add(record);
		return found;
	}

	public Artifact getArtifactByToken(String artifactToken) 
	throws MethodException
	{
		return findArtifact("token " + artifactToken, artifact -> Objects.equals(artifactToken, artifact.getToken()), false, false);
	}

	public Artifact getArtifactAndInstancesById(Integer artifactId) 
	throws MethodException
	{
		return findArtifact("id " + artifactId, artifact -> Objects.equals(artifactId, artifact.getId()), true, false);
	}

	public Artifact getArtifactAndInstancesByToken(String artifactToken) 
	throws MethodException
	{
		return findArtifact("token " + artifactToken, artifact -> Objects.equals(artifactToken, artifact.getToken()), true, false);
	}

	public Artifact getArtifactAndInstancesByKeyList(KeyList keyList) 
	throws MethodException
	{
		return findArtifact("key list " + keyList, artifact -> Objects.equals(keyList, artifact.getKeyList()), true, false);
	}

	public Artifact getArtifactAsGraphById(Integer artifactId) 
	throws MethodException
	{
		return findArtifact("id " + artifactId, artifact -> Objects.equals(artifactId, artifact.getId()), true, true);
	}

	public Artifact getArtifactAsGraphByToken(String artifactToken) 
	throws MethodException
	{
		return findArtifact("token " + artifactToken, artifact -> Objects.equals(artifactToken, artifact.getToken()), true, true);
	}

	public String getCurrentWriteLocation(Provider provider) 
	throws MethodException
	{
		Provider kept = providers.get(provider.getId());
		if(kept == null)
			throw new MethodException("No Provider has id " + provider.getId());
		return kept.getLocation();
	}

	public StorageServerConfiguration getStorageServerConfiguration()
	{
		StorageServerConfiguration configuration = new StorageServerConfiguration();
		configuration.setProviders(new ArrayList<>(providers.values()));
		configuration.setRetentionPolicies(new ArrayList<>(retentionPolicies.values()));
		return configuration;
	}
}
