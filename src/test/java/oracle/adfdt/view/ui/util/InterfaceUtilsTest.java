/*
 * Checks InterfaceUtils.createLabelFieldButtonPanel: an empty panel is 0 high, rows of label,
 * field and button are spaced with a 5-pixel gap, and the button column reaches the right edge.
 */
package oracle.adfdt.view.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/** The label, field and button rows of InterfaceUtils' layout. */
class InterfaceUtilsTest
{
  @Test
  void labelFieldButtonRowsAreSizedWithOneGapBetweenRowsAndFillTheInsets()
  {
    JPanel panel = InterfaceUtils.createLabelFieldButtonPanel();
    assertEquals(0, panel.getPreferredSize().height);
    JButton button = null;
    for (String name : new String[] { "Name", "Type" })
    {
      panel.add(new JLabel(name));
      panel.add(new JTextField(10));
      panel.add(button = new JButton("..."));
    }
    // A row is as tall as its tallest component, so two rows and one gap come to 2 * row + 5.
    int row = Math.max(panel.getComponent(0).getPreferredSize().height,
                       Math.max(panel.getComponent(1).getPreferredSize().height, button.getPreferredSize().height));
    assertEquals(2 * row + 5, panel.getPreferredSize().height);

    panel.setBorder(new EmptyBorder(0, 10, 0, 0));
    panel.setSize(400, 100);
    panel.doLayout();
    // The left inset of 10 does not pull the button in: its right edge stays at 400.
    assertEquals(400, button.getX() + button.getWidth());
  }
}
