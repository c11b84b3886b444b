// Stand-in for the IDE extension API: a visitor of elements that name a class.
package javax.ide.extension;

import java.util.logging.Logger;

import javax.ide.util.MetaClass;

/**
 * Visitor of an element that names a class in its "class" attribute or its text: at the end it
 * calls metaClass() with a MetaClass of that name (an element naming none is logged and skipped).
 */
public abstract class MetaClassVisitor extends ElementVisitor
{
  @Override
  public void end(ElementEndContext context)
  {
    String className = context.getAttributeValue("class");
    if (className == null || className.trim().isEmpty())
      className = context.getText();
    if (className == null || className.trim().isEmpty())
    {
      _LOGGER.warning("No class named by element " + context.getElementName() + " in extension " +
                      context.getExtension().getID());
      return;
    }
    metaClass(context, new MetaClass(context.getClassLoader(), className.trim()));
  }

  /** Called with the class the element names. */
  protected abstract void metaClass(ElementContext context, MetaClass metaClass);

  private static final Logger _LOGGER = Logger.getLogger(MetaClassVisitor.class.getName());
}
