/*
 * Swing action that shows a bindings type's candidate creators in a gallery and applies the chosen
 * one to the target model. The constructor sorts the given data-and-positions list by suitability
 * rank, highest first, and labels the action with the bindings type's display name. When the
 * action fires, an ADFGalleryController drives the gallery. With more than one candidate it shows
 * a navigation list, whose listener activates the picked entry, and activating an entry swaps in
 * its creator's presentation GUI. The chosen entry's presentation properties are copied onto its
 * fragment creator info, and the operation is applied at its first position inside a transaction
 * token.
 */
package oracle.adfdtinternal.view.common.binding.gallery;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.JDevCreatorPresentation;
import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentation;
import oracle.adfdt.view.common.binding.creator.presentation.PresentableCreatorInfo;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.ui.gallery.Gallery;
import oracle.adfdt.view.ui.gallery.GalleryController;
import oracle.adfdt.view.ui.gallery.ListNavigationPane;
import oracle.adfdt.view.ui.gallery.NavigationItem;
import oracle.adfdt.view.ui.gallery.NavigationListener;
import oracle.adfdtinternal.view.common.binding.datatransfer.ADFDocumentFragmentCreatorInfo;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.bali.xml.share.TransactionToken;

/**
 * Lets the user pick one of a bindings type's creators in a gallery and applies it to the target
 * model. Every dap's data must be an ADFDocumentFragmentCreatorInfo, since _getFragmentCreatorInfo and _getCreatorInfo cast it.
 */
public class ComponentGalleryAction extends AbstractAction
{
  private final JDevDesignTimeContext _dtContext;
  private final Operation _operation;
  /**
   * The caller's list itself, reordered in place by the constructor's sort.
   */
  private final List<DataAndPositions> _daps;
  private final AbstractModel _targetModel;

  public ComponentGalleryAction(JDevDesignTimeContext dtContext,
                                AbstractModel targetModel,
                                Operation operation,
                                BindingsType bindingsType,
                                List<DataAndPositions> daps)
  {
    _dtContext = dtContext;
    _targetModel = targetModel;
    _operation = operation;
    _daps = daps;
    
    // sort the daps by suitability and descendingly order
    Comparator<DataAndPositions> rankComparator = new Comparator<DataAndPositions>()
    {
      @Override
      public int compare(DataAndPositions dap1, DataAndPositions dap2)
      {
        // Subtracting dap1's rank from dap2's gives descending order: ranks 0.3 and 0.8 give 0.5,
        // which maps to 1 and puts the 0.8 entry first.
        float result =  _getFragmentCreatorInfo(dap2).getSuitabilityRank()-_getFragmentCreatorInfo(dap1).getSuitabilityRank();

        if (result == 0)
          return 0;
        
        // Mapping the difference to its sign, instead of casting it, keeps a fractional gap such
        // as 0.5 from reading as equal.
        return (result > 0) ? 1 : -1;
      }
      
      @Override
      public boolean equals(Object obj)
      {
        // never consider the comparator equal to another object
        return obj == this;
      }
    };
    
    Collections.sort(_daps,rankComparator);
    
    // Action.NAME supplies the label that Swing components show for this action.
    putValue(NAME, bindingsType.getDisplayName());
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // create a transaction token
    TransactionToken token = _targetModel.getContext().createTransactionToken();
    // Claims the token for this action unless another owner already holds it; the same action is
    // passed when dispatching below.
    token.setOwnerIfUnset(this);

    boolean success = false;
    try
    {
      // show the categories as root pane in the gallery.
      Gallery<DataAndPositions> gallery = new Gallery<DataAndPositions>();

      ADFGalleryController controller = new ADFGalleryController(gallery);

      // A null result skips the apply step, so the token is dispatched with success false.
      DataAndPositions selectedDap = gallery.launch(controller);

      if (selectedDap != null)
      {
        // if the dap has presentation additional properties
        // set them to the adf
        
        CreatorInfo creatorInfo = _getCreatorInfo(selectedDap);
        
        if ((creatorInfo instanceof PresentableCreatorInfo) &&
            ((PresentableCreatorInfo)creatorInfo).supportsPresentation())
        {
          PresentableCreatorInfo pCreatorInfo =
            (PresentableCreatorInfo)creatorInfo;

          // Properties chosen in the presentation GUI are stored on the fragment creator info, so
          // they travel with the data passed to apply.
          Map properties = pCreatorInfo.getPresentation().getSelectedProperties();
          
          _getFragmentCreatorInfo(selectedDap).setAdditionalProperties(properties);
        }
        
        // Only the first position is used, and it must be a DomPosition; apply's result becomes
        // the success flag for the token.
        success = _operation.apply(_targetModel,
                                   (DomPosition)selectedDap.getPositions().get(0),
                                   selectedDap.getData(),
                                   token);
      }
    }
    catch (IOException e)
    {
      _LOGGER.log(Level.SEVERE, e.getMessage(), e);
      success = false;
    }
    catch (XmlCommitException e)
    {
      _LOGGER.log(Level.SEVERE, e.getMessage(), e);
      success = false;
    }
    finally
    {
      // Dispatch runs in finally so the token is always completed; an unchecked exception leaves
      // success false.
      TransactionToken.dispatch(token, this, success);
    }

  }

  /**
   * The cast relies on every dap holding an ADFDocumentFragmentCreatorInfo, which
   * ComponentGalleryActionHandler checks before it builds this action.
   */
  private ADFDocumentFragmentCreatorInfo _getFragmentCreatorInfo(DataAndPositions dap)
  {
    return (ADFDocumentFragmentCreatorInfo)dap.getData();
  }

  private CreatorInfo _getCreatorInfo(DataAndPositions dap)
  {
    return ((ADFDocumentFragmentCreatorInfo)dap.getData()).getCreator();
  }


  /**
   * Supplies the gallery's navigation and main panes and tracks the active entry, which
   * getSelectedItem returns.
   */
  private class ADFGalleryController extends GalleryController<DataAndPositions>
  {
    private DataAndPositions _activeDap;

    public ADFGalleryController(Gallery gallery)
    {
      super(gallery);
    }

    @Override
    public JPanel getNavigationPane()
    {
      // With a single entry, that entry is activated at once and no navigation pane is built.
      if (_daps.size() <= 1)
      {
        // no need for a navigation if only one category is present
        setActiveDap(_daps.get(0));
        return null;
      }

      // create a pane to display the categories
      ArrayList<NavigationItem> cats = new ArrayList<NavigationItem>();

      // Items follow the sorted order, so the most suitable creator is listed first.
      for (DataAndPositions dap : _daps)
      {
        cats.add(new ADFNavigationItem(dap));
      }
      
      ListNavigationPane navPane = new ListNavigationPane(cats);
      navPane.addNavigationListener(new ADFNavigationListener(this));

      return navPane;
    }

    @Override
    public DataAndPositions getSelectedItem()
    {
      return _activeDap;
    }
    
    /**
     * The entry becomes active whether or not it has a usable presentation; the main pane and help
     * topic change only for a JDevCreatorPresentation that supports the current design-time
     * context.
     */
    protected void setActiveDap(DataAndPositions dap)
    {
      CreatorInfo creator = _getCreatorInfo(dap);
      
      if (creator instanceof PresentableCreatorInfo)
      {
        PresentableCreatorInfo pcInfo = (PresentableCreatorInfo)creator;
        if (pcInfo.supportsPresentation())
        {
          CreatorPresentation cp = pcInfo.getPresentation();
          
          if ((cp instanceof JDevCreatorPresentation) &&
             cp.supportsEnvironment(_dtContext))
          {
            setMainPane(((JDevCreatorPresentation)cp).getGui());

            String helpTopicId = (String)cp.getMetadata(CreatorPresentation.HELP_TOPIC_ID_KEY);
            
            // Presentations without their own help topic fall back to the component gallery topic.
            helpTopicId = (helpTopicId != null) ? helpTopicId :
              "af_componentgallery_html";
            
            setCurrentHelpTopicId(helpTopicId);
          }
        }
        
      }

      _activeDap = dap;
    }
  }

  
  /**
   * List item that carries its dap and is labelled with the data description and icon of its
   * fragment creator info.
   */
  private final class ADFNavigationItem extends NavigationItem
  {
    private final DataAndPositions _dap;
    
    public ADFNavigationItem(DataAndPositions dap)
    {
      super(_getFragmentCreatorInfo(dap).getDataDescription(), _getFragmentCreatorInfo(dap).getIcon());
      
      _dap = dap;
    }

    public DataAndPositions getDap()
    {
      return _dap;
    }
  }

  private class ADFNavigationListener implements NavigationListener
  {
    private ADFGalleryController _controller;

    public ADFNavigationListener(ADFGalleryController controller)
    {
      _controller = controller;
    }
    
    @Override
    public void itemSelected(NavigationItem item)
    {
      // The cast holds because the navigation pane is built only from ADFNavigationItem instances.
      ADFNavigationItem adfItem = (ADFNavigationItem)item;
      _controller.setActiveDap(adfItem.getDap());
    }
  }
  private static final Logger _LOGGER =
    Logger.getLogger(ComponentGalleryAction.class.getName());
}
