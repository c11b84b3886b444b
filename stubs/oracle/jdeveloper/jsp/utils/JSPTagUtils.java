// Stand-in for the IDE's JSP tag library utilities: known tag libraries by URI, and adding one to a project.
package oracle.jdeveloper.jsp.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.model.JProjectLibraries;

/** The tag libraries the IDE knows, by URI (component libraries register theirs). */
public final class JSPTagUtils
{
  /** Makes a tag library known; a later registration for the same URI replaces an earlier one. */
  public static synchronized void registerJspLibrary(JspLibrary library)
  {
    _LIBRARIES.put(library.getURI(), library);
  }

  /** The tag library registered for the URI, or null. */
  public static synchronized JspLibrary getJspLibraryByURI(String uri)
  {
    return uri == null ? null : _LIBRARIES.get(uri);
  }

  /** Adds the tag library's library name to the project's libraries. @return true when added */
  public static boolean updateProjectWithTagLibrary(JspLibrary library, Project project)
  {
    return JProjectLibraries.getInstance(project).addLibrary(library.getLibraryName());
  }

  private static final Map<String, JspLibrary> _LIBRARIES = new LinkedHashMap<String, JspLibrary>();
}
