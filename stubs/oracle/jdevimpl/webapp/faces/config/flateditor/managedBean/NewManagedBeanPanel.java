// Stand-in for the IDE's "New Managed Bean" dialog: name, class and scope of a bean to add to a faces configuration.
package oracle.jdevimpl.webapp.faces.config.flateditor.managedBean;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.lang.model.SourceVersion;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.model.Project;
import oracle.jdeveloper.faces.model.FacesConfig;
import oracle.jdeveloper.faces.model.managedBean.ManagedBean;
import oracle.jdeveloper.java.JavaManager;

/** The fields of a new managed bean (name, class, scope), asked for by createManagedBean. */
public class NewManagedBeanPanel extends JPanel
{
  /** The scopes offered when no restriction is given. */
  public static final List<String> SCOPES =
    Arrays.asList(ManagedBean.SCOPE_REQUEST, ManagedBean.SCOPE_SESSION,
                  ManagedBean.SCOPE_APPLICATION, ManagedBean.SCOPE_NONE);

  /** @param scopes the scopes offered, first one selected */
  public NewManagedBeanPanel(List<String> scopes)
  {
    super(new GridBagLayout());
    _scope = new JComboBox<String>(scopes.toArray(new String[0]));
    _addRow(0, "Name:", _name);
    _addRow(1, "Class:", _class);
    _addRow(2, "Scope:", _scope);
  }

  public String getBeanName()
  {
    return _name.getText().trim();
  }

  public String getBeanClass()
  {
    return _class.getText().trim();
  }

  public String getBeanScope()
  {
    return (String)_scope.getSelectedItem();
  }

  /** Why the fields do not describe a bean that may be added to config, or null when they do. */
  public String validateFields(FacesConfig config, Project project, boolean allowNonExistentClasses)
  {
    String name = getBeanName();
    if (!SourceVersion.isIdentifier(name) || SourceVersion.isKeyword(name))
      return "The name must be a Java identifier.";
    if (config != null && config.findManagedBean(name) != null)
      return "A managed bean named " + name + " already exists.";
    String cls = getBeanClass();
    if (!SourceVersion.isName(cls))
      return "The class must be a fully qualified Java class name.";
    if (!allowNonExistentClasses &&
        (project == null || JavaManager.getJavaManager(project).getClass(cls) == null))
      return "Class " + cls + " does not exist.";
    if (getBeanScope() == null)
      return "Choose a scope.";
    return null;
  }

  /** A detached bean of the fields' values. */
  public ManagedBean createBean()
  {
    return new ManagedBean(getBeanName(), getBeanClass(), getBeanScope());
  }

  /**
   * Asks for a new managed bean in a modal dialog; the caller adds it to the configuration.
   * @param restrictedScopes when not null, the only scopes offered (in that order)
   * @return the new detached bean, or null when cancelled (or headless)
   */
  public static ManagedBean createManagedBean(Component parent, JDevXmlContext xmlContext,
                                              FacesConfig config, boolean allowNonExistentClasses,
                                              List<String> restrictedScopes)
  {
    if (GraphicsEnvironment.isHeadless())
      return null;
    List<String> scopes = new ArrayList<String>(SCOPES);
    if (restrictedScopes != null && !restrictedScopes.isEmpty())
      scopes = new ArrayList<String>(restrictedScopes);
    Project project = xmlContext == null ? null : xmlContext.createContext().getProject();
    NewManagedBeanPanel panel = new NewManagedBeanPanel(scopes);
    while (true)
    {
      int answer = JOptionPane.showConfirmDialog(parent, panel, "Create Managed Bean",
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE);
      if (answer != JOptionPane.OK_OPTION)
        return null;
      String problem = panel.validateFields(config, project, allowNonExistentClasses);
      if (problem == null)
        return panel.createBean();
      JOptionPane.showMessageDialog(parent, problem, "Create Managed Bean",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  private void _addRow(int row, String label, Component field)
  {
    JLabel l = new JLabel(label);
    if (field instanceof javax.swing.JComponent)
      l.setLabelFor(field);
    add(l, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                  GridBagConstraints.NONE, new Insets(2, 0, 2, 6), 0, 0));
    add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
  }

  private final JTextField _name = new JTextField(25);
  private final JTextField _class = new JTextField(25);
  private final JComboBox<String> _scope;
}
