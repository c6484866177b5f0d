/*
 * A bean with no checks: setters keep what they are given, references included, so a KeyList or
 * list set here stays shared with the caller.
 */
package gov.va.med.imaging.exchange.business.storage;

import java.util.List;

/**
 * An artifact held by the storage server: its id, its token, the key list that names it and,
 * where a lookup loads them, its instances and retention policies.
 */
public class Artifact
{
	/**
	 * Null until a create call returns the artifact with its id set.
	 */
	private Integer id;
	private String token;
	private KeyList keyList;
	/**
	 * Both lists are null on a new Artifact, so calling size() on them needs an Artifact that a
	 * lookup filled.
	 */
	private List<ArtifactInstance> artifactInstances;
	private List<ArtifactRetentionPolicy> artifactRetentionPolicies;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public KeyList getKeyList()
	{
		return keyList;
	}

	public void setKeyList(KeyList keyList)
	{
		this.keyList = keyList;
	}

	public List<ArtifactInstance> getArtifactInstances()
	{
		return artifactInstances;
	}

	public void setArtifactInstances(List<ArtifactInstance> artifactInstances)
	{
		this.artifactInstances = artifactInstances;
	}

	public List<ArtifactRetentionPolicy> getArtifactRetentionPolicies()
	{
		return artifactRetentionPolicies;
	}

	public void setArtifactRetentionPolicies(List<ArtifactRetentionPolicy> artifactRetentionPolicies)
	{
		this.artifactRetentionPolicies = artifactRetentionPolicies;
	}
}
