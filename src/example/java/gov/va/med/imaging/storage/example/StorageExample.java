/*
 * Runs the storage calls end to end through the facade. It registers a provider, stores an
 * artifact named by two keys, and attaches one instance and one retention policy to it by the
 * artifact's id. It then reads the artifact back as a graph and prints its counts and the
 * provider's write location. Last, it asks for an unknown token to show that the failure arrives
 * as a MethodException.
 */
package gov.va.med.imaging.storage.example;

import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exchange.business.storage.Artifact;
import gov.va.med.imaging.exchange.business.storage.ArtifactInstance;
import gov.va.med.imaging.exchange.business.storage.ArtifactRetentionPolicy;
import gov.va.med.imaging.exchange.business.storage.KeyList;
import gov.va.med.imaging.exchange.business.storage.Provider;
import gov.va.med.imaging.storage.StorageDataSourceRouter;
import gov.va.med.imaging.storage.StorageDataSourceRouterImpl;

/**
 * Stores an artifact through the facade, reads it back as a graph and asks where a provider
 * writes; the stand-in in stubs/ answers in place of the storage server.
 */
public class StorageExample
{
	public static void main(String[] args) throws Exception
	{
		StorageDataSourceRouter router = StorageDataSourceRouterImpl.getSingleton();
		Provider provider = new Provider();
		provider.setLocation("/storage/site-1");
		// Keep the returned provider, since it is the one that carries the id that was set and
		// printed below.
		provider = router.createProvider(provider);

		Artifact artifact = new Artifact();
		artifact.setToken("urn:artifact:1");
		artifact.setKeyList(new KeyList());
		artifact.getKeyList().add("patient-7");
		artifact.getKeyList().add("study-3");
		artifact = router.createArtifact(artifact);
		ArtifactInstance instance = new ArtifactInstance();
		// The instance and the policy refer to the artifact only through this id, so the artifact
		// has to be created first.
		instance.setArtifactId(artifact.getId());
		router.createArtifactInstance(instance);
		ArtifactRetentionPolicy policy = new ArtifactRetentionPolicy();
		policy.setArtifactId(artifact.getId());
		router.createArtifactRetentionPolicy(policy);

		Artifact graph = router.getArtifactAsGraphByToken("urn:artifact:1");
		System.out.println("Artifact " + graph.getId() + " " + graph.getToken() + " keys " + graph.getKeyList() 
			+ ": " + graph.getArtifactInstances().size() + " instance(s), " 
			+ graph.getArtifactRetentionPolicies().size() + " retention policy(ies)");
		System.out.println("Provider " + provider.getId() + " writes to " + router.getCurrentWriteLocation(provider));
		try
		{
			// No artifact has this token, so the lookup throws MethodException rather than
			// returning null.
			router.getArtifactByToken("urn:artifact:missing");
		}
		catch(MethodException x)
		{
			System.out.println("Unknown token: " + x.getMessage());
		}
	}
}
