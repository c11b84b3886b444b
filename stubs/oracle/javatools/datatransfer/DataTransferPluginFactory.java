// Stand-in for the IDE's data-transfer plugin factory, registered with a DataTransferPluginRegistry.
package oracle.javatools.datatransfer;

/**
 * Makes a {@link DataTransferPlugin} for each transferable that is augmented.
 */
public interface DataTransferPluginFactory
{
  /**
   * @param trans the transferable the plugin may augment
   * @return a plugin for that transferable
   */
  DataTransferPlugin createPlugin(AugmentableTransferable trans);
}
