package oracle.adfdtinternal.view.common.binding.binder;

import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.ide.Ide;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RebindConfirmationLauncher
{
  /**
   * Launch the dialog confirming a rebinding operation
   * @param original The node as originally bound
   * @param newlyBound The element as newly bound
   * @return true if the confirmation was successful, false if the rebinding was not confirmed.
   */
  public static boolean launchRebindConfirmationDialog(Node original, Node newlyBound)
  {
    JEWTDialog dlg =
      JEWTDialog.createDialog(Ide.getMainWindow(),
                              ADFCommonResources.getResource("REBIND_CONF_TITLE"),
                              7);
    
    // Both nodes are cast to Element, so any other node type throws ClassCastException before the
    // dialog runs.
    RebindModel model = new RebindModel((Element)original, (Element)newlyBound);
    RebindGui gui = new RebindGui(model);
    HelpUtils.setHelpID(gui, "f1_bind_confirm_rebind_html");
    dlg.setContent(gui);

    dlg.setResizable(true);

    boolean result = false;
    
    if (dlg.runDialog())
    {
      // Process any changes.
      try
      {
        for (RebindModel.AttributeDescriptor ad : model.getDescriptors())
        {
          // A checked row means revert: the old value is written back, or the attribute is removed
          // when the old element lacked it.
          if (ad.isChecked())
          {
            // user does not want to retain the change, restore the old value
            Element parent = ad.getParent();
            String oldValue = ad.getOldValue();
            String attrName = ad.getAttributeName();
            if (null == oldValue)
            {
              parent.removeAttributeNS(null, attrName);
            }
            else
            {
              parent.setAttributeNS(null, attrName, oldValue);
            }
          }
        }
      }
      finally
      {
        // The dialog is disposed even if restoring an attribute throws. That exception then
        // propagates instead of returning true.
        dlg.setContent(null);
        dlg.dispose();
      }
      
      result = true;
    }
    else
    {
      // cancel is a noop
      dlg.setContent(null);
      dlg.dispose();
    }

    return result;
  }
}
