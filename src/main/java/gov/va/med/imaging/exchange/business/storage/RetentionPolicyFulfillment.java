/*
 * Bean carrying only an id; the tests require it to differ from a transaction's and a statistics
 * record's.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * A record that a retention policy was fulfilled for an artifact.
 */
public class RetentionPolicyFulfillment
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
