// Stand-in for the IDE extension API: the context of an element's start event.
package javax.ide.extension;

/** Context of ElementVisitor.start(): lets the visitor choose the visitors of the element's children. */
public interface ElementStartContext extends ElementContext
{
  /** Visit the current element's children named childName with visitor. */
  void registerChildVisitor(ElementName childName, ElementVisitor visitor);
}
