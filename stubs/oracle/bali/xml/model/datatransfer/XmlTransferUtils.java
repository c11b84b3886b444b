// Stand-in for the IDE's XML data-transfer helpers: metadata keys that XML drop operations read from transfer data.
package oracle.bali.xml.model.datatransfer;

import oracle.javatools.datatransfer.TransferDataInfo;

/** Metadata keys of transfer data dropped into an XML model. */
public final class XmlTransferUtils
{
  /** Metadata key of a {@code StandardTransactionTask} run in the insertion's transaction, after it. */
  public static final String KEY_TASK_TO_EXECUTE_AFTER_INSERTING_FRAGMENT =
    "taskToExecuteAfterInsertingFragment";

  /** Metadata key of the list of XmlKeys of the elements the data makes when dropped. */
  public static final String KEY_XMLKEY_LIST = "xmlKeyList";

  /** Metadata key of the nodes the data was taken from, when it comes from an XML model. */
  public static final String KEY_ORIGINAL_NODES = "originalNodes";

  /** Metadata key of the range of nodes the data was taken from, when it comes from an XML model. */
  public static final String KEY_ORIGINAL_RANGE = "originalRange";

  /** @return true when the data carries {@link #KEY_ORIGINAL_NODES} or {@link #KEY_ORIGINAL_RANGE} */
  public static boolean hasOriginalNodesOrRange(TransferDataInfo info)
  {
    return info.getMetadata(KEY_ORIGINAL_NODES) != null ||
           info.getMetadata(KEY_ORIGINAL_RANGE) != null;
  }
}
