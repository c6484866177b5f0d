/*
 * Bean tying an instance to its Artifact by artifactId alone; both ids start null and nothing here
 * checks the artifact exists.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * One stored instance of an artifact.
 */
public class ArtifactInstance
{
	private Integer id;
	private Integer artifactId;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public Integer getArtifactId()
	{
		return artifactId;
	}

	public void setArtifactId(Integer artifactId)
	{
		this.artifactId = artifactId;
	}
}
