// Stand-in for the IDE's JSP tag library description: a tag library URI and the project library that provides it.
package oracle.jdeveloper.jsp.libraries;

/**
 * A JSP tag library: the URI (namespace) pages use for its tags and the name of the project
 * library that must be on a project to use it.
 */
public final class JspLibrary
{
  public JspLibrary(String uri, String libraryName)
  {
    _uri = uri;
    _libraryName = libraryName;
  }

  public String getURI()
  {
    return _uri;
  }

  /** The project library name added to a project by JSPTagUtils.updateProjectWithTagLibrary. */
  public String getLibraryName()
  {
    return _libraryName;
  }

  @Override
  public String toString()
  {
    return _libraryName + " (" + _uri + ")";
  }

  private final String _uri;
  private final String _libraryName;
}
