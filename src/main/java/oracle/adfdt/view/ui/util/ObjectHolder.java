/*
 * Lets a caller get hold of a typed object without knowing its holder's type.
 */
package oracle.adfdt.view.ui.util;

public interface ObjectHolder<T>
{
  T getObject();
}
