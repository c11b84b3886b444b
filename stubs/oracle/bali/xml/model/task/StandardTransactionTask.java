// Stand-in for the IDE's transaction task: model edits run inside one model transaction, committed or rolled back as a whole.
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

/**
 * A unit of model edits. {@link #runThrowingXCE} starts a transaction on the model, runs
 * {@link #performTask} and commits; when the task calls {@link #cancelTask()} the transaction is
 * rolled back instead, and when it throws the transaction is rolled back and the exception goes
 * on to the caller. A task may be run inside another task's transaction (it then nests).
 */
public abstract class StandardTransactionTask
{
  /**
   * Runs the task in a transaction of the model.
   * @param model the model to edit
   * @return true when the task's edits were committed, false when the task cancelled itself and
   *   its edits were rolled back
   * @throws XmlCommitException from the task (after the rollback)
   */
  public boolean runThrowingXCE(AbstractModel model)
    throws XmlCommitException
  {
    _cancelled = false;
    model.startTransaction(getTransactionName(model));
    boolean closed = false;
    try
    {
      performTask(model);
      if (_cancelled)
      {
        closed = true;
        model.rollbackTransaction();
        return false;
      }
      // The commit closes the transaction even when it fails (e.g. in a model listener).
      closed = true;
      model.commitTransaction();
      return true;
    }
    finally
    {
      // An exception from the task leaves the transaction open: undo it.
      if (!closed)
      {
        model.rollbackTransaction();
      }
    }
  }

  /**
   * Does the edits, inside the transaction.
   * @param model the model being edited
   * @throws XmlCommitException to fail the task; its edits are rolled back
   */
  protected abstract void performTask(AbstractModel model)
    throws XmlCommitException;

  /**
   * @param model the model being edited
   * @return the name of the task's transaction (e.g. for undo)
   */
  protected abstract String getTransactionName(AbstractModel model);

  /**
   * Called from {@link #performTask}: the edits are rolled back when performTask returns and
   * {@link #runThrowingXCE} returns false.
   */
  protected void cancelTask()
  {
    _cancelled = true;
  }

  private boolean _cancelled;
}
