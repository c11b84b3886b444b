// Stand-in for the IDE's design-time web application manager: pauses of the web app's automatic restart.
package oracle.jdeveloper.webapp.design;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;

/**
 * Counts, per project, how often automatic restart of the design-time web application is
 * stopped and not yet started again. There is no web application here; the counters tell
 * whether callers pair their stop and start calls.
 */
public final class DTEManager
{
  private DTEManager()
  {
  }

  public static DTEManager getInstance()
  {
    return _INSTANCE;
  }

  /** Pauses automatic restart of the project's web application (nestable). */
  public synchronized void stopWebAppAutoRestart(Project project)
  {
    _stops.merge(project, 1, Integer::sum);
  }

  /** Ends one pause begun by stopWebAppAutoRestart; extra calls are ignored. */
  public synchronized void startWebAppAutoRestart(Project project)
  {
    Integer count = _stops.get(project);
    if (count == null)
      return;
    if (count <= 1)
      _stops.remove(project);
    else
      _stops.put(project, count - 1);
  }

  private final Map<Project, Integer> _stops = new HashMap<Project, Integer>();
  private static final DTEManager _INSTANCE = new DTEManager();
}
