package oracle.adfdtinternal.view.common.binding.transform;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTaskFactory;
import oracle.adfdtinternal.view.common.binding.datatransfer.CreatorInfoFilter;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.DataTransferPlugin;
import oracle.javatools.datatransfer.DataTransferPluginFactory;

/**
 * Creates ADFDocumentFragmentCreatorPlugin instances that share the same context, creator filter
 * and post-insertion task factory.
 */
public class ADFDocumentFragmentCreatorPluginFactory 
  implements DataTransferPluginFactory
{
  
  /**
   * The filter may be null, in which case the plugins skip filtering and exclude creators only by
   * the "ignore" property, the allowed names and the read-only check.
   */
  public ADFDocumentFragmentCreatorPluginFactory(ADFDesignTimeContext dtContext,
                                                 CreatorInfoFilter creatorInfoFilter,
                                                 PostInsertionTaskFactory postInsertionTaskFactory) 
  {
    _dtContext = dtContext;
    _creatorInfoFilter = creatorInfoFilter;
    _postInsertionTaskFactory = postInsertionTaskFactory;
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
    // A new plugin is made for each transferable; the shared filter is initialized again by the
    // plugin before each use.
    return new ADFDocumentFragmentCreatorPlugin(_dtContext, 
                                                _creatorInfoFilter,
                                                _postInsertionTaskFactory);
  }  
  
  private final ADFDesignTimeContext _dtContext;  
  private final CreatorInfoFilter _creatorInfoFilter;
  private final PostInsertionTaskFactory _postInsertionTaskFactory;
}
