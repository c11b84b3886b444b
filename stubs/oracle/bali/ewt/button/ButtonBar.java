// Stand-in for the IDE's button bar: a row or column of equally sized buttons.
package oracle.bali.ewt.button;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Lays its children out in a row or column, {@value #GAP} pixels apart, as wide (tall) as the widest. */
public class ButtonBar extends JPanel
{
  public static final int GAP = 3;

  /** @param orientation SwingConstants.VERTICAL or SwingConstants.HORIZONTAL */
  public ButtonBar(int orientation)
  {
    setLayout(new Layout(orientation == SwingConstants.VERTICAL));
  }

  private static final class Layout implements LayoutManager
  {
    private final boolean _vertical;

    Layout(boolean vertical)
    {
      _vertical = vertical;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      int along = 0, across = 0, n = 0;
      for (Component c : parent.getComponents())
      {
        if (!c.isVisible())
          continue;
        Dimension d = c.getPreferredSize();
        along += (_vertical? d.height: d.width) + (n++ > 0? GAP: 0);
        across = Math.max(across, _vertical? d.width: d.height);
      }
      Insets in = parent.getInsets();
      return _vertical? new Dimension(across + in.left + in.right, along + in.top + in.bottom):
                        new Dimension(along + in.left + in.right, across + in.top + in.bottom);
    }

    public void layoutContainer(Container parent)
    {
      Insets in = parent.getInsets();
      int across = 0;
      for (Component c : parent.getComponents())
      {
        Dimension d = c.getPreferredSize();
        across = Math.max(across, _vertical? d.width: d.height);
      }
      int pos = _vertical? in.top: in.left;
      for (Component c : parent.getComponents())
      {
        if (!c.isVisible())
          continue;
        Dimension d = c.getPreferredSize();
        if (_vertical)
        {
          c.setBounds(in.left, pos, across, d.height);
          pos += d.height + GAP;
        }
        else
        {
          c.setBounds(pos, in.top, d.width, across);
          pos += d.width + GAP;
        }
      }
    }
  }
}
