/*
 * Bean carrying only an id, null until a create call sets it.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * A time when a provider is available.
 */
public class ProviderAvailability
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
