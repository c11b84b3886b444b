// Stand-in for the IDE extension API: a visitor of elements that name a class.
package javax.ide.extension;

import java.util.logging.Logger;

import javax.ide.util.MetaClass;

/**
 * Visitor of an element that names a class, either in its "class" attribute
 * (&lt;factory class="a.B"/&gt;) or as its text (&lt;factory&gt;a.B&lt;/factory&gt;). At the
 * element's end it calls metaClass() with a MetaClass for that name and the manifest's class
 * loader; the class is not loaded until the MetaClass is used. An element naming no class is
 * logged and skipped.
 */
public abstract class MetaClassVisitor extends ElementVisitor
{
  public MetaClassVisitor()
  {
  }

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

  /**
   * Called with the class the element names.
   */
  protected abstract void metaClass(ElementContext context, MetaClass metaClass);

  private static final Logger _LOGGER = Logger.getLogger(MetaClassVisitor.class.getName());
}
