// Stand-in for the IDE's icon library: blank 16x16 placeholder icons, one per name.
package oracle.javatools.icons;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons by file name. The constants name the icons this project asks for; configurations refer
 * to them as "${oracleIcons.NAME}" (the constant's value is the icon name). Every icon is a
 * transparent 16x16 image, the same instance for the same name.
 */
public final class OracleIcons
{
  public static final String ADD = "add.png";
  public static final String DELETE = "delete.png";
  public static final String EDIT = "edit.png";
  public static final String FIRST = "first.png";
  public static final String PREVIOUS = "previous.png";
  public static final String NEXT = "next.png";
  public static final String LAST = "last.png";

  private static final Map<String, Icon> _ICONS = new HashMap<String, Icon>();

  /** The icon of that name (a transparent 16x16 placeholder); null for a null name. */
  public static synchronized Icon getIcon(String name)
  {
    if (name == null)
      return null;
    Icon icon = _ICONS.get(name);
    if (icon == null)
    {
      icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
      _ICONS.put(name, icon);
    }
    return icon;
  }
}
