// Stand-in for the IDE's look of icon-only buttons: flat, with a thin outline that darkens
// under the mouse and fills when pressed.
package oracle.javatools.ui.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

public class IconicButtonUI extends BasicButtonUI
{
  /** Gives the button this look: no filled background, small margin, rollover feedback. */
  public static void install(AbstractButton button)
  {
    button.setUI(new IconicButtonUI());
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.setRolloverEnabled(true);
    button.setMargin(new Insets(2, 2, 2, 2));
  }

  public void paint(Graphics g, JComponent c)
  {
    AbstractButton b = (AbstractButton)c;
    ButtonModel m = b.getModel();
    Color line = UIManager.getColor("Button.shadow");
    if (line == null)
      line = Color.GRAY;
    if (b.isEnabled() && m.isArmed() && m.isPressed())
    {
      g.setColor(line.brighter());
      g.fillRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
    }
    g.setColor(b.isEnabled() && m.isRollover()? line.darker(): line);
    g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
    super.paint(g, c);
  }
}
