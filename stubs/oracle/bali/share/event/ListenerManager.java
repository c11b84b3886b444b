// Stand-in for the IDE's listener list: stores listeners of any type for event sources.
package oracle.bali.share.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** Listeners in the order they were added (twice when added twice). */
public class ListenerManager
{
  private final List<Object> _listeners = new ArrayList<Object>();

  public synchronized void addListener(Object listener)
  {
    if (listener != null)
      _listeners.add(listener);
  }

  /** Removes one registration of the listener; unknown listeners are ignored. */
  public synchronized void removeListener(Object listener)
  {
    _listeners.remove(listener);
  }

  /** A snapshot of the listeners in registration order; empty (never null) when there are none. */
  public synchronized Enumeration<Object> getListeners()
  {
    return Collections.enumeration(new ArrayList<Object>(_listeners));
  }
}
