// Stand-in for the IDE's XML data-transfer helpers: metadata keys that XML drop operations read from transfer data.
package oracle.bali.xml.model.datatransfer;

import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * Metadata keys of transfer data dropped into an XML model.
 */
public final class XmlTransferUtils
{
  /**
   * Metadata key of a {@code StandardTransactionTask} that an operation runs on the model right
   * after it inserted the data's fragment (inside the insertion's transaction).
   */
  public static final String KEY_TASK_TO_EXECUTE_AFTER_INSERTING_FRAGMENT =
    "taskToExecuteAfterInsertingFragment";

  /**
   * Metadata key of the list of XmlKeys of the elements the data makes when dropped.
   */
  public static final String KEY_XMLKEY_LIST = "xmlKeyList";

  /**
   * Metadata key of the nodes the data was taken from, when it comes from an XML model itself
   * (a move or copy inside the editor).
   */
  public static final String KEY_ORIGINAL_NODES = "originalNodes";

  /**
   * Metadata key of the range of nodes the data was taken from, when it comes from an XML model.
   */
  public static final String KEY_ORIGINAL_RANGE = "originalRange";

  private XmlTransferUtils()
  {
  }

  /**
   * @param info transfer data
   * @return true when the data was taken from nodes of an XML model (it carries
   *   {@link #KEY_ORIGINAL_NODES} or {@link #KEY_ORIGINAL_RANGE} metadata)
   */
  public static boolean hasOriginalNodesOrRange(TransferDataInfo info)
  {
    return info.getMetadata(KEY_ORIGINAL_NODES) != null ||
           info.getMetadata(KEY_ORIGINAL_RANGE) != null;
  }
}
