// Stand-in for the IDE's base of XML drop operations that act on an existing node (the node dropped onto).
package oracle.bali.xml.model.datatransfer.operation;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.share.GroupingAction;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Node;

/**
 * An operation that acts on the node dropped onto: the drop position's container node, carried as
 * {@code DomPositionFactory.inside(node)}.
 */
public abstract class AbstractNodeTargetingOperation implements Operation
{
  public List<DataAndPositions> getDataAndPositions(AbstractModel model,
                                                    ExtendedTransferable trans,
                                                    DomPosition pos)
  {
    List<DataAndPositions> ret = new ArrayList<DataAndPositions>();
    Node target = (pos == null) ? null : pos.getContainerNode();
    if (target == null)
    {
      return ret;
    }
    List possibleNodes = Collections.singletonList(target);
    for (TransferDataInfo info : trans.getTransferDataInfos(getRequiredDataFlavor()))
    {
      List nodes = getApplicableNodesForDataImpl(model, possibleNodes, info);
      if (nodes != null && !nodes.isEmpty())
      {
        List<DomPosition> positions = new ArrayList<DomPosition>();
        for (Object node : nodes)
        {
          positions.add(DomPositionFactory.inside((Node)node));
        }
        ret.add(new DataAndPositions(info, positions));
      }
    }
    return ret;
  }

  public boolean apply(AbstractModel model, DomPosition pos, TransferDataInfo info,
                       TransactionToken token)
    throws IOException, XmlCommitException
  {
    return applyImpl(model, pos.getContainerNode(), info, token);
  }

  /** One action for one datum, else a group with an action per datum. */
  public Action createAsAction(AbstractModel model, List listOfDataAndPositions)
  {
    if (listOfDataAndPositions.size() == 1)
    {
      DataAndPositions dap = (DataAndPositions)listOfDataAndPositions.get(0);
      return _action(model, dap, getDisplayName(model, dap.getData()));
    }
    GroupingAction group = new GroupingAction();
    AbstractPositionTargetingOperation.nameAction(group, getDisplayName(model, null));
    for (Object o : listOfDataAndPositions)
    {
      DataAndPositions dap = (DataAndPositions)o;
      group.addChildAction(_action(model, dap,
                                   AbstractPositionTargetingOperation.describe(dap.getData())));
    }
    return group;
  }

  /** @return the nodes among possibleNodes this operation can act on with the info */
  protected abstract List getApplicableNodesForDataImpl(AbstractModel model,
                                                        List possibleNodes,
                                                        TransferDataInfo dataInfo);

  /** @return true when the model was changed, false for a no-op or a cancel */
  protected abstract boolean applyImpl(AbstractModel model, Node node, TransferDataInfo dataInfo,
                                       TransactionToken possibleExistingToken)
    throws IOException, XmlCommitException;

  protected abstract DataFlavor getRequiredDataFlavor();

  private Action _action(AbstractModel model, DataAndPositions dap, String rawName)
  {
    PerformOperationAction action =
      new PerformOperationAction(this, model, dap.getData(), (DomPosition)dap.getPositions().get(0));
    AbstractPositionTargetingOperation.nameAction(action, rawName);
    action.putValue(FLATTENED_NAME, StringUtils.stripMnemonic(getDisplayName(model, dap.getData())));
    return action;
  }
}
