// Stand-in for the IDE's data-transfer unit: one piece of data of one flavor, with a rank and metadata.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

/** One piece of transfer data: its flavor, the data, a suitability rank and metadata by key. */
public abstract class TransferDataInfo
{
  /** Metadata key of a long, sentence-like description of the data. */
  public static final String METADATA_LONG_DESCRIPTION = "longDescription";

  /** Metadata key of a medium-length description of the data, e.g. for a menu item. */
  public static final String METADATA_MEDIUM_DESCRIPTION = "mediumDescription";

  /** Metadata key of another DataFlavor the info stands for (transforming plugins accept it). */
  public static final String METADATA_FLAVOR = "flavor";

  /** @return the flavor of this info's data */
  public abstract DataFlavor getDataFlavor();

  /** @return the data, or null when this info has none for the mode */
  public abstract Object getData(FetchMode mode, boolean asReference)
    throws IOException;

  /** @return the metadata value for the key, or null; this base answers no key */
  public Object getMetadata(Object key)
  {
    return null;
  }

  /** @return how suitable this info is among infos of its flavor; higher wins */
  public float getSuitabilityRank()
  {
    return TransferUtils.DEFAULT_RANK;
  }
}
