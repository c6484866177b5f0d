/*
 * Bean carrying only an id, by which it is updated and deleted.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * Ties a retention policy to a provider.
 */
public class RetentionPolicyProviderMapping
{
	private Integer id;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}
}
