package gov.va.med.imaging.exchange.business.storage;

/**
 * Describes a kind of artifact, the kind that a retention policy applies to.
 */
public class ArtifactDescriptor
{
}
