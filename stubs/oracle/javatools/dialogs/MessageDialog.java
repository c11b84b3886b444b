// Stand-in for the IDE's message dialogs (error, confirmation, information). Shows a
// JOptionPane under a display; headless, or when a program has set an answerer, nothing is shown
// and nothing blocks.
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Each message is recorded ({@link #getLastMessage()}), then: an optional message the user chose
 * not to see again gets its earlier answer; else the {@link Answerer} answers, if set; else,
 * headless, it goes to System.err (a confirmation is answered yes); else a JOptionPane shows it.
 */
public final class MessageDialog
{
  public enum Kind { ERROR, CONFIRM, INFORMATION }

  /** Answers messages instead of a user (tests, scripted runs). */
  public interface Answerer
  {
    /** @return the answer to a CONFIRM (true: yes); ignored for the other kinds */
    boolean answer(Kind kind, String title, String message);
  }

  private static volatile Answerer _answerer;
  private static volatile String _lastMessage;
  private static final Map<String, Boolean> _REMEMBERED = new HashMap<String, Boolean>();

  /** Sets (null: removes) the answerer used instead of dialogs. */
  public static void setAnswerer(Answerer answerer)
  {
    _answerer = answerer;
  }

  /** The text of the last message asked to be shown (even if it was not shown), or null. */
  public static String getLastMessage()
  {
    return _lastMessage;
  }

  public static void error(Component parent, String message, String title, String helpTopicId)
  {
    _show(Kind.ERROR, null, parent, message, title);
  }

  /** A yes/no question the user may choose not to be asked again (under prefKey). @return true for yes */
  public static boolean optionalConfirm(String prefKey, Component parent, String message,
                                        String title, String helpTopicId)
  {
    return _show(Kind.CONFIRM, prefKey, parent, message, title);
  }

  /** Information the user may choose not to be shown again (under prefKey). */
  public static void optionalInformation(String prefKey, Component parent, String message,
                                         String title, String helpTopicId)
  {
    _show(Kind.INFORMATION, prefKey, parent, message, title);
  }

  private static boolean _show(Kind kind, String prefKey, Component parent, String message,
                               String title)
  {
    _lastMessage = message;
    if (prefKey != null)
    {
      synchronized (_REMEMBERED)
      {
        Boolean remembered = _REMEMBERED.get(prefKey);
        if (remembered != null)
          return remembered;
      }
    }
    Answerer answerer = _answerer;
    if (answerer != null)
      return answerer.answer(kind, title, message);
    if (GraphicsEnvironment.isHeadless())
    {
      System.err.println("[" + kind + "] " + title + ": " + message);
      return true;
    }
    JCheckBox dontShow = new JCheckBox("Do not show this message again");
    Object body = (prefKey == null)? message: new Object[] { message, dontShow };
    boolean answer = true;
    if (kind == Kind.CONFIRM)
      answer = JOptionPane.showConfirmDialog(parent, body, title, JOptionPane.YES_NO_OPTION) ==
        JOptionPane.YES_OPTION;
    else
      JOptionPane.showMessageDialog(parent, body, title, (kind == Kind.ERROR)?
                                    JOptionPane.ERROR_MESSAGE: JOptionPane.INFORMATION_MESSAGE);
    if (prefKey != null && dontShow.isSelected())
    {
      synchronized (_REMEMBERED)
      {
        _REMEMBERED.put(prefKey, answer);
      }
    }
    return answer;
  }
}
