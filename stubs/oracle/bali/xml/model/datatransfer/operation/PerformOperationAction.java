// Stand-in for the IDE's drop menu item: a Swing action that applies one operation to one piece of data at one position.
package oracle.bali.xml.model.datatransfer.operation;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * Applies an {@link Operation} to a model with one piece of data at one position, in a transaction
 * token the action owns: committed (saving every model that joined) when the operation returned
 * true, else rolled back.
 */
public class PerformOperationAction extends AbstractAction
{
  public PerformOperationAction(Operation operation, AbstractModel model,
                                TransferDataInfo data, DomPosition position)
  {
    _operation = operation;
    _model = model;
    _data = data;
    _position = position;
    AbstractPositionTargetingOperation.nameAction(this, operation.getDisplayName(model, data));
  }

  /** IOExceptions and XmlCommitExceptions are logged as a failure; runtime exceptions propagate. */
  public void actionPerformed(ActionEvent event)
  {
    _lastResult = null;

    TransactionToken token = _model.getContext().createTransactionToken();
    token.setOwnerIfUnset(this);

    boolean success = false;
    try
    {
      success = _operation.apply(_model, _position, _data, token);
    }
    catch (IOException | XmlCommitException e)
    {
      _LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    finally
    {
      _lastResult = Boolean.valueOf(success);
      TransactionToken.dispatch(token, this, success);
    }
  }

  public TransferDataInfo getData()
  {
    return _data;
  }

  /** @return the result of the last run (true: committed), or null before the action has run */
  public Boolean getLastResult()
  {
    return _lastResult;
  }

  private static final Logger _LOGGER =
    Logger.getLogger(PerformOperationAction.class.getName());

  private final Operation _operation;
  private final AbstractModel _model;
  private final TransferDataInfo _data;
  private final DomPosition _position;
  private Boolean _lastResult;
}
