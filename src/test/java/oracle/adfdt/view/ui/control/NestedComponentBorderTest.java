/*
 * Builds a header section whose body panel carries a NestedComponentBorder with a check box,
 * paints it into an offscreen image, and sends synthetic clicks to the body panel. Clicks inside
 * the border's top inset reach the check box, and clicks below it do not. Because the check box is
 * wired through enableComponentsOnSelection, each toggle also enables or disables the text field.
 */
package oracle.adfdt.view.ui.control;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.adfdt.view.ui.util.InterfaceUtils;

import org.junit.jupiter.api.Test;

/**
 * A section as the library example builds it: a titled panel whose NestedComponentBorder carries
 * a check box that enables the panel's field.
 */
class NestedComponentBorderTest
{
  @Test
  void clickOnThePaintedCheckBoxReachesItAndTogglesTheField()
  {
    JCheckBox check = new JCheckBox("Use a range size", true);
    JTextField size = new JTextField("25", 20);
    JPanel body = new JPanel(new BorderLayout());
    body.add(size, BorderLayout.NORTH);
    new NestedComponentBorder(check).setOnComponent(body);
    InterfaceUtils.enableComponentsOnSelection(check, new Component[] { size });
    JComponent section = InterfaceUtils.addHeader(body, "&Iterator");
    int checkHeight = check.getPreferredSize().height;
    // The border reserves at least the check box's height as the body's top inset, which is where
    // the check box is drawn.
    assertTrue(body.getInsets().top >= checkHeight);

    // The section is laid out and painted once at a width of 300 before any click, as it would be
    // on screen.
    section.setSize(300, section.getPreferredSize().height);
    section.doLayout();
    BufferedImage image = new BufferedImage(300, section.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    section.paint(g);
    g.dispose();

    // Below the border's top inset: the panel's own area, not the check box.
    _click(body, 10, body.getHeight() - 2);
    assertTrue(check.isSelected());
    assertTrue(size.isEnabled());

    // Half the check box's height falls inside the top inset, on the check box. The first click
    // clears it and disables the field, and the second sets both back.
    _click(body, 10, checkHeight / 2);
    assertFalse(check.isSelected());
    assertFalse(size.isEnabled());

    _click(body, 10, checkHeight / 2);
    assertTrue(check.isSelected());
    assertTrue(size.isEnabled());
  }

  /**
   * Sends a press, a release and a click at (x, y) straight to the target, with the left-button
   * mask only on the press, as one left click produces.
   */
  private static void _click(JComponent target, int x, int y)
  {
    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
    {
      int modifiers = id == MouseEvent.MOUSE_PRESSED? InputEvent.BUTTON1_DOWN_MASK: 0;
      target.dispatchEvent(new MouseEvent(target, id, 0L, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }
  }
}
