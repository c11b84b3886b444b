// Stand-in for the IDE's data-transfer unit: one piece of data of one flavor, with a rank and metadata.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

/**
 * One piece of transfer data: its flavor, the data fetched by {@link FetchMode}, a suitability
 * rank (higher is more suitable) and metadata looked up by key. Subclasses answer their own
 * metadata keys; this base knows none.
 */
public abstract class TransferDataInfo
{
  /**
   * Metadata key of a long, sentence-like description of the data.
   */
  public static final String METADATA_LONG_DESCRIPTION = "longDescription";

  /**
   * Metadata key of a medium-length description of the data, e.g. for a menu item (may hold an
   * '&amp;' mnemonic marker).
   */
  public static final String METADATA_MEDIUM_DESCRIPTION = "mediumDescription";

  /**
   * Metadata key of a DataFlavor the info stands for besides its own flavor; transforming
   * plugins treat such an info as source data of that flavor too.
   */
  public static final String METADATA_FLAVOR = "flavor";

  /**
   * @return the flavor of this info's data
   */
  public abstract DataFlavor getDataFlavor();

  /**
   * Fetches the data.
   * @param mode how to fetch it
   * @param asReference true to ask for a reference to the data rather than a copy
   * @return the data, or null when this info has none for the mode
   * @throws IOException when the data cannot be fetched
   */
  public abstract Object getData(FetchMode mode, boolean asReference)
    throws IOException;

  /**
   * @param key a metadata key
   * @return the metadata value for the key, or null; this base answers no key
   */
  public Object getMetadata(Object key)
  {
    return null;
  }

  /**
   * @return how suitable this info is among infos of its flavor; higher wins
   */
  public float getSuitabilityRank()
  {
    return TransferUtils.DEFAULT_RANK;
  }
}
