// Stand-in for the IDE's Java model: a class known to the IDE, from project source or from the class path.
package oracle.javatools.parser.java.v2.model;

/** A Java class or interface found by oracle.jdeveloper.java.JavaManager. */
public interface JavaClass
{
  /** The fully qualified name (nested classes joined by '.'). */
  String getName();

  /** The source declaration of the class, or null when it comes from compiled classes only. */
  SourceElement getSourceElement();
}
