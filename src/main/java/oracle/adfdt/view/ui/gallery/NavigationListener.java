package oracle.adfdt.view.ui.gallery;

/**
 * Listeners of the NavigationList must implement this interface   
 */
public interface NavigationListener  {
  /**
   * Receives the NavigationItem that was chosen in the list.
   */
  public void itemSelected(NavigationItem item);
}
