// Stand-in for the IDE's Java model: an element of a parsed Java source file.
package oracle.javatools.parser.java.v2.model;

public interface SourceElement
{
  /** The source file that holds this element (the file itself for a SourceFile). */
  SourceFile getOwningSourceFile();
}
