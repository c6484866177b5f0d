/*
 * Bean pairing an id with the ArtifactDescriptor it applies to; updateRetentionPolicy receives the
 * descriptor separately, and the tests expect the returned policy to hold that same object.
 */
package gov.va.med.imaging.exchange.business.storage;

/**
 * A retention policy and the descriptor of the artifacts it applies to.
 */
public class RetentionPolicy
{
	private Integer id;
	private ArtifactDescriptor artifactDescriptor;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public ArtifactDescriptor getArtifactDescriptor()
	{
		return artifactDescriptor;
	}

	public void setArtifactDescriptor(ArtifactDescriptor artifactDescriptor)
	{
		this.artifactDescriptor = artifactDescriptor;
	}
}
