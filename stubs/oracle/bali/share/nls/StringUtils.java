// Stand-in for the IDE's string helpers: labels whose '&' marks the mnemonic character.
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

/**
 * Label text carries its mnemonic as an '&' before the character ("&Save" shows "Save" with S
 * underlined). "&&" stands for one literal '&'. Only the first single '&' marks a mnemonic; a
 * trailing single '&' is kept as text.
 */
public final class StringUtils
{
  /** The text without its mnemonic markers (text "Save && &Close" shows as "Save & Close"); null for null. */
  public static String stripMnemonic(String text)
  {
    if (text == null || text.indexOf('&') < 0)
      return text;
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length())
        c = text.charAt(++i);    // "&&" gives '&', "&S" gives 'S'
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Index, in the stripped text, of the mnemonic character (the one after the first single '&');
   * -1 when there is none. "Save && &Close" gives 7.
   */
  public static int getMnemonicIndex(String text)
  {
    if (text == null)
      return -1;
    int stripped = 0;
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length())
      {
        if (text.charAt(i + 1) != '&')
          return stripped;
        i++;
      }
      stripped++;
    }
    return -1;
  }

  /** The key code (KeyEvent.VK_*) of the mnemonic character; 0 (VK_UNDEFINED) when there is none. */
  public static int getMnemonicKeyCode(String text)
  {
    int index = getMnemonicIndex(text);
    if (index < 0)
      return KeyEvent.VK_UNDEFINED;
    return KeyEvent.getExtendedKeyCodeForChar(stripMnemonic(text).charAt(index));
  }
}
