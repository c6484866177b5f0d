/*
 * Bean carrying only an id, null until a create call sets it.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * Statistics of one transfer to or from a provider.
 */
public class TransferStatistics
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
