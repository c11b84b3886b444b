/*
 * Lets a caller get hold of a DOM node without knowing its holder's type.
 */
package oracle.adfdt.view.ui.util;

import org.w3c.dom.Node;

public interface NodeHolder
{
  Node getNode();
}
