// Stand-in for the IDE's XML drop operation: something a drop of transfer data onto an XML model can do.
package oracle.bali.xml.model.datatransfer.operation;

import java.io.IOException;
import java.util.List;

import javax.swing.Action;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * One thing a drop can do with transfer data in an XML model (insert it, rebind a node with
 * it, ...). {@link OperationFactory}s offer operations for a drop; {@link OperationManager} turns
 * them into menu actions.
 */
public interface Operation
{
  /**
   * Action property key: the operation's full title for an action, for views that show the
   * action outside its submenu.
   */
  public static final String FLATTENED_NAME = "FlattenedName";

  /**
   * @param model the model the data is dropped into
   * @param dataInfo the data, or null for a label of the operation as a whole
   * @return a short label (may hold an '&amp;' mnemonic marker)
   */
  public String getDisplayName(AbstractModel model, TransferDataInfo dataInfo);

  /**
   * @return how suitable this operation is; operations are offered highest rank first
   */
  public float getSuitabilityRank();

  /**
   * @return the DnDConstants actions (copy, move, link) this operation serves
   */
  public int getSupportedActions();

  /**
   * Finds the transferable's data this operation can apply for a drop at a position.
   * @param model the model dropped into
   * @param trans the augmented dragged data
   * @param pos the drop position
   * @return the data with the positions it can be applied at, in order; empty when the
   *   operation does not apply
   */
  public List<DataAndPositions> getDataAndPositions(AbstractModel model,
                                                    ExtendedTransferable trans,
                                                    DomPosition pos);

  /**
   * @param model the model dropped into
   * @param listOfDataAndPositions what {@link #getDataAndPositions} found (not empty)
   * @return an action, or a GroupingAction of actions, that apply this operation
   */
  public Action createAsAction(AbstractModel model, List listOfDataAndPositions);

  /**
   * Applies the operation.
   * @param model the model dropped into
   * @param pos one of the positions found for the data
   * @param info the data
   * @param token the transaction token the edits join, or null
   * @return true when the operation changed the model, false for a no-op or a cancel
   */
  public boolean apply(AbstractModel model, DomPosition pos, TransferDataInfo info,
                       TransactionToken token)
    throws IOException, XmlCommitException;
}
