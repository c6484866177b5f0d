/*
 * Holds the provider and retention-policy lists that getStorageServerConfiguration returns; both
 * are null until set, and setters keep the lists given rather than copying them.
 */
package gov.va.med.imaging.exchange.business.storage;

import java.util.List;

/**
 * The storage server's configuration: its providers and retention policies.
 */
public class StorageServerConfiguration
{
	private List<Provider> providers;
	private List<RetentionPolicy> retentionPolicies;

	public List<Provider> getProviders()
	{
		return providers;
	}

	public void setProviders(List<Provider> providers)
	{
		this.providers = providers;
	}

	public List<RetentionPolicy> getRetentionPolicies()
	{
		return retentionPolicies;
	}

	public void setRetentionPolicies(List<RetentionPolicy> retentionPolicies)
	{
		this.retentionPolicies = retentionPolicies;
	}
}
