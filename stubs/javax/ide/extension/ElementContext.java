// Stand-in for the IDE extension API: what a visitor knows about the manifest element it is visiting.
package javax.ide.extension;

/** The element being visited and the extension whose manifest holds it. */
public interface ElementContext
{
  /** The extension whose manifest contains the element. */
  Extension getExtension();

  /** The qualified name of the element. */
  ElementName getElementName();

  /** The value of an attribute (no namespace), ${KEY} resolved; null when absent. */
  String getAttributeValue(String localName);

  /** The class loader that loaded the manifest; classes named in it are loaded through it. */
  ClassLoader getClassLoader();
}
