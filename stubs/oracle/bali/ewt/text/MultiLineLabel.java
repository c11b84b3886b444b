// Stand-in for the IDE's multi-line label: read-only text wrapped to the label's width.
package oracle.bali.ewt.text;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Shows its text over as many lines as its width needs. Before it has a width it asks for the
 * text's natural width, up to {@value #WRAP_WIDTH} pixels; its height follows its width. Without
 * a text wrapper, lines break only at '\n'.
 */
public class MultiLineLabel extends JComponent
{
  /** Widest preferred width, in pixels, before the label has been given a width. */
  public static final int WRAP_WIDTH = 400;

  private String _text;
  private WordWrapper _wrapper;

  public MultiLineLabel()
  {
    this(null, null);
  }

  public MultiLineLabel(String text)
  {
    this(null, text);
  }

  public MultiLineLabel(WordWrapper wrapper, String text)
  {
    _wrapper = wrapper;
    _text = text;
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
    setOpaque(false);
  }

  public void setText(String text)
  {
    _text = text;
    revalidate();
    repaint();
  }

  public void setTextWrapper(WordWrapper wrapper)
  {
    _wrapper = wrapper;
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();
    Insets in = getInsets();
    FontMetrics fm = getFontMetrics(getFont());
    int width = getWidth() - in.left - in.right;
    if (width <= 0)
    {
      width = 0;
      for (String line : _lines(fm, 0))
        width = Math.max(width, fm.stringWidth(line));
      width = Math.min(width, WRAP_WIDTH);
    }
    List<String> lines = _lines(fm, width);
    int textWidth = 0;
    for (String line : lines)
      textWidth = Math.max(textWidth, fm.stringWidth(line));
    return new Dimension(Math.min(textWidth, width) + in.left + in.right,
                         lines.size() * fm.getHeight() + in.top + in.bottom);
  }

  /** As tall as its lines, so that a layout short of room does not squeeze the text away. */
  public Dimension getMinimumSize()
  {
    if (isMinimumSizeSet())
      return super.getMinimumSize();
    return new Dimension(0, getPreferredSize().height);
  }

  public Dimension getMaximumSize()
  {
    return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
  }

  /** A new width may need a new height, so the layout is redone when the width changes. */
  public void setBounds(int x, int y, int width, int height)
  {
    boolean widthChanged = width != getWidth();
    super.setBounds(x, y, width, height);
    if (widthChanged && getPreferredSize().height != height)
      revalidate();
  }

  protected void paintComponent(Graphics g)
  {
    Insets in = getInsets();
    FontMetrics fm = g.getFontMetrics(getFont());
    g.setFont(getFont());
    g.setColor(isEnabled()? getForeground(): UIManager.getColor("Label.disabledForeground"));
    int y = in.top + fm.getAscent();
    for (String line : _lines(fm, getWidth() - in.left - in.right))
    {
      g.drawString(line, in.left, y);
      y += fm.getHeight();
    }
  }

  private List<String> _lines(FontMetrics fm, int width)
  {
    WordWrapper wrapper = (_wrapper != null)? _wrapper: new WordWrapper();
    return wrapper.wrap(_text, fm, (_wrapper != null)? width: 0);
  }
}
