package oracle.adfdt.view.ui.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import oracle.bali.share.nls.StringUtils;
import oracle.javatools.ui.ComponentWithTitlebar;

/**
 * Static methods to create different components.
 */
public class InterfaceUtils
{
   /**
   * Create a button with the label the mnemonic identified in the label
   * set and the enabled state according to <code>enable</code>.
   *
   * @param label string indicating label for the button.  The label has an
   * optional mnemonic key using '&' to indicate the next character is the
   * mnemonic ('&&' implies a single '&' appears in the label).
   *
   * @param enabled indicates the enabled state of the button
   *
   * @return a JButton
   */
  public static final JButton createButton(
    String  label,
    boolean enabled)
  {
    // The text has its mnemonic markers stripped, while the key code is read from the raw label,
    // so both calls must get the unstripped string.
    JButton  button = new JButton(StringUtils.stripMnemonic(label));

    button.setMnemonic(StringUtils.getMnemonicKeyCode(label));
    button.setEnabled(enabled);

    // change the margins so buttons are close.
    Insets  i = button.getMargin();

    // Only the left and right margins shrink to 2 pixels, so the button keeps its default height.
    button.setMargin(new Insets(i.top, 2, i.bottom, 2));

    return button;
  }

  /**
   * Create a label with the label the mnemonic identified in the label set.
   *
   * @param label string indicating label for the label.  The label has an
   * optional mnemonic key using '&' to indicate the next character is the
   * mnemonic ('&&' implies a single '&' appears in the label).
   *
   * @return a JLabel
   */
  public static final JLabel createLabel(String label)
  {
    JLabel  labelComponent = new JLabel(StringUtils.stripMnemonic(label));

    // A JLabel only displays the mnemonic. The key moves focus only once setLabelFor names a
    // target component.
    labelComponent.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(label));

    return labelComponent;
  }

  /**
   * Create a radio button with the label the mnemonic identified in the
   * label set and the selected state according to <code>selected</code>.
   *
   * @param label string indicating label for radio button.  The label has an
   * optional mnemonic key using '&' to indicate the next character is the
   * mnemonic ('&&' implies a single '&' appears in the label).
   *
   * @param selected indicates the selection state of the button
   *
   * @return a JRadioButton
   */
  public static final JRadioButton createRadioButton(
    String  label,
    boolean selected)
  {
    JRadioButton  button = new JRadioButton(StringUtils.stripMnemonic(label));

    button.setMnemonic(StringUtils.getMnemonicKeyCode(label));
    button.setSelected(selected);

    return button;
  }

  /**
   * Create a check box with the label the mnemonic identified in the
   * label set and the selected state according to <code>selected</code>.
   *
   * @param label string indicating label for check box.  The label has an
   * optional mnemonic key using '&' to indicate the next character is the
   * mnemonic ('&&' implies a single '&' appears in the label).
   *
   * @param selected indicates the selection state of the check box
   *
   * @return a JCheckBox
   */
  public static final JCheckBox createCheckBox(
    String  label,
    boolean selected)
  {
    JCheckBox  button = new JCheckBox(StringUtils.stripMnemonic(label));

    button.setMnemonic(StringUtils.getMnemonicKeyCode(label));
    button.setSelected(selected);

    return button;
  }

  /**
   * Create a component that consists of <code>header</code> displayed above
   * <code>indent</code>, which is indented <code>_INDENT_SIZE</code>
   * pixels.
   *
   * @param header the Component drawn above the indented component
   *
   * @param indent the Component to display indented
   *
   * @return a JPanel containing <code>header</code> and <code>indent</code>,
   *         with the latter indented <code>_INDENT_SIZE</code> pixels
   *         relative to the former
   */
  public static final Component createIndentedComponent(
    Component  header,
    Component  indent)
  {
    // The 5 pixel vertical gap separates the header from the indented body.
    JPanel  p = new JPanel(new BorderLayout(0, 5));
    JPanel  p2 = new JPanel(new BorderLayout());

    // The strut has a fixed width and no height, so the indent is exactly _INDENT_SIZE (12) pixels
    // whatever the size of the indented component.
    p2.add(BorderLayout.WEST, Box.createHorizontalStrut(_INDENT_SIZE));
    p2.add(BorderLayout.CENTER, indent);

    p.add(BorderLayout.NORTH, header);
    p.add(BorderLayout.CENTER, p2);

    return p;
  }

  /**
   * If <code>onLeft</code> is <code>true</code>, return a Component indenting
   * the left side of <code>component</code> _INDENT_SIZE pixels.  If
   * <code>onLeft</code> is <code>false</code>, indent the right side.
   *
   * @param component the component to indent
   *
   * @param onLeft indicates which side of the component to indent
   *
   * @return A JPanel in which the <code>component</code> is on the left or
   *         right side of a horizontal strut.
   */
  public static final Component indentComponent(
    Component component,
    boolean   onLeft)
  {
    JPanel  p = new JPanel(new BorderLayout());

    p.add(onLeft ? BorderLayout.WEST : BorderLayout.EAST,
          Box.createHorizontalStrut(_INDENT_SIZE));
    p.add(BorderLayout.CENTER, component);

    return p;
  }

  /**
   * Monitor the selected state of <code>b</code>, modifying the enabled
   * state of <code>toEnable</code> depending on <code>b</code>'s selected
   * state.
   *
   * @param b the button to monitor for selection changes
   *
   * @param toEnable an array of Components whose enabled state will
   *                 be modified in response to changes in <code>b</code>'s
   *                 selected state.
   *
   * @return the ItemListener instance registered on <code>b</code>
   */
  public static final Object enableComponentsOnSelection(
    AbstractButton  b,
    final Component[] toEnable)
  {
    // This state is read before the listener is added, so the components start out matching the
    // button without waiting for a change event.
    boolean  enabled = b.isSelected();
    ItemListener l = 
      new ItemListener()
      {
        public void itemStateChanged(
          ItemEvent  e)
        {
          // Only SELECTED enables the components; any other state change disables them all.
          final boolean  enabled = e.getStateChange() == ItemEvent.SELECTED;
  
          for (int i=0; i < toEnable.length; i++)
          {
            toEnable[i].setEnabled(enabled);
          }
        }
      };

    b.addItemListener(l);

    // This initial pass runs once at registration. An empty array registers a listener that
    // changes nothing.
    for (int i=0; i < toEnable.length; i++)
    {
      toEnable[i].setEnabled(enabled);
    }

    // Returned so the caller can remove the listener later, but it must first be cast back to
    // ItemListener.
    return l;
  }

  /**
   * Utility to place this component on the West.
   *
   * @param comp Component instance to be placed on the West side
   *
   * @return a new JPanel instance containing the passed component
   */
  public static Component stickToWest(
    Component comp)
  {
    JPanel panel = new JPanel(new BorderLayout());

    // BorderLayout gives a WEST child its preferred width and stretches it only vertically.
    panel.add(BorderLayout.WEST, comp);

    return panel;
  }

  /**
   * Utility to place this component on the East.
   *
   * @param comp Component instance to be placed on the East side
   *
   * @return a new JPanel instance containing the passed component
   */
  public static Component stickToEast(
    Component comp)
  {
    JPanel p = new JPanel(new BorderLayout());

    // An EAST child keeps its preferred width and is stretched only vertically.
    p.add(BorderLayout.EAST, comp);

    return p;
  }

  /**
   * Utility to stick this component to the north.
   *
   * @param comp Component instance to be placed on the North side
   *
   * @return a new JPanel instance containing the passed component
   */
  public static Component stickToNorth(
    Component comp)
  {
    JPanel p = new JPanel(new BorderLayout());

    // A NORTH child keeps its preferred height and is stretched only horizontally.
    p.add(BorderLayout.NORTH, comp);

    return p;
  }

  /** Creates a container that lays out its children in label, field,
   *  button rows.
   */
  public static Container createLabelFieldButtonContainer()
  {
    return createLabelFieldButtonPanel();
  }
  
  public static JPanel createLabelFieldButtonPanel()
  {
      // Children must be added in label, field, button order, because the layout groups them by
      // index and every third child starts a new row.
      return new JPanel(new LabelFieldButtonLayout());
  }
  

  /** Add a Component to an existing Container so that it is the only
     Component in the specified Container, and the Component is centered
     within the Container, regardless of its preferred size. Simply calls
     parent.setLayout(new BorderLayout) and parent.add(BorderLayout.CENTER, child). */
  public static void setSingleComponent(JPanel parent,
                                        JComponent child)
  {
    parent.setLayout(new BorderLayout());
    parent.add(BorderLayout.CENTER, child);
  }

 public static JComponent addHeader(
    JComponent container,
    String     label)
  {
      JLabel headerLabel = new JLabel(StringUtils.stripMnemonic(label));
      int keyCode = StringUtils.getMnemonicKeyCode(label);
      headerLabel.setDisplayedMnemonic(keyCode);
      
    ComponentWithTitlebar newContainer =
      new oracle.javatools.ui.ComponentWithTitlebar(container,
                                                    headerLabel,
                                                    null);
      // The mnemonic on the header label moves focus to the titlebar wrapper, not to the wrapped
      // container.
      headerLabel.setLabelFor(newContainer);
      
      return newContainer;
  }

  public static JComponent addHeaderAndScrolling(
    JPanel      container,
    String     label)
  {
    // Content wider than the viewport is clipped rather than scrolled sideways.
    JScrollPane  scrollPane = new JScrollPane(container,
                                                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    JLabel headerLabel = new JLabel(StringUtils.stripMnemonic(label));
    int keyCode = StringUtils.getMnemonicKeyCode(label);
    headerLabel.setDisplayedMnemonic(keyCode);
    ComponentWithTitlebar newContainer =
      new oracle.javatools.ui.ComponentWithTitlebar(scrollPane,
                                                    headerLabel,
                                                    null);
    headerLabel.setLabelFor(newContainer);
    return newContainer;
  }

  /**
   * A layout that alter-natively aligns JLabel-JComponent-JButton in rows.
   * In addition, the JComponent in each row resizes with growing widths of
   * the parent.  The JLabel and JButtons sizes are determined by the children's
   * preferred size so no truncation occurs.
   */
  private static class LabelFieldButtonLayout implements LayoutManager2
  {
      // Methods from LayoutManager(2) that require no changes
      public void addLayoutComponent(Component comp, Object constraints)
      {
      }

      /**
       * Constraints and names are ignored, so a component's row and column depend only on its
       * index among the parent's children.
       */
      public void addLayoutComponent(String name, Component comp)
      {
      }

      public void removeLayoutComponent(Component comp)
      {
      }

      /**
       * No sizes are cached between calls, so there is nothing to invalidate.
       */
      public void invalidateLayout(Container target)
      {
      }

      //---------------------------------------------------------------------
      // Methods from LayoutManager2 that set defaults
      //---------------------------------------------------------------------

      public float getLayoutAlignmentX(Container target)
      {
          return 0.5f;
      }

      public float getLayoutAlignmentY(Container target)
      {
          return 0.5f;
      }

      //---------------------------------------------------------------------
      // Methods from LayoutManager2 that need imlementation
      //---------------------------------------------------------------------

      public Dimension maximumLayoutSize(Container target)
      {
          // The maximum size is the same as the preferred size.
          return _computeSize(target, true);
      }

      public Dimension preferredLayoutSize(Container parent)
      {
          return _computeSize(parent, true);
      }

      public Dimension minimumLayoutSize(Container parent)
      {
          return _computeSize(parent, false);
      }

      public void layoutContainer(Container parent)
      {
          Dimension size = parent.getSize();
          Insets insets = parent.getInsets();
          int x = insets.left;
          int y = insets.top;
          Component label;
          Component field;
          Component button;
          Dimension labelSize;
          Dimension fieldSize;
          Dimension buttonSize;
          // From here on, size is the area inside the insets.
          size.width -= ((insets.left + insets.right));
          size.height -= ((insets.top + insets.bottom));

          // first look for the maximum label size and button
          // size.
          int maxPromptWidth = 0;
          int maxButtonWidth = 0;

          int count = parent.getComponentCount();

          // The first pass finds the widest label (index 0, 3, 6, ...) and the widest button
          // (index 2, 5, 8, ...) so every row uses the same column widths. A final row with no
          // button adds nothing to the button width.
          for (int i = 0; i < count; i += 3)
          {
              label = parent.getComponent(i);
              labelSize = label.getPreferredSize();

              if (labelSize.width > maxPromptWidth)
              {
                  maxPromptWidth = labelSize.width;
              }

              if (i + 2 < count)
              {
                  button = parent.getComponent(i + 2);
                  buttonSize = button.getPreferredSize();

                  if (buttonSize.width > maxButtonWidth)
                  {
                      maxButtonWidth = buttonSize.width;
                  }
              }
          }

          // The field column takes whatever width is left inside the insets after the fixed
          // columns and gaps. For example, with a parent 400 wide, no insets, widest label 80 and
          // widest button 60, the field width is 400 - (80 + 60 + 12 + 3) = 245.
          int fieldWidth = size.width -
                           (maxPromptWidth + maxButtonWidth + _INDENT_SIZE +
                            _BUTTON_SPACE);

          for (int i = 0; i < count; i += 3)
          {
              label = parent.getComponent(i);
              labelSize = label.getPreferredSize();

              if (i + 1 < count)
              {
                  field = parent.getComponent(i + 1);
                  fieldSize = field.getPreferredSize();
              }
              else
              {
                  field = null;
                  fieldSize = new Dimension(0, 0);
              }

              if (i + 2 < count)
              {
                  button = parent.getComponent(i + 2);
                  buttonSize = button.getPreferredSize();
              }
              else
              {
                  button = null;
                  buttonSize = new Dimension(0, 0);
              }

              // now we know sizes, so we can set up each component
              // as necessary.
              // Set the label depending on the max height
              int labelY = y;

              // The shorter of label and field is centred against the taller one by half the
              // height difference. For example, a field 24 high and a label 16 high give labelY =
              // y + 4.
              if (fieldSize.height > labelSize.height)
              {
                  labelY = y + ((fieldSize.height - labelSize.height) / 2);
              }

              label.setBounds(x, labelY, maxPromptWidth, labelSize.height);
              x += (maxPromptWidth + _INDENT_SIZE);

              if (field != null)
              {
                  // set the bounds on the field
                  int fieldY = y;

                  if (labelSize.height > fieldSize.height)
                  {
                      fieldY = y + ((labelSize.height - fieldSize.height) / 2);
                  }

                  field.setBounds(x, fieldY, fieldWidth, fieldSize.height);
              }

              // x advances past the field column even when a row has no field, so the button
              // column stays aligned.
              x += (fieldWidth + _BUTTON_SPACE);

              if (button != null)
              {
                  int buttonY = y;

                  // Buttons are top-aligned rather than centred, and every button gets the widest
                  // button's width.
                  button.setBounds(x, buttonY, maxButtonWidth, buttonSize.height);
              }

              // now increment y pos, the x pos is now at the beginning of
              // the container for the next go-around.
              x = insets.left;
              // The row height is that of the row's tallest child, followed by a _VERTICAL_SPACE
              // gap.
              y += (Math.max(fieldSize.height,
                             Math.max(labelSize.height, buttonSize.height)) +
                    _VERTICAL_SPACE);
          }
      }

      /**
       * Shared by the three size queries. When preferred is true it reads children's preferred
       * sizes, otherwise their minimum sizes. Width is the widest label, field and button added to
       * the two fixed gaps, and height is the sum of each row's tallest child.
       */
      private Dimension _computeSize(Container parent, boolean preferred)
      {
          int maxPromptWidth = 0;
          int maxFieldWidth = 0;
          int maxButtonWidth = 0;
          int height = 0;
          Component label;
          Component field;
          Component button;
          Dimension labelSize;
          Dimension fieldSize;
          Dimension buttonSize;

          int count = parent.getComponentCount();

          for (int i = 0; i < count; i += 3)
          {
              label = parent.getComponent(i);
              labelSize = (preferred ? label.getPreferredSize()
                                     : label.getMinimumSize());

              if (labelSize.width > maxPromptWidth)
              {
                  maxPromptWidth = labelSize.width;
              }

              if (i + 1 < count)
              {
                  field = parent.getComponent(i + 1);
                  fieldSize = (preferred ? field.getPreferredSize()
                                         : field.getMinimumSize());
              }
              else
              {
                  fieldSize = new Dimension(0, 0);
              }

              if (fieldSize.width > maxFieldWidth)
              {
                  maxFieldWidth = fieldSize.width;
              }

              if (i + 2 < count)
              {
                  button = parent.getComponent(i + 2);
                  buttonSize = (preferred ? button.getPreferredSize()
                                          : button.getMinimumSize());
              }
              else
              {
                  buttonSize = new Dimension(0, 0);
              }

              height += Math.max(labelSize.height,
                                 Math.max(fieldSize.height, buttonSize.height));
          }

          // One gap between rows: with 6 children (two full rows) this adds 1 * 5 = 5 pixels, and
          // none without children.
          height += (Math.max((count + 2) / 3 - 1, 0) * _VERTICAL_SPACE);

          int width = maxFieldWidth + maxPromptWidth + maxButtonWidth +
                      _INDENT_SIZE + _BUTTON_SPACE;
          return new Dimension(width, height);
      }
  }


    /**
     * This is the gap between the label and field columns, and the strut width used by the indent
     * helpers.
     */
    private static final int            _INDENT_SIZE    = 12;

    /**
     * This is the gap between the field and button columns.
     */
    private static final int            _BUTTON_SPACE   = 3;

    /**
     * This is the gap added after each row.
     */
    private static final int            _VERTICAL_SPACE = 5;
}
