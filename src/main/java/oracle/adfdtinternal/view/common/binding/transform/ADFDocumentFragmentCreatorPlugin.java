package oracle.adfdtinternal.view.common.binding.transform;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.ide.extension.ExtensionRegistry;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTaskFactory;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdtinternal.view.common.binding.datatransfer.ADFDocumentFragmentCreatorInfo;
import oracle.adfdtinternal.view.common.binding.datatransfer.BindingsProviderInfo;
import oracle.adfdtinternal.view.common.binding.datatransfer.CreatorInfoFilter;
import oracle.adfdtinternal.view.common.binding.extension.BindingShapingHook;
import oracle.javatools.datatransfer.AbstractTransformingDataTransferPlugin;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;

/**
 * Augments a transferable carrying bindings-flavor infos with one document fragment creator info
 * for each creator accepted for that bindings type.
 */
public class ADFDocumentFragmentCreatorPlugin 
  extends AbstractTransformingDataTransferPlugin
{
  /**
  * Create an instance.
  * @param dtContext the design time context
  * @param creatorInfoFilter filter applied to the creator infos
  * @param postInsertionTaskFactory factory passed on to the created infos
   */
  public ADFDocumentFragmentCreatorPlugin(ADFDesignTimeContext dtContext,
                                          CreatorInfoFilter creatorInfoFilter,
                                          PostInsertionTaskFactory postInsertionTaskFactory)
  {
    _dtContext = dtContext;
    _creatorInfoFilter = creatorInfoFilter;
    _postInsertionTaskFactory = postInsertionTaskFactory;
  }

  /**
   * Implement this method.  Given some known sourceDataInfos, augment the
   * transferable with additional or modified DataTransferInfo instances.
   * @param trans the transferable which could be augmented using this
   * operation
   * @param sourceDataInfos the list of DataTransferInfos which are available
   * as interesting source data, given a transferable's inital contents at
   * the moment getAugmentableTransferable is called.
   */
  protected void augmentImpl(AugmentableTransferable trans,
                             Collection sourceDataInfos)
  {
    Iterator dataInfoItor = sourceDataInfos.iterator();

    while (dataInfoItor.hasNext())
    {
      TransferDataInfo dataInfo = (TransferDataInfo)dataInfoItor.next();
      handleBindingProviderInfo(trans, dataInfo);
    }
  }

  /*
   * Looks up the creators for the bindings type in the creation context and
   * augments the transferable with a document fragment creator info for each
   * accepted creator.
   */
  protected void
  handleBindingProviderInfo(AugmentableTransferable trans,
                          TransferDataInfo bpInfo)
  {
    BindingsType bType =
      (BindingsType)bpInfo.getMetadata(BindingsProviderInfo.METADATA_BINDINGS_TYPE);

    
    CreationContext creationContext = null;
    
    TransferDataInfo creationContextInfo =
      trans.getHighestRankedData(ADFIntegrationConstants.DATA_FLAVOR_CREATION_CONTEXT);
    
    // The first bindings info in a transferable creates the creation context and adds it at rank
    // 0.1, so later infos in the same transferable find and reuse it.
    if (creationContextInfo == null)
    {      
      creationContext = CreationContext.getCreationContext(_dtContext);
      trans.augment(
      TransferUtils.createDataInfo(ADFIntegrationConstants.DATA_FLAVOR_CREATION_CONTEXT,
                                   creationContext, 
                                   0.1f,
                                   null));
    }
    else
    {
      try
      {
        creationContext =
          (CreationContext)creationContextInfo.getData(FetchMode.STANDARD,
                                                       false);
      }
      catch (IOException ioe)
      {
          // ignore
      }           
    }
    
    
    Iterator creatorItor =
      creationContext.getCreatorInfos(bType).iterator();
    
    // The filter is initialized once per bindings info, before any creator is tested; the cast
    // requires the context to be a JDevDesignTimeContext.
    if (_creatorInfoFilter != null)
    {
      _creatorInfoFilter.initialize((JDevDesignTimeContext)_dtContext);
    }
    
    ExtensionRegistry exRegistry = ExtensionRegistry.getExtensionRegistry();
    BindingShapingHook bsHook = 
      (BindingShapingHook)exRegistry.getHook(BindingShapingHook.BINDING_SHAPING_HOOK);
    // An empty allowed set puts no restriction on creator names.
    Collection<String> allowedCreators = bsHook.getAllowedCreators();
    
    while (creatorItor.hasNext())
    {
      CreatorInfo ci = (CreatorInfo)creatorItor.next();
      
      // A creator is dropped if the filter rejects it, if its "ignore" property is true, or if it
      // is not in a non-empty allowed set, checked in that order.
      if (_creatorInfoFilter != null && 
          !_creatorInfoFilter.acceptCreatorInfo(ci))
      {
        continue;
      }
      else if ("true".equalsIgnoreCase(ci.getPropertyValue("ignore")))
      {
        continue;
      }
      else if (!allowedCreators.isEmpty() && !allowedCreators.contains(ci.getName()))
      {
        continue;
      }
      else
      {
        // We need to check if the creator inherently produces a readonly component
        boolean isModelReadOnly =
          ((Boolean) bpInfo.getMetadata(BindingsProviderInfo.METADATA_IS_READ_ONLY)).booleanValue();
        // Compared case-insensitively; a missing "readOnly" property counts as false.
        boolean isViewReadOnly =
          "true".equalsIgnoreCase(ci.getPropertyValue("readOnly"));

        // Do not augment if model is readOnly and view is not.
        if (isModelReadOnly && !isViewReadOnly)
        {
          continue;
        }
      }
      
      TransferDataInfo creatorTransferInfo =
        new ADFDocumentFragmentCreatorInfo(_dtContext,
                                           creationContext,
                                           bpInfo, ci,
                                           _postInsertionTaskFactory);
      
      trans.augment(creatorTransferInfo);
    }
  }

  /**
   * This method is used by the framework
   * to detect whether a DataTransferPlugin will be able to augment a
   * transferable which, when it is not augmented, provides a DataTransferInfo
   * that uses the sourceFlavor for getMetadata("flavor") or for getFlavor.
   * @return - the bindings data flavor (the source flavor
   * this data plugin is plugged into).
   */
  protected DataFlavor
  getSourceFlavor()
  {
    // Only source infos of the bindings flavor are passed to augmentImpl.
    return ADFIntegrationConstants.DATA_FLAVOR_BINDINGS;
  }

  private final ADFDesignTimeContext _dtContext;
  private final CreatorInfoFilter _creatorInfoFilter;
  private final PostInsertionTaskFactory _postInsertionTaskFactory;
}
