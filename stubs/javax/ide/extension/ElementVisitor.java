// Stand-in for the IDE extension API: a visitor of manifest elements (start/end events).
package javax.ide.extension;

/**
 * Receives the events of one manifest element: start() (where child visitors are registered;
 * other children are skipped), then end() after the children. Both do nothing by default.
 */
public abstract class ElementVisitor
{
  public void start(ElementStartContext context)
  {
  }

  public void end(ElementEndContext context)
  {
  }
}
