package oracle.adfdtinternal.view.common.binding.transform;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;
import java.util.Iterator;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderFactory;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderRegistry;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdtinternal.model.ide.dbpanel.DataBindingTransferConstants;
import oracle.adfdtinternal.view.common.binding.datatransfer.ADFBindingsProviderInfo;
import oracle.binding.meta.NamedDefinition;
import oracle.javatools.datatransfer.AbstractTransformingDataTransferPlugin;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;

/** 
 * A plugin which augments a transferable with ADFBindingsProviderInfo
 * instances which facilitate binding to another data source via
 * the registered model provider factories.
 */
public class ADFBindingsPlugin 
  extends AbstractTransformingDataTransferPlugin
{
  /**
   * Create an instance.
   * @param dtContext the design time context
   */
  public ADFBindingsPlugin(ADFDesignTimeContext dtContext)
  {
    _dtContext = dtContext;
  }

  /**
   * Implement this method.  Given some known sourceDataInfos, augment the
   * transferable with additional or modified DataTransferInfo instances.
   * @see AugmentableTransferable#augment
   * @param trans the transferable which could be augmented using this 
   * operation
   * @param sourceDataInfos the list of DataTransferInfos which are available
   * as interesting source data, given a transferable's inital contents at
   * the moment getAugmentableTransferable is called.
   */
  protected void 
  augmentImpl(AugmentableTransferable trans, Collection sourceDataInfos)
  {
    // Each source info is handled on its own; infos that are not data controls add nothing.
    Iterator dataInfoItor = sourceDataInfos.iterator();

    while (dataInfoItor.hasNext())
    {
      TransferDataInfo dataInfo = (TransferDataInfo)dataInfoItor.next();
      handleDataControlInfo(trans, dataInfo);
    }
  }
  
  /*
   * Asks each registered model provider factory for the bindings types
   * applicable to the data control and augments the transferable with them.
   * @param trans the transferable to augment
   * @param dcInfo a data control info
   */
  protected void
  handleDataControlInfo(AugmentableTransferable trans, TransferDataInfo dcInfo)
  {
    
    NamedDefinition dataControlDefinition = (NamedDefinition) dcInfo.getMetadata(
        DataBindingTransferConstants.NAMED_DEFINITION_KEY);
    
    // Without "JSR227_NAMED_DEF" metadata the info is not a data control, so it is left
    // unaugmented.
    if (dataControlDefinition == null)
    {
      return;
    }
 
    // Every registered factory is consulted, adding one info per factory and bindings type pair;
    // two factories returning 3 types and none add 3 infos.
    Iterator modelProviderFactoryItor = 
      ADFModelProviderRegistry.getModelProviderFactories();
    
    while (modelProviderFactoryItor.hasNext())
    {
      ADFModelProviderFactory factory = 
        (ADFModelProviderFactory)modelProviderFactoryItor.next();
      
      Collection bindingTypes = 
        factory.getApplicableBindingsTypes(dataControlDefinition);
      
      // A null collection from a factory means it offers no bindings types for this data control.
      if (bindingTypes != null)
      {
        Iterator bindingTypeItor = bindingTypes.iterator();
        
        while (bindingTypeItor.hasNext())
        {
          BindingsType bindingsType = (BindingsType)bindingTypeItor.next();
          trans.augment(new ADFBindingsProviderInfo(_dtContext,
                                                    bindingsType, dcInfo, factory, 
                                                    dataControlDefinition));
        }
      }
    }
  }
  
  /**
   * @return - the data binding transfer flavor this plugin transforms
   */
  protected DataFlavor 
  getSourceFlavor()
  {
    // Only source infos of this flavor are passed to augmentImpl.
    return DataBindingTransferConstants.DATABINDING_TRANSFER_FLAVOR;
  }  
  
  private final ADFDesignTimeContext _dtContext;
}
