// Stand-in for the IDE's data-transfer plugin: adds data to one dragged transferable.
package oracle.javatools.datatransfer;

/**
 * Made by a {@link DataTransferPluginFactory} for one transferable. The
 * {@link DataTransferPluginRegistry} calls {@link #augment} again whenever other plugins have added
 * data, so a plugin must only act on data it has not seen yet.
 */
public interface DataTransferPlugin
{
  /**
   * Adds data derived from the transferable's current data to it.
   * @param trans the transferable
   */
  void augment(AugmentableTransferable trans);
}
