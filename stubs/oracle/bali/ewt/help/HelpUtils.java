// Stand-in for the IDE's help registration: remembers the help topic id given to a component.
// There is no help system here; the dialogs' Help button shows the topic id.
package oracle.bali.ewt.help;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

public final class HelpUtils
{
  private static final Map<Component, String> _IDS = new WeakHashMap<Component, String>();

  /** Associates a help topic id with the component; a null id removes the association. */
  public static void setHelpID(Component component, String helpID)
  {
    synchronized (_IDS)
    {
      if (helpID == null)
        _IDS.remove(component);
      else
        _IDS.put(component, helpID);
    }
  }

  /** The help topic id set on the component itself, or null. */
  public static String getHelpID(Component component)
  {
    synchronized (_IDS)
    {
      return _IDS.get(component);
    }
  }
}
