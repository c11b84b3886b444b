package oracle.adfdt.view.ui.gallery;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Class GalleryController handles various callback functions for
 * the Gallery.  This class has to be subclassed in order to be used
 * with a Gallery instance.  Clients subclassing this abstract
 * class must implement methods getNavigationPane and
 * getSelectedItem.
 * 
 * @see Gallery
 *
 * @publicForDesign
 * <T> - type of the data item to choose from.
 */
public   abstract class GalleryController<T> 
{
  /**
   * Constructor for this class, taking the parent Gallery as
   * a reference.
   * @param gallery main Gallery instance, launched as a
   *  modal dialog or rendered into an existing Swing container.
   */
  public GalleryController(Gallery gallery) 
  {
    // All content and help changes from this controller are forwarded to this gallery.
    _gallery = gallery;
  }

                                              
  /**
   * Return Navigation component (like a JList of category items) shown
   * to the left of the main panel in a Gallery dialog.
   * This method is invoked when the gallery contents are constructed.
   * 
   * @return reference to a gallery-style navigation component to be
   * added to the left side of the Gallery pane, or null for none
   * @see setMainPane
   * @see setCurrentHelpTopicId
   */
  public abstract JPanel getNavigationPane();                              


  /**
   * Return user selection after dismissing the selection gallery dialog.
   * @return user's selection
   */
  public abstract T getSelectedItem();


  /**
   * Hides the dialog belonging to this controller if one is currently visible.
   * @return true if the main dialog showing the selection gallery was closed.
   */
  public boolean closeGallery()
  {
    // _dialog stays null unless Gallery.launch attached one, so with getGui this always returns
    // false.
    if (_dialog!= null && _dialog.isVisible()) 
    {
      _dialog.setVisible(false);
      return true;
    }
    return false;
  }


  /**
   * Allow the Controller to set the main pane content based on the selected
   * item from the Navigation (i.e. user switches pages/cards in the 
   * Gallery based on its selected index in a tab list or other navigation 
   * mechanism).
   * @param mainContent component containing an Swing component or 
   * container along with its subcomponents to be hosted in the main pane of the Gallery.
   */
  protected final void setMainPane(JComponent mainContent) 
  {
    // Can be called before the gallery is built; the content is placed in the shared main pane,
    // which the gallery later inserts.
    _gallery.__setMainPane(mainContent);
  }


  /**
   * Allow the controller to set the contextual help topic id
   * for the current main content.
   * @param helpTopicId - the help topic id
   */
  protected final void setCurrentHelpTopicId(final String helpTopicId) 
  {
    // Can be called before launch; the topic is stored and applied once the dialog content exists.
    _gallery.__setHelpTopicId(helpTopicId);
  }

   
  /**
   * Method that allows the dialog instance that belongs to the
   * main runtime gallery instance to be accessed by its controller.
   * This call is triggered from the launch instance after the
   * dialog is created.
   * @param dialog the active dialog.
   */    
  void __attachDialog(JDialog dialog) 
  {
    // Called by Gallery.launch just before the dialog is run.
    _dialog = dialog;  
  }

  /**
   * The main parent Gallery corresponding to this controller.
   */
  private final Gallery _gallery;
  /**
   * Null until launch attaches a dialog.
   */
  private JDialog _dialog;
}
