/*
 * Decides whether a bindings type gets a component gallery action in place of the default one.
 * Every dap for the type must carry an ADFDocumentFragmentCreatorInfo, and at least one of their
 * creators must be a PresentableCreatorInfo that supports presentation. Only then is a
 * ComponentGalleryAction built over those daps.
 */
package oracle.adfdtinternal.view.common.binding.gallery;

import java.util.List;

import javax.swing.Action;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.presentation.PresentableCreatorInfo;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdtinternal.view.common.binding.datatransfer.ADFDocumentFragmentCreatorInfo;
import oracle.adfdtinternal.view.common.binding.operation.BindingsTypeActionHandler;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.Operation;

public class ComponentGalleryActionHandler implements BindingsTypeActionHandler
{
  public ComponentGalleryActionHandler()
  {
  }

  @Override
  public Action getActionForBindingsType(JDevDesignTimeContext dtContext,
                                         AbstractModel targetModel,
                                         Operation baseOperation,
                                         BindingsType bindingsType,
                                         List<DataAndPositions> allDaps,
                                         List<DataAndPositions> bindingsTypeDaps)
  {
    boolean foundPresentation = false;

    // first make sure what we have as daps for the bindings type
    // are adf daps
    for (DataAndPositions dap : bindingsTypeDaps)
    {
      // One dap without ADF data is enough to make the handler return null, even if earlier daps
      // qualified.
      Object data = dap.getData();
      
      // just do nothing if we have not ADF daps
      if (!(data instanceof ADFDocumentFragmentCreatorInfo))
        return null;
      
      ADFDocumentFragmentCreatorInfo adfCreator =
        (ADFDocumentFragmentCreatorInfo)data;

      CreatorInfo creator = adfCreator.getCreator();
      
      // One presentable creator is enough: with daps A and B where only B's creator supports
      // presentation, the flag ends true.
      if ((creator instanceof PresentableCreatorInfo) &&
          ((PresentableCreatorInfo)creator).supportsPresentation())
      {
        foundPresentation = true;
      }
    }
    
    // When the list is empty, or no creator supports presentation, the flag stays false and null
    // is returned.
    if (foundPresentation)
    {
      return new ComponentGalleryAction(dtContext,
                                        targetModel,
                                        baseOperation,
                                        bindingsType,
                                        bindingsTypeDaps);

    }
    
    return null;
  }

  @Override
  public boolean replacesDefaultAction()
  {
    // Reports true regardless of the bindings type or daps.
    return true;
  }
}
