package oracle.adfdt.view.ui.gallery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * A list implementation with icons, text and a two state border,
 * laying out its items in a horizontally wrapping flow.
 * 
 * @see FlowItem
 * 
 * 
 * @publicForDesign
 * 
 */
public   class FlowList extends JList 
{
  /**
   * General-purpose flow list using the normal border style.
   * Using this constructor is equlivalent to calling:
   * new FlowList(cellWidth, cellHeight, FlowList.BORDER_NORMAL, true);
   * @param cellWidth preferred width of each cell
   * @param cellHeight preferred height of each cell
   */ 
  public FlowList(int cellWidth, int cellHeight) 
  {
    this(cellWidth, cellHeight, BORDER_NORMAL, true);
  }
  

  /**
   * General-purpose flow list constructor allowing specification
   * of the border style and whether or not the list should track
   * selected items on mouse moves.
   * @param cellWidth preferred width of each cell
   * @param cellHeight preferred height of each cell
   * @param borderStyle one of the border styles:
   * { BORDER_NORMAL, BORDER_SPARE, BORDER_NORMAL_PADDING, BORDER_SPARE_PADDING } 
   * @param trackSelection set to true to highlight the item under the mouse 
   */
  public FlowList(int cellWidth, int cellHeight, int borderStyle, boolean trackSelection) 
  {
      super();
      // Field initializers run after super() and before this body, so _model is already set here.
      setModel(_model);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // A row count of -1 with HORIZONTAL_WRAP makes the list fit as many cells per row as its
      // width allows, then wrap.
      setVisibleRowCount(-1);
      setLayoutOrientation(JList.HORIZONTAL_WRAP);
      FlowListRenderer flr = new FlowListRenderer();
      // One renderer instance paints every cell, so this fixes the size of all cells; setFlowItems
      // may later raise the height.
      flr.setPreferredSize(new Dimension(cellWidth, cellHeight));
      setCellRenderer(flr);
      // Only BORDER_NORMAL and BORDER_NORMAL_PADDING get the blue-background styling; any other
      // value renders as the "spare" border style.
      _borderStyle = borderStyle;    
      
      if (trackSelection) 
      {
        // track what cell the mouse is hovering over and
        // adjust the highlight to match.
        MouseMotionListener mml = new MouseMotionAdapter() 
        {
          public void mouseMoved(MouseEvent e) 
          {
            // locationToIndex returns the nearest cell even when the point is past the last cell,
            // and -1 for an empty list, so the bounds check decides whether the mouse is really
            // over a cell.
            int hoverIndex = locationToIndex(e.getPoint());
            Rectangle cellBounds = getCellBounds(hoverIndex, hoverIndex);
            if (cellBounds != null && cellBounds.contains(e.getPoint()))
            {
              // Repaint only when the hovered cell changes, not on every mouse move.
              if (hoverIndex != _hoverIndex)          
              {
                 _hoverIndex = hoverIndex;
                 repaint();
              }
            }
            else 
            {
              // outside the list
              if (_hoverIndex != -1)
                       repaint();
              _hoverIndex = -1;
            }
          }
        };   
        
        
        addMouseMotionListener(mml);
  
        MouseListener ml = new MouseAdapter() {
          public void mouseExited(MouseEvent e)
          {
            // Leaving the component clears the hover; -1 means no cell is hovered.
            if (_hoverIndex != -1)
              repaint();
            _hoverIndex = -1;      
          }
        };
  
        addMouseListener(ml);
        }
  }
  

  /**
   * Updates the list with provided items.
   * 
   * @param items items to display
   */
  public void setFlowItems(List<? extends FlowItem> items) 
  {
      // Assumes the renderer is still the JLabel-based FlowListRenderer installed by the
      // constructor; any other renderer fails this cast.
      JLabel renderer = (JLabel)getCellRenderer();
      Dimension pref = renderer.getPreferredSize();
      
      int newHeight = pref.height;
      
      // do some mangling of the preferred size to ensure that something
      // will fit in the space of the flow renderer:
      
      int fontHeight = getFont().getSize()+1;
      
      // items must not be null. Only the tallest label counts toward the new height.
      for (FlowItem fi: items) {
        String labelString = fi.getLabel();
        if (labelString!=null && labelString.startsWith("<html>") ) {
          String titleText[] = labelString.split("<br>");
          int titleLines = titleText.length-1;
          
          int additionalHeight = titleLines*fontHeight;
  
          if (pref.height+additionalHeight > newHeight)
            newHeight = pref.height + additionalHeight;
        }
      }
      
      // The preferred height only ever grows; it is never reduced.
      if (newHeight > pref.height) 
      {
        pref.height = newHeight;
        renderer.setPreferredSize(pref);
      }
      
      // The caller's list is kept by reference, and later changes to it are not reported to the
      // list.
      _model.setItems(items);  
      // On an empty list, an index beyond the model size leaves the selection unchanged.
      setSelectedIndex(0);
  }
  
  /**
   * Read-only model over the FlowList's items; a null list reads as empty.
   */
  public class FlowListModel extends AbstractListModel
  {
    public int getSize()
    {
      return _items != null? _items.size() : 0;
    }
  
    public Object getElementAt(int index)
    {
      return _items != null? _items.get(index): null;
    }
  
    public void setItems(List<? extends FlowItem> items)
      {
        // The removal is fired while the old list is still in place, so listeners see the old
        // size. The intervals end at the last row, and an empty list fires nothing.
        if (getSize() > 0)
          fireIntervalRemoved(this, 0, getSize() - 1);
        _items = items;
        if (getSize() > 0)
          fireIntervalAdded(this, 0, getSize() - 1);
      }
  
    private List<? extends FlowItem> _items;  
  }
  
  
  public class FlowListRenderer extends JLabel implements ListCellRenderer
  {
    public FlowListRenderer()
    {
      setOpaque(true);
      setHorizontalAlignment(CENTER);
      setVerticalAlignment(CENTER);
    }
  
    /**
     * value must be a FlowItem. Because this one label is reused for every cell, every property is
     * set on each call, so no state leaks from the previous cell.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      FlowItem gi = (FlowItem)value;
      if (isSelected) 
      {
        // The spare styles mark selection with a 2-pixel blue border; the normal styles use a blue
        // background.
        if (BORDER_NORMAL != _borderStyle && BORDER_NORMAL_PADDING != _borderStyle) { 
          setBackground(list.getBackground());
          setForeground(list.getForeground());
          setBorder(new LineBorder(new Color(49,109, 196), 2, true));
        }
        else 
        {
          // rendering option which supports blue selection background
          setBackground(new Color(49,109,196));
          setForeground(list.getSelectionForeground());
          setBorder(new LineBorder(new Color(146, 184, 244),1,true));
        }
      }
      else if (index == _hoverIndex)
      {
        // paint a hover effect on the thumbnails in the list.
        if (BORDER_NORMAL != _borderStyle && BORDER_NORMAL_PADDING != _borderStyle) 
        {
          setBackground(list.getBackground());
          setForeground(list.getForeground());
          setBorder(new LineBorder(new Color(49,109, 196),1, true));        
        }
        else 
        {
          // light blue background for the hover effect
          setBackground(new Color(216,236,253));
          setForeground(Color.BLACK);
          setBorder(new LineBorder(new Color(146, 184, 244),1,true));
        }
       }
       else 
       {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
        // The 1-pixel border in the background color keeps the same insets as the hover border, so
        // content does not shift when hovering.
        setBorder(new LineBorder(list.getBackground(),1,true));
       }
       // Padding wraps whichever border was just chosen, so it must follow the state-specific
       // border.
       if (BORDER_NORMAL_PADDING == _borderStyle || BORDER_SPARE_PADDING == _borderStyle) 
       {
        Border selBorder = getBorder();
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5), selBorder));
       }
       ImageIcon icon = gi.getImageIcon();
       String label = gi.getLabel();
       setIcon(icon);
       // Icon above centered text, top-aligned. This overrides the centering set in the
       // constructor.
       setVerticalAlignment(SwingConstants.TOP);
       setHorizontalTextPosition(SwingConstants.CENTER);
       setHorizontalAlignment(SwingConstants.CENTER);
       setVerticalTextPosition(SwingConstants.BOTTOM);
       
       if (icon==null) 
       {
         String labelUhOh = "<no image>";
         if (label!=null) 
         {
           labelUhOh = label+" "+labelUhOh;
         }
         setMissingText(labelUhOh, list.getFont());
       }
       else 
       {
         setText(label);
         setFont(list.getFont());
       }
      
       return this;
    }
   
    /**
     * Sets up label with a message telling the
     * user that the icon/item could not be loaded.
     * 
     * @param uhOhText text to display
     * @param normalFont font from which the italic font is derived
     */
    protected void setMissingText(String uhOhText, Font normalFont) 
    {
      // The italic font is derived from the first font passed in and then cached; later font
      // changes on the list do not affect it.
      if (_missingFont == null) 
      {
        _missingFont = normalFont.deriveFont(Font.ITALIC);
      }
  
      setFont(_missingFont);
      setText(uhOhText);
    }
  
    private Font _missingFont;
  }
  
  /**
   * Two border options:  one normal, with highlight/selection
   * indicated by a blue background; one ("spare") where the 
   * highlight/selection is indicated by a blue border.
   */
  public static final int BORDER_NORMAL = 1;
  public static final int BORDER_SPARE = 2;
  /**
   * Same as BORDER_NORMAL but with empty padding around
   * each item in the flow list.
   */
  public static final int BORDER_NORMAL_PADDING = 3;
  /**
   * Same as BORDER_SPARE but with empty padding around
   * each item in the flow list.
   */  
  public static final int BORDER_SPARE_PADDING = 4;
  
  private FlowListModel _model = new FlowListModel();
  /**
   * Index of the hovered cell, or -1 for none; not the JList selection.
   */
  private int _hoverIndex = -1;
  private final int _borderStyle;
}
