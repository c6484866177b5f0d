/*
 * ThreadLocal.withInitial makes a context on a thread's first get and returns that same one
 * afterward, so each thread sees its own command id.
 */
package gov.va.med.imaging.transactioncontext;

/**
 * Hands out the transaction context of the calling thread, one per thread.
 */
public class TransactionContextFactory
{
	private static final ThreadLocal<TransactionContext> contexts = ThreadLocal.withInitial(TransactionContext::new);

	public static TransactionContext get()
	{
		return contexts.get();
	}
}
