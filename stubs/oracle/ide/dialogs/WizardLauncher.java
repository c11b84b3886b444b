// Stand-in for the IDE's launcher of modal dialogs and wizards.
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

public final class WizardLauncher
{
  /**
   * Runs the dialog modally.
   * @return true when it was closed with OK
   */
  public static boolean runDialog(JEWTDialog dialog)
  {
    return dialog.runDialog();
  }
}
