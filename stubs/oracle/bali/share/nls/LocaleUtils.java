// Stand-in for the IDE's locale helper: the locale a component's text should use.
package oracle.bali.share.nls;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

public final class LocaleUtils
{
  /** The component's locale, or the JVM default when the component is null or has none yet. */
  public static Locale getDefaultableLocale(Component component)
  {
    if (component != null)
    {
      try
      {
        return component.getLocale();
      }
      catch (IllegalComponentStateException e)
      {
        // not in a hierarchy that has a locale
      }
    }
    return Locale.getDefault();
  }
}
