// Stand-in for the IDE's standard dialog: a modal JDialog around one content component with
// OK / Cancel / Help buttons.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;

/**
 * Modal dialog showing one content component above OK / Cancel / Help buttons (named "ok",
 * "cancel", "help"). Before an OK close, vetoable listeners get a "closed" change; a veto keeps the
 * dialog open. Escape and the close box cancel; Help shows the content's help topic id.
 */
public class JEWTDialog extends JDialog
{
  private final JPanel _contentHolder = new JPanel(new BorderLayout());
  private final VetoableChangeSupport _vetoSupport = new VetoableChangeSupport(this);
  private final JButton _okButton;
  private Component _content;
  private boolean _accepted;

  /** @param buttonMask 1 OK, 2 Cancel, 4 Help, or'ed together */
  public JEWTDialog(Component parent, String title, int buttonMask)
  {
    super(_windowOf(parent), title, ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        _cancel();
      }
    });

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    buttons.setBorder(BorderFactory.createEmptyBorder(0, 8, 8, 8));
    _okButton = _addButton(buttons, (buttonMask & 1) != 0, "ok", "OK", 'O');
    JButton cancel = _addButton(buttons, (buttonMask & 2) != 0, "cancel", "Cancel", 'C');
    JButton help = _addButton(buttons, (buttonMask & 4) != 0, "help", "Help", 'H');
    _okButton.addActionListener(e -> _ok());
    cancel.addActionListener(e -> _cancel());
    help.addActionListener(e -> _help());
    if (_okButton.isVisible())
      getRootPane().setDefaultButton(_okButton);
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
      .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "jewtCancel");
    getRootPane().getActionMap().put("jewtCancel", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        _cancel();
      }
    });

    _contentHolder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(_contentHolder, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /** Same as the constructor. */
  public static JEWTDialog createDialog(Component parent, String title, int buttonMask)
  {
    return new JEWTDialog(parent, title, buttonMask);
  }

  /** Shows content above the buttons, replacing the previous one; null leaves the area empty. */
  public void setContent(Component content)
  {
    if (_content != null)
      _contentHolder.remove(_content);
    _content = content;
    if (content != null)
      _contentHolder.add(content, BorderLayout.CENTER);
    _contentHolder.revalidate();
    _contentHolder.repaint();
  }

  /** The size the dialog opens with (instead of the size its content asks for). */
  public void setPreferredSize(int width, int height)
  {
    setPreferredSize(new Dimension(width, height));
  }

  public void setOKButtonEnabled(boolean enabled)
  {
    _okButton.setEnabled(enabled);
  }

  /** Listeners asked, with property "closed", before an OK close; a veto keeps the dialog open. */
  public void addVetoableChangeListener(VetoableChangeListener listener)
  {
    _vetoSupport.addVetoableChangeListener(listener);
  }

  /** Shows the dialog (centred on its owner) and waits. @return true when it was closed with OK */
  public boolean runDialog()
  {
    _accepted = false;
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return _accepted;
  }

  private void _ok()
  {
    if (!_okButton.isEnabled())
      return;
    try
    {
      _vetoSupport.fireVetoableChange("closed", Boolean.FALSE, Boolean.TRUE);
    }
    catch (PropertyVetoException e)
    {
      return;    // a listener refused: stay open
    }
    _accepted = true;
    setVisible(false);
  }

  private void _cancel()
  {
    _accepted = false;
    setVisible(false);
  }

  private void _help()
  {
    String id = (_content != null)? HelpUtils.getHelpID(_content): null;
    JOptionPane.showMessageDialog(this, (id != null)? "Help topic: " + id: "No help topic.",
                                  getTitle(), JOptionPane.INFORMATION_MESSAGE);
  }

  private static JButton _addButton(JPanel bar, boolean shown, String name, String text,
                                    char mnemonic)
  {
    JButton button = new JButton(text);
    button.setName(name);
    button.setMnemonic(mnemonic);
    button.setVisible(shown);
    bar.add(button);
    return button;
  }

  private static Window _windowOf(Component parent)
  {
    if (parent == null || parent instanceof Window)
      return (Window)parent;
    return SwingUtilities.getWindowAncestor(parent);
  }
}
