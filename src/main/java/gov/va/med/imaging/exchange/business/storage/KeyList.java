package gov.va.med.imaging.exchange.business.storage;

import java.util.ArrayList;

/**
 * The ordered keys that name an artifact. Two key lists with the same keys are equal.
 */
public class KeyList extends ArrayList<String>
{
}
