// Stand-in for the IDE extension API: the context of an element's end event.
package javax.ide.extension;

/** Context of ElementVisitor.end(), called after the element's children were visited. */
public interface ElementEndContext extends ElementContext
{
  /** The element's trimmed text, ${KEY} resolved; "" when it has none. */
  String getText();
}
