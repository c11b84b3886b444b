// Stand-in for the IDE's base of XML drop operations that insert data at a position in the document.
package oracle.bali.xml.model.datatransfer.operation;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.share.GroupingAction;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Node;

/**
 * An operation that applies data at a DomPosition: each info of the required flavor that
 * {@link #isValidData} accepts is offered at the drop position if valid, else after each enclosing
 * element, innermost first (candidates are converted, then checked). The {@code datum} handed to
 * the checks is always null: this host prepares no data before applying.
 */
public abstract class AbstractPositionTargetingOperation implements Operation
{
  public List<DataAndPositions> getDataAndPositions(AbstractModel model,
                                                    ExtendedTransferable trans,
                                                    DomPosition pos)
  {
    List<DataAndPositions> ret = new ArrayList<DataAndPositions>();
    for (TransferDataInfo info : trans.getTransferDataInfos(getRequiredDataFlavor()))
    {
      Object datum = null;
      if (!isValidData(model, info, datum))
      {
        continue;
      }
      List<DomPosition> positions = getValidPositions(model, pos, info, datum);
      if (!positions.isEmpty())
      {
        ret.add(new DataAndPositions(info, positions));
      }
    }
    return ret;
  }

  /** One action for one datum at one position, else a group (per position, or per datum). */
  public Action createAsAction(AbstractModel model, List listOfDataAndPositions)
  {
    if (listOfDataAndPositions.size() == 1)
    {
      DataAndPositions dap = (DataAndPositions)listOfDataAndPositions.get(0);
      List positions = dap.getPositions();
      if (positions.size() == 1)
      {
        return _action(model, dap.getData(), (DomPosition)positions.get(0),
                       getDisplayName(model, dap.getData()));
      }
      GroupingAction group = new GroupingAction();
      nameAction(group, getDisplayName(model, dap.getData()));
      for (Object position : positions)
      {
        group.addChildAction(_action(model, dap.getData(), (DomPosition)position,
                                     getPositionDisplayName(model, (DomPosition)position)));
      }
      return group;
    }

    GroupingAction group = new GroupingAction();
    nameAction(group, getDisplayName(model, null));
    for (Object o : listOfDataAndPositions)
    {
      DataAndPositions dap = (DataAndPositions)o;
      group.addChildAction(_action(model, dap.getData(), (DomPosition)dap.getPositions().get(0),
                                   describe(dap.getData())));
    }
    return group;
  }

  /** @return "&amp;Inside x", "&amp;Before x" or "&amp;After x" with the local name of the node */
  public String getPositionDisplayName(AbstractModel model, DomPosition pos)
  {
    Node relativeTo = (pos.getRelativeTo() != null) ? pos.getRelativeTo() : pos.getContainerNode();
    switch (pos.getRelation())
    {
      case BEFORE:
        return "&Before " + _nodeName(relativeTo);
      case AFTER:
        return "&After " + _nodeName(relativeTo);
      default:
        return "&Inside " + _nodeName(relativeTo);
    }
  }

  protected abstract DataFlavor getRequiredDataFlavor();

  /** @return true when this operation can apply the info; here: it is of the required flavor */
  protected boolean isValidData(AbstractModel model, TransferDataInfo info, Object datum)
  {
    return info != null && getRequiredDataFlavor() != null &&
           getRequiredDataFlavor().equals(info.getDataFlavor());
  }

  /** @return true when the data may be applied there; here: the position is in the document */
  protected boolean isValidPosition(AbstractModel model, DomPosition pos,
                                    TransferDataInfo info, Object datum)
  {
    if (pos == null)
    {
      return false;
    }
    Node container = pos.getContainerNode();
    return DomUtils.getOwnerDocument(container) == model.getDocument() &&
           DomUtils.isInDocument(container);
  }

  /** @return the position the data would really be applied at; here: the candidate itself */
  protected DomPosition convertPosition(AbstractModel model, DomPosition originalPos,
                                        Object datum)
  {
    return originalPos;
  }

  protected List<DomPosition> getValidPositions(AbstractModel model, DomPosition pos,
                                                TransferDataInfo info, Object datum)
  {
    List<DomPosition> ret = new ArrayList<DomPosition>();
    if (pos == null)
    {
      return ret;
    }
    _addIfValid(ret, model, pos, info, datum);
    if (!ret.isEmpty())
    {
      return ret;
    }
    Node container = pos.getContainerNode();
    for (Node n = container; n != null && n.getNodeType() == Node.ELEMENT_NODE &&
                             n.getParentNode() != null &&
                             n.getParentNode().getNodeType() == Node.ELEMENT_NODE;
         n = n.getParentNode())
    {
      _addIfValid(ret, model, DomPositionFactory.after(n), info, datum);
    }
    return ret;
  }

  private void _addIfValid(List<DomPosition> ret, AbstractModel model, DomPosition candidate,
                           TransferDataInfo info, Object datum)
  {
    DomPosition converted = convertPosition(model, candidate, datum);
    if (converted != null && !ret.contains(converted) &&
        isValidPosition(model, converted, info, datum))
    {
      ret.add(converted);
    }
  }

  private Action _action(AbstractModel model, TransferDataInfo data, DomPosition pos,
                         String rawName)
  {
    PerformOperationAction action = new PerformOperationAction(this, model, data, pos);
    nameAction(action, rawName);
    action.putValue(FLATTENED_NAME, StringUtils.stripMnemonic(getDisplayName(model, data)));
    return action;
  }

  /** Sets the action's name from a label with an optional '&amp;' mnemonic marker. */
  static void nameAction(Action action, String rawName)
  {
    action.putValue(Action.NAME, StringUtils.stripMnemonic(rawName));
    int index = StringUtils.getMnemonicIndex(rawName);
    if (index != -1)
    {
      action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, index);
    }
  }

  /** @return the data's medium description, or its string form */
  static String describe(TransferDataInfo data)
  {
    Object md = data.getMetadata(TransferDataInfo.METADATA_MEDIUM_DESCRIPTION);
    return (md instanceof String) ? (String)md : String.valueOf(data);
  }

  private static String _nodeName(Node node)
  {
    if (node == null)
    {
      return "";
    }
    String local = node.getLocalName();
    return (local != null) ? local : node.getNodeName();
  }
}
