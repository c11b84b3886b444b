// Stand-in for the IDE's Find/Browse Class or Package dialog: choose classes (or packages) of a project.
package oracle.jdeveloper.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.model.Project;
import oracle.jdeveloper.java.JavaManager;

/**
 * A modal dialog listing the project's source classes (and packages), narrowed by the typed name.
 * OK returns the selected entries, else the typed name when it is a known class or, in package mode,
 * a package name. Cancel, or a headless environment, returns an empty array.
 */
public final class ClassPackageBrowserV2
{
  /** Browse mode bit: packages may be chosen. */
  public static final int BROWSE_PACKAGE = 1;
  /** Browse mode bit: classes may be chosen. */
  public static final int BROWSE_CLASS = 2;

  /** Narrows the names the dialog offers and accepts. */
  public interface Filter
  {
    boolean accept(String qualifiedName);
  }

  /**
   * @param browseMode BROWSE_PACKAGE, BROWSE_CLASS or both
   * @param filter narrows the offered and accepted names; null for none
   * @return the chosen names; empty on cancel
   */
  public static String[] browseClassOrPackage(Component parent, Project project, int browseMode,
                                              boolean multiSelection, Filter filter,
                                              String initialText)
  {
    if (GraphicsEnvironment.isHeadless())
      return new String[0];
    JavaManager javaManager = JavaManager.getJavaManager(project);
    List<String> candidates = _candidates(javaManager, browseMode, filter);
    Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
    Browser browser = new Browser(owner, javaManager, browseMode, multiSelection, filter,
                                  candidates, initialText);
    browser.setVisible(true);
    return browser.result;
  }

  private static List<String> _candidates(JavaManager javaManager, int browseMode, Filter filter)
  {
    TreeSet<String> names = new TreeSet<String>();
    for (String cls : javaManager.getSourceClassNames())
    {
      if ((browseMode & BROWSE_CLASS) != 0)
        names.add(cls);
      int dot = cls.lastIndexOf('.');
      if ((browseMode & BROWSE_PACKAGE) != 0 && dot > 0)
      {
        String pkg = cls.substring(0, dot);
        // only real packages, not outer classes
        if (javaManager.getSourceClass(pkg) == null)
          names.add(pkg);
      }
    }
    List<String> list = new ArrayList<String>();
    for (String name : names)
    {
      if (filter == null || filter.accept(name))
        list.add(name);
    }
    return list;
  }

  private static final class Browser extends JDialog
  {
    Browser(Window owner, JavaManager javaManager, int browseMode, boolean multiSelection,
            Filter filter, List<String> candidates, String initialText)
    {
      super(owner, (browseMode & BROWSE_PACKAGE) == 0 ? "Find Class" :
                   (browseMode & BROWSE_CLASS) == 0 ? "Find Package" : "Find Class or Package",
            ModalityType.APPLICATION_MODAL);
      _javaManager = javaManager;
      _browseMode = browseMode;
      _filter = filter;
      _candidates = candidates;

      _name = new JTextField(initialText == null ? "" : initialText, 30);
      _list = new JList<String>(_model);
      _list.setSelectionMode(multiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION :
                                              ListSelectionModel.SINGLE_SELECTION);
      _message = new JLabel(" ");
      JButton ok = new JButton("OK");
      JButton cancel = new JButton("Cancel");

      JPanel top = new JPanel(new BorderLayout(4, 4));
      JLabel nameLabel = new JLabel("Name:");
      nameLabel.setLabelFor(_name);
      top.add(nameLabel, BorderLayout.WEST);
      top.add(_name, BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(ok);
      buttons.add(cancel);
      JPanel bottom = new JPanel(new BorderLayout());
      bottom.add(_message, BorderLayout.CENTER);
      bottom.add(buttons, BorderLayout.EAST);
      JPanel content = new JPanel(new BorderLayout(6, 6));
      content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      content.add(top, BorderLayout.NORTH);
      content.add(new JScrollPane(_list), BorderLayout.CENTER);
      content.add(bottom, BorderLayout.SOUTH);
      setContentPane(content);

      _name.getDocument().addDocumentListener(new DocumentListener()
        {
          public void insertUpdate(DocumentEvent e)
          {
            _refill();
          }

          public void removeUpdate(DocumentEvent e)
          {
            _refill();
          }

          public void changedUpdate(DocumentEvent e)
          {
            _refill();
          }
        });
      _list.addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            if (e.getClickCount() == 2)
              _ok();
          }
        });
      ok.addActionListener(e -> _ok());
      _name.addActionListener(e -> _ok());
      cancel.addActionListener(e -> dispose());
      getRootPane().setDefaultButton(ok);
      _refill();
      setSize(480, 360);
      setLocationRelativeTo(owner);
    }

    private void _refill()
    {
      String text = _name.getText().trim().toLowerCase();
      _model.clear();
      for (String name : _candidates)
      {
        String simple = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (text.isEmpty() || name.toLowerCase().startsWith(text) || simple.startsWith(text))
          _model.addElement(name);
      }
    }

    private void _ok()
    {
      List<String> selected = _list.getSelectedValuesList();
      if (!selected.isEmpty())
      {
        result = selected.toArray(new String[0]);
        dispose();
        return;
      }
      String typed = _name.getText().trim();
      if (typed.isEmpty())
      {
        _message.setText("Choose or type a name");
        return;
      }
      if (_filter != null && !_filter.accept(typed))
      {
        _message.setText(typed + " is not allowed here");
        return;
      }
      boolean isClass = (_browseMode & BROWSE_CLASS) != 0 && _javaManager.getClass(typed) != null;
      boolean isPackage = (_browseMode & BROWSE_PACKAGE) != 0 && _PACKAGE_NAME.matcher(typed).matches();
      if (!isClass && !isPackage)
      {
        _message.setText(typed + " not found");
        return;
      }
      result = new String[] { typed };
      dispose();
    }

    String[] result = new String[0];
    private final JavaManager _javaManager;
    private final int _browseMode;
    private final Filter _filter;
    private final List<String> _candidates;
    private final JTextField _name;
    private final DefaultListModel<String> _model = new DefaultListModel<String>();
    private final JList<String> _list;
    private final JLabel _message;
  }

  private static final Pattern _PACKAGE_NAME =
    Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
}
