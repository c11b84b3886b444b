// Stand-in for the IDE's message dialogs of its core: the same dialogs (and the same headless
// behaviour and answerer hook) as oracle.javatools.dialogs.MessageDialog.
package oracle.ide.dialogs;

import java.awt.Component;

public final class MessageDialog
{
  public static void error(Component parent, String message, String title, String helpTopicId)
  {
    oracle.javatools.dialogs.MessageDialog.error(parent, message, title, helpTopicId);
  }
}
