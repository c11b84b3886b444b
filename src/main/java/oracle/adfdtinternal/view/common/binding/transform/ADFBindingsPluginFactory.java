package oracle.adfdtinternal.view.common.binding.transform;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.DataTransferPlugin;
import oracle.javatools.datatransfer.DataTransferPluginFactory;

/**
 * Factory to create DataTransferPlugin instances which know how to augment
 * a transferable which has a DataFlavor containing data controls with
 * objects which facilitate the binding of data controls.
 */
public class ADFBindingsPluginFactory implements DataTransferPluginFactory
{
  /**
   * The same context is handed to every plugin this factory creates.
   */
  public ADFBindingsPluginFactory(ADFDesignTimeContext dtContext)
  {
    _dtContext = dtContext;
  }

  /**
   * Get a DataTransferPlugin, ready for action.
   * @param trans the transferable this plugin might be used to augment
   * @return an implementation of DataTransferPlugin which is used to process
   * a single transferable
   */
  public DataTransferPlugin 
  createPlugin(AugmentableTransferable trans)
  {
    // A new plugin is made for each transferable; the transferable itself is not used here.
    return new ADFBindingsPlugin(_dtContext);
  }
  
  private final ADFDesignTimeContext _dtContext;
}
