// Stand-in for the IDE's add-in interface: a class an extension manifest declares under <addins>.
package oracle.ide;

/**
 * An extension's start-up class. javax.ide.extension.ExtensionRegistry creates it with its public
 * no-arg constructor after all hooks were processed, and calls initialize() once.
 */
public interface Addin
{
  void initialize();
}
