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
 * Holds the {@link OperationFactory}s of one XML context.
 * <p>
 * <b>Performing a drop</b> ({@link #getActions(XmlContext, Transferable, DomPosition)}):
 * <pre>
 *   List&lt;Action&gt; menu = OperationManager.getActions(xmlContext, transferable, position);
 * </pre>
 * augments the dragged data through the context's {@code DataTransferPluginRegistry} (each
 * plugin's additions are source data for the next), asks every factory registered with the
 * context's OperationManager for its operations, keeps those that serve a copy drop and find
 * data and positions for the drop, and returns each one's {@code createAsAction(...)} result,
 * in the order the factories gave the operations. An entry is
 * a {@link PerformOperationAction} or a {@code GroupingAction} whose child actions are the
 * choices (names in {@code Action.NAME}, mnemonics in
 * {@code Action.DISPLAYED_MNEMONIC_INDEX_KEY}). Performing the chosen leaf
 * ({@code actionPerformed}) applies its operation under a transaction token it owns and commits
 * (saves) or rolls back; a PerformOperationAction tells the outcome through
 * {@link PerformOperationAction#getLastResult()}.
 * <p>
 * To drop ONTO a node (e.g. to rebind an existing component) pass
 * {@code DomPositionFactory.inside(node)}: operations that act on a node act on the position's
 * container node; operations that insert data use the position, or, where nothing may be
 * inserted there, the positions after the enclosing elements.
 */
public class OperationManager
{
  /**
   * The drop entry point: see the class comment.
   * @param ctx the XML context of the model dropped into
   * @param trans the dragged data
   * @param pos the drop position in the context's model
   * @return the menu of the drop, possibly empty
   */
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

  public OperationManager()
  {
  }

  /**
   * @param factory a factory asked for operations on every drop into this manager's context
   */
  public void registerOperationFactory(OperationFactory factory)
  {
    if (factory == null)
    {
      throw new IllegalArgumentException("factory");
    }
    _factories.add(factory);
  }

  /**
   * @return the registered factories, in registration order
   */
  public List<OperationFactory> getOperationFactories()
  {
    return Collections.unmodifiableList(new ArrayList<OperationFactory>(_factories));
  }

  /**
   * @param ctx the context dropped into
   * @param trans the augmented dragged data
   * @return every registered factory's operations for the data, in the order the factories
   *   gave them
   */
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
