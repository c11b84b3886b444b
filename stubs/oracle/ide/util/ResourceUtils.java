// Stand-in for the IDE's resource helpers: set a button's or label's text from a string whose
// '&' marks the mnemonic.
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;

public final class ResourceUtils
{
  /** Text without the '&' marker, mnemonic and its index from the marker (none when absent). */
  public static void resButton(AbstractButton button, String text)
  {
    button.setText(StringUtils.stripMnemonic(text));
    button.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    button.setDisplayedMnemonicIndex(StringUtils.getMnemonicIndex(text));
  }

  /** As resButton, and the label's mnemonic moves focus to labelFor. */
  public static void resLabel(JLabel label, Component labelFor, String text)
  {
    label.setText(StringUtils.stripMnemonic(text));
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    label.setDisplayedMnemonicIndex(StringUtils.getMnemonicIndex(text));
    label.setLabelFor(labelFor);
  }
}
