// Stand-in for the IDE extension API: the context of an element's start event.
package javax.ide.extension;

/**
 * Context of ElementVisitor.start(): lets the visitor choose the visitors of the element's
 * direct children.
 */
public interface ElementStartContext extends ElementContext
{
  /**
   * Visit direct children of the current element named childName with visitor. Only the
   * current element's children are affected; a later registration for the same name replaces an
   * earlier one.
   */
  void registerChildVisitor(ElementName childName, ElementVisitor visitor);
}
