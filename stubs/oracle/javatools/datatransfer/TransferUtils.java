// Stand-in for the IDE's data-transfer helpers: simple TransferDataInfo instances and rank arithmetic.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Helpers for transfer data. */
public final class TransferUtils
{
  /** The rank of an info that does not choose one. */
  public static final float DEFAULT_RANK = 0.5f;

  /** Creates an info holding ready data (for every fetch mode); metadata is copied, may be null. */
  public static TransferDataInfo createDataInfo(DataFlavor flavor, Object data, float rank,
                                                Map metadata)
  {
    return new SimpleDataInfo(flavor, data, rank, metadata);
  }

  /** @return the smallest rank above the given one */
  public static float higherRank(float rank)
  {
    return Math.nextUp(rank);
  }

  /** @return true when the flavor is the info's own or its {@link TransferDataInfo#METADATA_FLAVOR} */
  public static boolean isForFlavor(TransferDataInfo info, DataFlavor flavor)
  {
    if (info == null || flavor == null)
    {
      return false;
    }
    return flavor.equals(info.getDataFlavor()) ||
           flavor.equals(info.getMetadata(TransferDataInfo.METADATA_FLAVOR));
  }

  /** An info with data that is already at hand. */
  private static final class SimpleDataInfo extends TransferDataInfo
  {
    SimpleDataInfo(DataFlavor flavor, Object data, float rank, Map metadata)
    {
      _flavor = flavor;
      _data = data;
      _rank = rank;
      _metadata = (metadata == null) ?
        Collections.emptyMap() : new HashMap<Object, Object>(metadata);
    }

    public DataFlavor getDataFlavor()
    {
      return _flavor;
    }

    public Object getData(FetchMode mode, boolean asReference)
    {
      return _data;
    }

    public Object getMetadata(Object key)
    {
      return _metadata.get(key);
    }

    public float getSuitabilityRank()
    {
      return _rank;
    }

    public String toString()
    {
      Object desc = _metadata.get(METADATA_MEDIUM_DESCRIPTION);
      return (desc != null) ? desc.toString() : String.valueOf(_data);
    }

    private final DataFlavor _flavor;
    private final Object _data;
    private final float _rank;
    private final Map<?, ?> _metadata;
  }
}
