// Stand-in for the IDE's data-transfer plugin factory, registered with a DataTransferPluginRegistry.
package oracle.javatools.datatransfer;

/** Makes a {@link DataTransferPlugin} for each transferable that is augmented. */
public interface DataTransferPluginFactory
{
  DataTransferPlugin createPlugin(AugmentableTransferable trans);
}
