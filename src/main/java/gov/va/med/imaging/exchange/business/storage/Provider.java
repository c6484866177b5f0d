/*
 * Bean holding a provider's id, null until a create call sets it, and the location reported as
 * where it writes.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * A storage provider and the location it writes to now.
 */
public class Provider
{
	private Integer id;
	private String location;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}
}
