// Stand-in for the IDE's transforming data-transfer plugin: turns infos of one source flavor into more infos.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** A plugin that transforms each info of {@link #getSourceFlavor()} into new infos, once. */
public abstract class AbstractTransformingDataTransferPlugin implements DataTransferPlugin
{
  public final void augment(AugmentableTransferable trans)
  {
    DataFlavor sourceFlavor = getSourceFlavor();
    List<TransferDataInfo> sources = new ArrayList<TransferDataInfo>();
    for (TransferDataInfo info : trans.getTransferDataInfos())
    {
      if (TransferUtils.isForFlavor(info, sourceFlavor) && _seen.add(info))
      {
        sources.add(info);
      }
    }
    if (!sources.isEmpty())
    {
      augmentImpl(trans, sources);
    }
  }

  /** Augments the transferable from the source infos not handed in before. */
  protected abstract void augmentImpl(AugmentableTransferable trans,
                                      Collection sourceDataInfos);

  /** @return the flavor of the infos this plugin transforms */
  protected abstract DataFlavor getSourceFlavor();

  private final Set<TransferDataInfo> _seen =
    Collections.newSetFromMap(new IdentityHashMap<TransferDataInfo, Boolean>());
}
