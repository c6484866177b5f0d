package gov.va.med.imaging.core.interfaces.router;

/**
 * Marks a data source that the router can run commands against. A data source registers itself
 * with java.util.ServiceLoader, in META-INF/services.
 */
public interface DataSourceSpi
{
}
