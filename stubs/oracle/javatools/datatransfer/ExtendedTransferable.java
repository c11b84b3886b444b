// Stand-in for the IDE's extended Transferable: a Transferable whose data is a list of ranked TransferDataInfos.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

/**
 * A Transferable made of {@link TransferDataInfo}s. Its flavors are the infos' flavors; the data
 * of a flavor is the STANDARD data of the highest ranked info of that flavor.
 */
public interface ExtendedTransferable extends Transferable
{
  /** @return every info, in the order they were added */
  List<TransferDataInfo> getTransferDataInfos();

  /** @return the infos of that flavor, highest rank first (equal ranks in the order added) */
  List<TransferDataInfo> getTransferDataInfos(DataFlavor flavor);
}
