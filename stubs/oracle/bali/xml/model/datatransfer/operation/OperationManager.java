// Stand-in for the IDE's XML drop operation manager: one per XML context; turns a drop into menu actions.
package oracle.bali.xml.model.datatransfer.operation;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * Holds the {@link OperationFactory}s of one XML context. A drop:
 * {@code List<Action> menu = OperationManager.getActions(xmlContext, transferable, position)}
 * augments the dragged data through the context's plugins, asks every factory for operations that
 * serve a copy drop there, and returns their actions ({@link PerformOperationAction}s, or
 * {@code GroupingAction}s of them). To drop onto a node, pass {@code DomPositionFactory.inside(node)}.
 */
public class OperationManager
{
  /** The drop entry point (see the class comment). @return the menu of the drop, possibly empty */
  public static List<Action> getActions(XmlContext ctx, Transferable trans, DomPosition pos)
  {
    AbstractModel model = ctx.getModel();
    AugmentableTransferable augmented =
      ctx.getDataTransferPluginRegistry().getAugmentableTransferable(trans);

    List<Action> ret = new ArrayList<Action>();
    for (Operation op : ctx.getOperationManager().createRelevantOperations(ctx, augmented))
    {
      if ((op.getSupportedActions() & DnDConstants.ACTION_COPY) == 0)
      {
        continue;
      }
      List<DataAndPositions> daps = op.getDataAndPositions(model, augmented, pos);
      if (daps.isEmpty())
      {
        continue;
      }
      Action action = op.createAsAction(model, new ArrayList<DataAndPositions>(daps));
      if (action != null)
      {
        ret.add(action);
      }
    }
    return ret;
  }

  /** @param factory a factory asked for operations on every drop into this manager's context */
  public void registerOperationFactory(OperationFactory factory)
  {
    if (factory == null)
    {
      throw new IllegalArgumentException("factory");
    }
    _factories.add(factory);
  }

  /** @return the registered factories, in registration order */
  public List<OperationFactory> getOperationFactories()
  {
    return Collections.unmodifiableList(new ArrayList<OperationFactory>(_factories));
  }

  /** @return every registered factory's operations for the augmented data, in order */
  public List<Operation> createRelevantOperations(XmlContext ctx, ExtendedTransferable trans)
  {
    List<Operation> ret = new ArrayList<Operation>();
    for (OperationFactory factory : getOperationFactories())
    {
      List ops = factory.createRelevantOperations(ctx, trans);
      if (ops != null)
      {
        for (Object op : ops)
        {
          ret.add((Operation)op);
        }
      }
    }
    return ret;
  }

  private final List<OperationFactory> _factories = new ArrayList<OperationFactory>();
}
