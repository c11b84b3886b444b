/*
 * Immutable value holding one flow list cell's label, description and icon; FlowList reads the
 * label and icon to draw each cell and to grow cell height for multi-line html labels.
 */
package oracle.adfdt.view.ui.gallery;

import javax.swing.ImageIcon;

/**
 * A container for flow list items.
 *
 * @see FlowList
 *
 * @publicForDesign
 *
 */
public   class FlowItem 
{   
  public FlowItem(String label, String description, ImageIcon icon)
  {
    super();
    _icon = icon;
    _description = description;
    _label = label;
  }
  
  public ImageIcon getImageIcon() 
  {
      return _icon;
  }

  public String getLabel() 
  {
      return _label;
  }
  
  public String getDescription() 
  {
      return _description;
  }

  /**
   * May be null; the list renderer then shows the label plus a no-image note in italics.
   */
  private final ImageIcon _icon;
  private final String _label;
  private final String _description;
}
