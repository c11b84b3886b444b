// Stand-in for the IDE's titled frame around a component: a title bar (title on the left,
// controls on the right) above the content, inside a thin border.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ComponentWithTitlebar extends JPanel
{
  /** Title (left) and controls (right) may be null; with neither there is no title bar. */
  public ComponentWithTitlebar(Component content, Component title, Component controls)
  {
    super(new BorderLayout());
    Color line = UIManager.getColor("Separator.foreground");
    if (line == null)
      line = Color.GRAY;
    setBorder(BorderFactory.createLineBorder(line));
    if (title != null || controls != null)
    {
      JPanel bar = new JPanel(new BorderLayout(8, 0));
      bar.setBorder(BorderFactory.createCompoundBorder(
          BorderFactory.createMatteBorder(0, 0, 1, 0, line),
          BorderFactory.createEmptyBorder(2, 4, 2, 2)));
      if (title != null)
        bar.add(title, BorderLayout.WEST);
      if (controls != null)
        bar.add(controls, BorderLayout.EAST);
      add(bar, BorderLayout.NORTH);
    }
    add(content, BorderLayout.CENTER);
  }
}
