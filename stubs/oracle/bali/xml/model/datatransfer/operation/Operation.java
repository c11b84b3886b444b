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
 * One thing a drop can do with transfer data in an XML model; {@link OperationFactory}s offer them,
 * {@link OperationManager} turns them into menu actions.
 */
public interface Operation
{
  /** Action property key: the operation's full title, for views that show it outside its submenu. */
  public static final String FLATTENED_NAME = "FlattenedName";

  /** @return a short label (maybe with an '&amp;' mnemonic) for the data, or for all (null) */
  public String getDisplayName(AbstractModel model, TransferDataInfo dataInfo);

  /** @return how suitable this operation is; operations are offered highest rank first */
  public float getSuitabilityRank();

  /** @return the DnDConstants actions (copy, move, link) this operation serves */
  public int getSupportedActions();

  /** @return the data this operation can apply for a drop at pos, with their positions; or empty */
  public List<DataAndPositions> getDataAndPositions(AbstractModel model,
                                                    ExtendedTransferable trans,
                                                    DomPosition pos);

  /** @return an action, or a GroupingAction, applying what {@link #getDataAndPositions} found */
  public Action createAsAction(AbstractModel model, List listOfDataAndPositions);

  /**
   * @param token the transaction token the edits join, or null
   * @return true when the operation changed the model, false for a no-op or a cancel
   */
  public boolean apply(AbstractModel model, DomPosition pos, TransferDataInfo info,
                       TransactionToken token)
    throws IOException, XmlCommitException;
}
