// Stand-in for the IDE extension API: the handler of one hook element declared in extension manifests.
package javax.ide.extension;

/** Handler of a hook element (declared by a custom-hook), fed that element from every manifest. */
public abstract class ExtensionHook extends ElementVisitor
{
}
