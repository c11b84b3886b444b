// Stand-in for the IDE's augmentable Transferable: a dragged Transferable that data-transfer plugins add data to.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps a Transferable as a list of {@link TransferDataInfo}s that plugins may {@link #augment}:
 * first the wrapped one's infos (or one per flavor of a plain Transferable), then what was added,
 * which is source data for the plugins that run after.
 */
public class AugmentableTransferable implements ExtendedTransferable
{
  /** @param original the dragged data; may be null for an empty transferable */
  public AugmentableTransferable(Transferable original)
  {
    if (original instanceof ExtendedTransferable)
    {
      _infos.addAll(((ExtendedTransferable)original).getTransferDataInfos());
    }
    else if (original != null)
    {
      for (DataFlavor flavor : original.getTransferDataFlavors())
      {
        _infos.add(new WrappedFlavorInfo(original, flavor));
      }
    }
  }

  /** Adds an info (null is ignored). */
  public void augment(TransferDataInfo info)
  {
    if (info != null)
    {
      _infos.add(info);
    }
  }

  public List<TransferDataInfo> getTransferDataInfos()
  {
    return Collections.unmodifiableList(new ArrayList<TransferDataInfo>(_infos));
  }

  public List<TransferDataInfo> getTransferDataInfos(DataFlavor flavor)
  {
    List<TransferDataInfo> ret = new ArrayList<TransferDataInfo>();
    for (TransferDataInfo info : _infos)
    {
      if (flavor != null && flavor.equals(info.getDataFlavor()))
      {
        ret.add(info);
      }
    }
    // A stable sort, so equal ranks keep the order they were added in.
    ret.sort((a, b) -> Float.compare(b.getSuitabilityRank(), a.getSuitabilityRank()));
    return ret;
  }

  public TransferDataInfo getHighestRankedData(DataFlavor flavor)
  {
    List<TransferDataInfo> infos = getTransferDataInfos(flavor);
    return infos.isEmpty() ? null : infos.get(0);
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    Set<DataFlavor> flavors = new LinkedHashSet<DataFlavor>();
    for (TransferDataInfo info : _infos)
    {
      if (info.getDataFlavor() != null)
      {
        flavors.add(info.getDataFlavor());
      }
    }
    return flavors.toArray(new DataFlavor[flavors.size()]);
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return getHighestRankedData(flavor) != null;
  }

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException
  {
    TransferDataInfo info = getHighestRankedData(flavor);
    if (info == null)
    {
      throw new UnsupportedFlavorException(flavor);
    }
    return info.getData(FetchMode.STANDARD, false);
  }

  /** One flavor of a plain Transferable. */
  private static final class WrappedFlavorInfo extends TransferDataInfo
  {
    WrappedFlavorInfo(Transferable trans, DataFlavor flavor)
    {
      _trans = trans;
      _flavor = flavor;
    }

    public DataFlavor getDataFlavor()
    {
      return _flavor;
    }

    public Object getData(FetchMode mode, boolean asReference)
      throws IOException
    {
      try
      {
        return _trans.getTransferData(_flavor);
      }
      catch (UnsupportedFlavorException e)
      {
        throw new IOException(e.getMessage(), e);
      }
    }

    public String toString()
    {
      return _flavor.getHumanPresentableName();
    }

    private final Transferable _trans;
    private final DataFlavor _flavor;
  }

  private final List<TransferDataInfo> _infos = new ArrayList<TransferDataInfo>();
}
