// Stand-in for the IDE's J2EE project settings: where a project's web content (HTML root) lives.
package oracle.jdeveloper.model;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.ide.model.Project;

/** The web settings of a project: its HTML root (pages and WEB-INF) is &lt;project base&gt;/public_html/. */
public final class J2eeSettings
{
  /** Folder of the HTML root under the project's base directory. */
  public static final String HTML_ROOT_FOLDER = "public_html";

  private J2eeSettings(Project project)
  {
    _project = project;
  }

  public static J2eeSettings getInstance(Project project)
  {
    if (project == null)
      throw new IllegalArgumentException("No project");
    return new J2eeSettings(project);
  }

  /** The HTML root directory as a file: URL ending in "/". */
  public URL getHtmlRootDirectory()
  {
    try
    {
      return new URL(_project.getURL(), HTML_ROOT_FOLDER + "/");
    }
    catch (MalformedURLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private final Project _project;
}
