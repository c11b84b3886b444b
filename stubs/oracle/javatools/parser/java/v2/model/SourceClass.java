// Stand-in for the IDE's Java model: a class declared in a project's Java source file.
package oracle.javatools.parser.java.v2.model;

/** A class declared in project source: getSourceElement() returns the class itself. */
public interface SourceClass extends JavaClass, SourceElement
{
}
