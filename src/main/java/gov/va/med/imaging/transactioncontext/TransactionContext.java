/*
 * Mutable holder of one command id, null until set; TransactionContextFactory makes one per
 * thread.
 */
package gov.va.med.imaging.transactioncontext;

/**
 * What the calling thread's transaction knows about itself: the id of the command now running.
 */
public class TransactionContext
{
	private String commandId;

	public String getCommandId()
	{
		return commandId;
	}

	public void setCommandId(String commandId)
	{
		this.commandId = commandId;
	}
}
