// Stand-in for the IDE's control bar: a small transparent row of buttons for a title bar.
package oracle.javatools.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** Buttons added to it sit in a row, left to right, 2 pixels apart. */
public class ControlBar extends JPanel
{
  public ControlBar()
  {
    super(new FlowLayout(FlowLayout.LEADING, 2, 0));
    setOpaque(false);
  }
}
