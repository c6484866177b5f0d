/*
 * Declares the storage operations. Create calls take a new record and return it with its id set,
 * update calls replace a stored record by id, and delete calls answer with a Boolean whether
 * something was removed. The get calls find artifacts by id, token or key list, loading more or
 * fewer of their lists. Any call can fail with MethodException when the data source refuses it, or
 * with ConnectionException when none is registered.
 */
package gov.va.med.imaging.storage;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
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

/**
 * The storage calls that a caller makes; each becomes a named command that the router runs.
 */
public interface StorageDataSourceRouter
{
	/**
	 * The tests read the new id from the returned Artifact and hand it to instances and policies,
	 * which link to the artifact by that id.
	 */
	Artifact createArtifact(Artifact artifact)
			throws MethodException, ConnectionException;

	ArtifactInstance createArtifactInstance(ArtifactInstance artifactInstance)
			throws MethodException, ConnectionException;

	ArtifactRetentionPolicy createArtifactRetentionPolicy(ArtifactRetentionPolicy artifactRetentionPolicy)
			throws MethodException, ConnectionException;

	ProviderAvailability createProviderAvailability(ProviderAvailability providerAvailability)
			throws MethodException, ConnectionException;

	Provider createProvider(Provider provider)
			throws MethodException, ConnectionException;

	RetentionPolicyFulfillment createRetentionPolicyFulfillment(RetentionPolicyFulfillment retentionPolicyFulfillment)
			throws MethodException, ConnectionException;

	RetentionPolicyProviderMapping createRetentionPolicyProviderMapping(RetentionPolicyProviderMapping retentionPolicyProviderMapping)
			throws MethodException, ConnectionException;

	StorageTransaction createStorageTransaction(StorageTransaction storageTransaction)
			throws MethodException, ConnectionException;

	TransferStatistics createTransferStatistics(TransferStatistics transferStatistics)
			throws MethodException, ConnectionException;

	/**
	 * TRUE when a record was removed; the tests expect FALSE, not an exception, once the id is
	 * gone.
	 */
	Boolean deleteProviderAvailability(Integer providerAvailabilityId)
			throws MethodException, ConnectionException;

	Boolean deleteRetentionPolicyProviderMapping(Integer retentionPolicyProviderMappingId)
			throws MethodException, ConnectionException;

	/**
	 * The AndInstances lookups load the instance list and leave the retention-policy list empty,
	 * not null.
	 */
	Artifact getArtifactAndInstancesById(Integer artifactId)
			throws MethodException, ConnectionException;

	/**
	 * KeyList is an ArrayList, whose equals compares elements in order, so a fresh list holding
	 * "a" then "b" finds an artifact stored with those keys, while "b" then "a" does not.
	 */
	Artifact getArtifactAndInstancesByKeyList(KeyList keyList)
			throws MethodException, ConnectionException;

	Artifact getArtifactAndInstancesByToken(String artifactToken)
			throws MethodException, ConnectionException;

	/**
	 * The AsGraph lookups load both the instance and the retention-policy lists.
	 */
	Artifact getArtifactAsGraphById(Integer artifactId)
			throws MethodException, ConnectionException;

	Artifact getArtifactAsGraphByToken(String artifactToken)
			throws MethodException, ConnectionException;

	/**
	 * Gives id, token and key list with an empty instance list; an unknown token throws
	 * MethodException whose message names it.
	 */
	Artifact getArtifactByToken(String artifactToken)
			throws MethodException, ConnectionException;

	/**
	 * Looks the provider up by id, so a Provider holding only the id works, and the answer follows
	 * the latest updateProvider; a null provider ends in MethodException caused by
	 * NullPointerException.
	 */
	String getCurrentWriteLocation(Provider provider)
			throws MethodException, ConnectionException;

	StorageServerConfiguration getStorageServerConfiguration()
			throws MethodException, ConnectionException;

	/**
	 * Returns the very object passed in; an id with no stored instance, such as -1, throws
	 * MethodException.
	 */
	ArtifactInstance updateArtifactInstance(ArtifactInstance artifactInstance)
			throws MethodException, ConnectionException;

	ArtifactRetentionPolicy updateArtifactRetentionPolicy(ArtifactRetentionPolicy artifactRetentionPolicy)
			throws MethodException, ConnectionException;

	ProviderAvailability updateProviderAvailability(ProviderAvailability providerAvailability)
			throws MethodException, ConnectionException;

	Provider updateProvider(Provider provider)
			throws MethodException, ConnectionException;

	/**
	 * The tests pass a policy without an id and expect the returned one to carry the descriptor
	 * and to appear in getStorageServerConfiguration.
	 */
	RetentionPolicy updateRetentionPolicy(ArtifactDescriptor artifactDescriptor, RetentionPolicy retentionPolicy)
			throws MethodException, ConnectionException;

	RetentionPolicyProviderMapping updateRetentionPolicyProviderMapping(RetentionPolicyProviderMapping retentionPolicyProviderMapping)
			throws MethodException, ConnectionException;
}
