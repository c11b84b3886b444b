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
 * Applies an {@link Operation} to a model with one piece of data at one position. The action
 * makes a transaction token of the model's context and owns it: the operation's edits join it,
 * and after the operation the action dispatches it, committing (saving every model that joined)
 * when the operation returned true and rolling back otherwise. The outcome is kept for
 * {@link #getLastResult()} and {@link #getLastError()}.
 */
public class PerformOperationAction extends AbstractAction
{
  /**
   * @param operation the operation to apply
   * @param model the model dropped into
   * @param data the data to apply
   * @param position the position to apply it at
   */
  public PerformOperationAction(Operation operation, AbstractModel model,
                                TransferDataInfo data, DomPosition position)
  {
    _operation = operation;
    _model = model;
    _data = data;
    _position = position;
    AbstractPositionTargetingOperation.nameAction(this, operation.getDisplayName(model, data));
  }

  /**
   * Applies the operation. IOExceptions and XmlCommitExceptions are logged and count as a
   * failure; runtime exceptions propagate (after the rollback).
   */
  public void actionPerformed(ActionEvent event)
  {
    _lastResult = null;
    _lastError = null;

    TransactionToken token = _model.getContext().createTransactionToken();
    token.setOwnerIfUnset(this);

    boolean success = false;
    try
    {
      success = _operation.apply(_model, _position, _data, token);
    }
    catch (IOException e)
    {
      _lastError = e;
      _LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    catch (XmlCommitException e)
    {
      _lastError = e;
      _LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    catch (RuntimeException e)
    {
      _lastError = e;
      throw e;
    }
    finally
    {
      _lastResult = Boolean.valueOf(success);
      TransactionToken.dispatch(token, this, success);
    }
  }

  public Operation getOperation()
  {
    return _operation;
  }

  public TransferDataInfo getData()
  {
    return _data;
  }

  public DomPosition getPosition()
  {
    return _position;
  }

  /**
   * @return the result of the last run (true: the operation changed and committed the model),
   *   or null before the action has run
   */
  public Boolean getLastResult()
  {
    return _lastResult;
  }

  /**
   * @return the exception that failed the last run, or null
   */
  public Throwable getLastError()
  {
    return _lastError;
  }

  private static final Logger _LOGGER =
    Logger.getLogger(PerformOperationAction.class.getName());

  private final Operation _operation;
  private final AbstractModel _model;
  private final TransferDataInfo _data;
  private final DomPosition _position;
  private Boolean _lastResult;
  private Throwable _lastError;
}
