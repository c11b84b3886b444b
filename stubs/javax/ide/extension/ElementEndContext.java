// Stand-in for the IDE extension API: the context of an element's end event.
package javax.ide.extension;

/**
 * Context of ElementVisitor.end(), called after the element's children were visited.
 */
public interface ElementEndContext extends ElementContext
{
  /**
   * The text content of the element, trimmed, with ${KEY} references resolved through the
   * manifest's resource bundle; "" when the element has no text.
   */
  String getText();
}
