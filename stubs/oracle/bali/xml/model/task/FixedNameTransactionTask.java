// Stand-in for the IDE's transaction task whose transaction name is fixed when it is made.
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;

/** A {@link StandardTransactionTask} whose transaction always has the name given to it. */
public abstract class FixedNameTransactionTask extends StandardTransactionTask
{
  /** @param name the transaction name */
  public FixedNameTransactionTask(String name)
  {
    _name = name;
  }

  protected String getTransactionName(AbstractModel model)
  {
    return _name;
  }

  private final String _name;
}
