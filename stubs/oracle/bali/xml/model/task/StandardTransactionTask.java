// Stand-in for the IDE's transaction task: model edits run inside one model transaction, committed or rolled back as a whole.
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

/**
 * A unit of model edits, run by {@link #runThrowingXCE} in a (possibly nested) transaction that is
 * committed, or rolled back when the task cancels itself or throws.
 */
public abstract class StandardTransactionTask
{
  /** @return true when the task's edits were committed, false when the task cancelled itself */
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

  /** Does the edits, inside the transaction; throwing rolls them back. */
  protected abstract void performTask(AbstractModel model)
    throws XmlCommitException;

  protected abstract String getTransactionName(AbstractModel model);

  /** Called from {@link #performTask}: the edits are rolled back when it returns. */
  protected void cancelTask()
  {
    _cancelled = true;
  }

  private boolean _cancelled;
}
