// Stand-in for the IDE extension API: a visitor of manifest elements (start/end events).
package javax.ide.extension;

/**
 * Receives the events of one manifest element. start() is called when the element opens; a
 * visitor that wants to see child elements registers child visitors there
 * (ElementStartContext.registerChildVisitor); children with no registered visitor are skipped.
 * end() is called after all children, with the element's text. Both do nothing by default;
 * subclasses override the ones they need.
 */
public abstract class ElementVisitor
{
  public ElementVisitor()
  {
  }

  public void start(ElementStartContext context)
  {
  }

  public void end(ElementEndContext context)
  {
  }
}
