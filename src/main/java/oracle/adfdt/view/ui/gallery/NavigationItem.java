/*
 * Holds a label and an optional icon for one navigation list entry, both fixed once set by a
 * constructor.
 */
package oracle.adfdt.view.ui.gallery;

import javax.swing.Icon;

/**
 * Data object for the Navigation List
 */
public class NavigationItem {
  private final String _label;
  private final Icon _icon;

  public NavigationItem( String label) {
    // A text-only item gets a null icon, so getIcon returns null for it.
    this(label, null);
  }

  public NavigationItem( String label, Icon icon) {
    _label = label;
    _icon = icon;
  }

  public String getLabel() {
    return _label;
  }

  public Icon getIcon() {
    return _icon;
  }
}
