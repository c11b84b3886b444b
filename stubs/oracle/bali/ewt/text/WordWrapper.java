// Stand-in for the IDE's text wrapper: breaks text into lines at word boundaries.
package oracle.bali.ewt.text;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * Breaks text into lines no wider than a given width, at spaces; '\n' forces a break and a word
 * wider than the width gets a line of its own.
 */
public class WordWrapper
{
  private static final WordWrapper _INSTANCE = new WordWrapper();

  /** The shared word wrapper. */
  public static WordWrapper getTextWrapper()
  {
    return _INSTANCE;
  }

  /** The lines of text, each no wider than width when measured with metrics (width &lt;= 0: no wrapping). */
  public List<String> wrap(String text, FontMetrics metrics, int width)
  {
    List<String> lines = new ArrayList<String>();
    if (text == null)
      return lines;
    for (String paragraph : text.split("\n", -1))
    {
      if (width <= 0)
      {
        lines.add(paragraph);
        continue;
      }
      StringBuilder line = new StringBuilder();
      for (String word : paragraph.split(" +"))
      {
        if (line.length() > 0 && metrics.stringWidth(line + " " + word) > width)
        {
          lines.add(line.toString());
          line.setLength(0);
        }
        if (line.length() > 0)
          line.append(' ');
        line.append(word);
      }
      lines.add(line.toString());
    }
    return lines;
  }
}
