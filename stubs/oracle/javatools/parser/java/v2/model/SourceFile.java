// Stand-in for the IDE's Java model: a Java source file of a project.
package oracle.javatools.parser.java.v2.model;

import java.net.URL;

public interface SourceFile extends SourceElement
{
  /** The file as a file: URL. */
  URL getURL();
}
