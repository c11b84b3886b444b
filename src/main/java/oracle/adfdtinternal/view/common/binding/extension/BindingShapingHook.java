/*
 * Collects the creator names listed in allowed-creator elements of the customization XML and
 * exposes them as a read-only collection. start registers a visitor for allowed-creator children.
 * At the end of each such element, its text is appended to a list created on the first entry,
 * which keeps document order and duplicates.
 */
package oracle.adfdtinternal.view.common.binding.extension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;

/**
 * Extension hook for ADF View databinding shaping and customization.
 */
public class BindingShapingHook extends ExtensionHook
{
  public static final String NAMESPACE =
    "http://xmlns.oracle.com/adfdt/view/binding/customization";
  public static final ElementName BINDING_SHAPING_HOOK =
    new ElementName(NAMESPACE, "adfv-binding-customizations");

  public BindingShapingHook()
  {
  }
  
  @Override
  public void start(ElementStartContext context)
  {
    context.registerChildVisitor(_ALLOWED_CREATOR, _allowedCreatorVisitor);
  }

  /**
   * Returns an empty list when no allowed-creator element was parsed; otherwise a read-only view,
   * which also reflects entries added by later parsing.
   */
  public Collection<String> getAllowedCreators()
  {
    if (_allowedCreators == null)
    {
      return Collections.emptyList();
    }
    
    return Collections.unmodifiableCollection(_allowedCreators);
  }

  private Collection<String> _getAllowedCreators()
  {
    if (_allowedCreators == null)
    {
      _allowedCreators = new ArrayList<String>();
    }
    
    return _allowedCreators;
  }

  private final class AllowedCreatorVisitor extends ElementVisitor
  {
    public void end(ElementEndContext context)
    {
      String allowedCreator = context.getText();

      _getAllowedCreators().add(allowedCreator);
    }
  }


  /**
   * Null until the first allowed-creator element is read.
   */
  private Collection<String> _allowedCreators;
  
  private final ElementVisitor _allowedCreatorVisitor =
    new AllowedCreatorVisitor();

  private static final ElementName _ALLOWED_CREATOR =
    new ElementName(NAMESPACE, "allowed-creator");
}
