// Stand-in for the IDE extension API: the handler of one hook element declared in extension manifests.
package javax.ide.extension;

/**
 * Handler of a hook element. A manifest declares the handler class for an element name
 * (&lt;custom-hook element=".." namespace=".." handler=".."/&gt;); the registry creates one
 * instance per declaration and feeds it every element of that name found in the &lt;hooks&gt; of
 * any manifest. The instance is returned by ExtensionRegistry.getHook(ElementName).
 */
public abstract class ExtensionHook extends ElementVisitor
{
  public ExtensionHook()
  {
  }
}
