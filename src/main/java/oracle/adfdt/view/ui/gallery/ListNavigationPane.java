package oracle.adfdt.view.ui.gallery;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.adfdt.view.ui.util.InterfaceUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;

/**
 * A navigation pane showing a list of navigation items.
 * ListNavigationPane is used in association with the 
 * Gallery class and
 * NavigationListener.
 * 
 * @publicForDesign
 *
 */
public   class ListNavigationPane extends JPanel 
{
  /**
   * Simple constructor (the first item in the list is selected).
   * @param navigationItems list of items to show in the navigation pane
   */
  public ListNavigationPane(List<NavigationItem> navigationItems) 
  {   
    this(navigationItems, null);
  }

  /**
   * Constructor that allows specifying an item from the navigation list
   * to be selected by default.
   * @param navigationItems list of items to show in the navigation pane
   * of vertical JLabels at left of dialog.
   *
   * @param defaultItem item to select initially, or null to select
   * the first item.
   */
  public ListNavigationPane(List<NavigationItem> navigationItems,
                            NavigationItem defaultItem) 
  {
    super();

    JList navList = new JList();
    NavListModel nlModel = new NavListModel();
    // The caller's list is kept by reference, not copied.
    nlModel.setItems(navigationItems);
    navList.setModel(nlModel);
    // This selection happens before any listener exists, so nobody is notified now;
    // addNavigationListener reports the current selection instead.
    navList.setSelectedIndex(0);    
    navList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    navList.setVisibleRowCount(-1);

    navList.setCellRenderer(new NavigationListRenderer());

    _navigationList = navList;

    String headerTitle = ADFCommonResources.getResource("CG_LIST_NAV_CATEGORIES");
    
    JComponent headerComponent = InterfaceUtils.addHeader(navList, headerTitle);

    InterfaceUtils.setSingleComponent(this, headerComponent);
    if (defaultItem!=null) 
    {
      // Scrolls the default item into view; it is matched against the list entries with equals.
      _navigationList.setSelectedValue(defaultItem, true);
    }   
    
    // Added after the initial selection, so building the pane sends no notifications.
    navList.addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Only settled selections are forwarded, one call per change; a cleared selection is not
        // forwarded.
        if (!e.getValueIsAdjusting()) 
        {
          NavigationItem selectedItem = (NavigationItem)_navigationList.getSelectedValue();
          if (selectedItem != null)
          {
            // Listeners must not add or remove navigation listeners from inside itemSelected while
            // this loop iterates the list.
            for (NavigationListener nl : _listeners) 
            {
              nl.itemSelected(selectedItem);
            }
          }
        }
      }
    });
  }

  /**
   * Add a navigation listener to this list.
   * The supplied {@link NavigationListener} is invoked immediately for the currently selected item.
   * @param listener the listener to add
   */
  public void addNavigationListener(NavigationListener listener) 
  {
    // Duplicates are allowed and are then notified once per registration.
    _listeners.add(listener);
    NavigationItem currentSelection = (NavigationItem)_navigationList.getSelectedValue();
    if (currentSelection!=null) 
    {
      listener.itemSelected(currentSelection);
    }
  }


  /**
   * Remove a navigation listener from the Navigation list.
   * @param listener the listener to remove
   * @return true if the listener was registered
   */
  public boolean removeNavigationListener(NavigationListener listener) 
  {
    // Removes a single registration of the listener.
    return _listeners.remove(listener);
  }


  private class NavListModel extends AbstractListModel
  {
    public int getSize()
    {
      return _items != null? _items.size() : 0;
    }
  
    public Object getElementAt(int index)
    {
      return _items != null? _items.get(index): null;
    }
  
    public void setItems(List<NavigationItem> items)
    {
      // The intervals end at the last row, and an empty list fires nothing.
      if (getSize() > 0)
        fireIntervalRemoved(this, 0, getSize() - 1);
      _items = items;
      if (getSize() > 0)
        fireIntervalAdded(this, 0, getSize() - 1);
    }
  
    private List<NavigationItem> _items;  
  }


  private class NavigationListRenderer extends DefaultListCellRenderer
  {
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      // value must be a NavigationItem. Passing the label text lets the default renderer apply the
      // selection colors.
      NavigationItem item = (NavigationItem)value; 
      JLabel comp = (JLabel)super.getListCellRendererComponent(list, 
                                                               item.getLabel(), 
                                                               index, 
                                                               isSelected, 
                                                               cellHasFocus);    
      // The default renderer clears the icon for a non-Icon value, so a null icon leaves a
      // text-only cell.
      Icon icon = item.getIcon();
      if (icon != null)
        comp.setIcon(icon);    
      return comp;
    }
  }

  private final List<NavigationListener> _listeners = new ArrayList<NavigationListener>();

  private final JList _navigationList;

}
