/*
 * Bean carrying only an id, which a create call fills in.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * A record of one storage transaction.
 */
public class StorageTransaction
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
