package oracle.adfdt.view.ui.gallery;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.ide.Ide;

/**
 * Gallery is a dialog with a main content area and an optional navigation region displayed to the left of the 
 * gallery content.
 * 
 * @see GalleryController
 * @param <T> type of the item selected in the gallery
 *
 * @publicForDesign
 *
 */
public   class Gallery<T> 
{
  /**
   * Constructor, with default initial options set. 
   */
  public Gallery() 
  {
    // Defaults to 780 × 570 with a 130-pixel navigation width.
    this(new GalleryOptions());
  }


  /**
   * Constructor with initial options set.
   * @param options dimensions of the gallery
   */
  public Gallery(GalleryOptions options) 
  {
    _options = options;                       
  }


  /**
   * Launch a modal JEWTDialog (the parent of this dialog will be IDE's main
   * window) and invoke callbacks from the Controller to render the contents
   * of the gallery dialog.  
   * 
   * @param controller controller supplying the gallery contents
   * @return the selected item, or null if the dialog was not committed
   */
  public T launch(GalleryController<T> controller) 
  {
    // Replaces any controller from an earlier launch or getGui call.
    _controller = controller;
    
    Component mainParentWindow = null;
    // Any failure leaves the parent null, so the dialog opens without an owner window.
    try 
    {
      mainParentWindow = Ide.getMainWindow();
    }
    catch (Exception e) 
   {
     // set top window to null.
   }
    
    String title = ADFCommonResources.getResource("CG_TITLE");
  
    JEWTDialog dialog = JEWTDialog.createDialog(mainParentWindow,
                                                title, 7);
    // Contents must be built before the width is computed, because _mainSplit is only assigned in
    // _constructContents.
    _mainContent = _constructContents();
    dialog.setContent(_mainContent);
    dialog.setResizable(true);
  
    // Without a navigation pane, the dialog is narrowed by the navigation width: 780 − 130 = 650
    // with the defaults.
    int preferredWidth = (_mainSplit!=null)? _options.getWidth():_options.getWidth()-_options.getNavigationWidth();
    dialog.setPreferredSize(preferredWidth, 
                            _options.getHeight());

    // A help topic set before launch is applied here; later changes are applied through
    // __setHelpTopicId.
    if (_currentHelpTopicId!=null) 
    {
     HelpUtils.setHelpID(_mainContent, _currentHelpTopicId);
    }
       
  
    // Attached before the modal dialog runs, so the controller can call closeGallery while it is
    // showing.
    _controller.__attachDialog(dialog);
    boolean okPressed = dialog.runDialog();
    if (okPressed) 
    {
      // The item is read only on OK; the controller may still return null.
      return _controller.getSelectedItem();
    }
  
    return null;
  }


  /**
   * Return a GUI for this gallery that is meant to be packed into a page 
   * or other container rather than in a JEWT wrapper.
   * 
   * @param controller controller supplying the gallery contents
   * @return the gallery contents
   */
  public JPanel getGui(GalleryController<T> controller) 
  {
   _controller = controller;
   // _mainContent is not assigned on this path, so help topics set later are not applied to this
   // panel.
   return _constructContents();
  }


  /**
   * Return options for tuning this gallery after the fact (before launch):
   * @return the gallery options
   */
  public GalleryOptions getGalleryOptions() 
  {
    return _options;
  }

  /**
   * This allows the controller to set/change the
   * help topic associated with the current main content.
   * Called indirectly from 
   * GalleryController.setCurrentHelpTopicId
   * @param helpTopicId the help topic id
   */
  void __setHelpTopicId(final String helpTopicId) 
  {
   _currentHelpTopicId=helpTopicId;
   if (_mainContent!=null) 
   {
    HelpUtils.setHelpID(_mainContent, _currentHelpTopicId);
   }
  }


  /**
   * Allows the controller to set the JPanel main
   * component in the gallery's main pane.  Called
   * indirectly from GalleryController.
   * @param mainContent the main content component
   */  
  void __setMainPane(final JComponent mainContent) 
  {
    // The main pane is shared across content swaps, so old content is removed first to keep
    // exactly one child.
    _mainPane.removeAll();
    _mainPane.add(BorderLayout.CENTER, mainContent);
    if (_mainSplit!=null) 
    {
      // Re-setting the right component also resets the divider back to the navigation width.
      _mainSplit.setRightComponent(_mainPane);
      _mainSplit.setDividerLocation(_options.getNavigationWidth());
    }
  }


  /**
   * Every call builds a new split around the same shared _mainPane; a null navigation pane returns
   * _mainPane itself and clears _mainSplit.
   */
  private JPanel _constructContents() {
    JPanel navigationPane = _controller.getNavigationPane();
    //Does the controller have a navigation component over to the left
    //of the main content panel?
    if (navigationPane!=null) 
    {
      // hosting panel for the split between navigation and main content
      JPanel content = new JPanel(new BorderLayout());
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      split.setRightComponent(_mainPane);
      split.setLeftComponent(navigationPane);
      split.setDividerLocation(_options.getNavigationWidth());
  
      _mainSplit = split;
      content.add(BorderLayout.CENTER, split);
      return content;
    } 
   else 
   {
      _mainSplit = null;
      return _mainPane;
    }
  }


  /**
   * GalleryOptions is a public inner static class allowing client code to provide
   * initialization settings that can tune the dimensions of the Gallery dialog
   * and contents.
   * <p><b>Example:</b></p>
   * <code><pre><xmp>
       Gallery<MyType> myGalleryInstance = new Gallery<MyType>();
       myGalleryInstance.getGalleryOptions().setWidth(900);
       myGalleryInstance.getGalleryOptions().setHeight(650);
       myGalleryInstance.getGalleryOptions().setNavigationWidth(300);
       ...
   * </xmp></pre></code>
   */
  public static    final class GalleryOptions 
  {
    /**
     * Set the height of the dialog.
     */
    public void setHeight(int height)
    {
      _height = height;
    }
    
    /**
     * Get the height of the dialog to be launched.
     */
    public int getHeight()
    {
      return _height;
    }

    /**
     * Set the width of the dialog.
     */
    public void setWidth(int width)
    {
      _width = width;
    }


    /**
     * Get the intended width of the dialog to be launched.
     */
    public int getWidth()
    {
      return _width;
    }

    /**
     * Set the width of the navigation component witihn the dialog body.
     * It is used as the divider location of the split pane; when there
     * is no navigation component, it is subtracted from the dialog width.
     * @param navigationWidth width of the navigation component
     */      
    public void setNavigationWidth(int navigationWidth)
    {
      _navigationWidth = navigationWidth;
    }


    /**
     * Get the width of the navigation component witihn the dialog body.
     */
    public int getNavigationWidth()
    {
      return _navigationWidth;
    }

    private int _height = 570;
    private int _width = 780;
    private int _navigationWidth = 130;
  }
  

  private GalleryController<T> _controller;

  private final JPanel _mainPane = new JPanel(new BorderLayout());

  private final GalleryOptions _options;
  
  private String _currentHelpTopicId;  

  private JSplitPane _mainSplit;
  private JComponent _mainContent;
}
