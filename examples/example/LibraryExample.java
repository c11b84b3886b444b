// Example: the plug-in's library controls, each in a window with sample data; what they return
// or change is printed to stdout.
package example;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.utils.Two;
import oracle.adfdt.view.ui.control.NestedComponentBorder;
import oracle.adfdt.view.ui.editor.ClassPickerPanel;
import oracle.adfdt.view.ui.editor.DefinitionPicker;
import oracle.adfdt.view.ui.editor.DefinitionValidator;
import oracle.adfdt.view.ui.editor.ExpressionOrDefinitionPicker;
import oracle.adfdt.view.ui.editor.ManagedBeanPicker;
import oracle.adfdt.view.ui.editor.MethodSignatureCellEditor;
import oracle.adfdt.view.ui.editor.MethodSignatureTextField;
import oracle.adfdt.view.ui.util.InterfaceUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.NamedDefinition;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.faces.model.managedBean.ManagedBean;

import oracle.adfdt.view.ui.collection.CollectionChangeEvent;
import oracle.adfdt.view.ui.collection.CollectionDetailsPanel;
import oracle.adfdt.view.ui.collection.CollectionSummaryPanel;
import oracle.adfdt.view.ui.collection.Item;
import oracle.bali.ewt.dialog.JEWTDialog;

/**
 * Usage: {@code LibraryExample <control>}, one of:
 * <ul>
 * <li>{@code collection}: the collection editor's summary and details pages (tabs) over a sample
 * collection; prints each change event, and the items when the dialog closes with OK.</li>
 * <li>{@code classPicker|methodSignature|definitionPicker|managedBean <projectDir>} and
 * {@code expressionOrDefinition <projectDir> [ALL|EL_ONLY|DEFINITION_ONLY]}: the pickers and
 * builders of oracle.adfdt.view.ui.editor on a copy of examples/sample; each prints its result
 * ("cancelled" on Cancel).</li>
 * <li>{@code headers}: a section with an InterfaceUtils header and a NestedComponentBorder.</li>
 * </ul>
 */
public final class LibraryExample
{
  /**
   * Dispatches on the first argument to one control; each handler returns only after its dialog
   * has closed, because the event-thread work is wrapped in invokeAndWait.
   */
  public static void main(String[] args) throws Exception
  {
    // No arguments become the empty string and fall to the usage message. Every control except
    // collection and headers reads args[1] as the project directory.
    switch (args.length == 0? "": args[0])
    {
      case "collection":
        _collection();
        break;
      case "classPicker":
        _classPicker(args[1]);
        break;
      case "methodSignature":
        _methodSignature(args[1]);
        break;
      case "definitionPicker":
        _definitionPicker(args[1]);
        break;
      case "expressionOrDefinition":
        // The mode defaults to ALL. It reaches ExpressionOrDefinitionPicker.Mode.valueOf, so it
        // must match a constant name exactly, e.g. EL_ONLY.
        _expressionOrDefinition(args[1], args.length > 2? args[2]: "ALL");
        break;
      case "managedBean":
        _managedBean(args[1]);
        break;
      case "headers":
        _headers();
        break;
      default:
        System.err.println("usage: LibraryExample collection | headers | classPicker | methodSignature |"
                           + " definitionPicker | expressionOrDefinition | managedBean  (all but the first"
                           + " two take <projectDir>)");
        System.exit(2);
    }
    // Reached only after the chosen control's dialog has closed, so the JVM ends here whatever
    // Swing threads are still alive.
    System.exit(0);
  }

  /** Both pages of the collection editor on one collection, as a dialog's two tabs. */
  private static void _collection() throws Exception
  {
    // The whole dialog is built, run and disposed on the event thread, and the main thread waits
    // for it.
    SwingUtilities.invokeAndWait(() ->
    {
      SampleCollection collection =
        new SampleCollection("FirstName=Steven", "LastName=King", "Email=SKING", "Phone=515.123.4567",
                             "Salary=24000");
      // Both pages share one collection and one decorator, so an edit made on one page is what the
      // other page shows.
      SampleCollection.Decorator decorator = new SampleCollection.Decorator();
      CollectionSummaryPanel summary = new CollectionSummaryPanel(collection, decorator);
      CollectionDetailsPanel details = new CollectionDetailsPanel(collection, decorator);
      summary.addListener(LibraryExample::_printEvent);
      details.addListener(LibraryExample::_printEvent);
      JTabbedPane tabs = new JTabbedPane();
      tabs.addTab("Summary", summary);
      tabs.addTab("Details", details);
      // Each tab switch tells the newly shown page that it is visible.
      tabs.addChangeListener(e ->
      {
        if (tabs.getSelectedComponent() == summary)
          summary.panelVisible();
        else
          details.panelVisible();
      });
      JEWTDialog dialog = JEWTDialog.createDialog(null, "Edit Collection", 3);
      dialog.setContent(tabs);
      // The change listener fires only on a switch, so the page shown first is told here before
      // the dialog opens.
      summary.panelVisible();
      boolean ok = dialog.runDialog();
      try
      {
        // On OK both pages are validated before the commit; the first exception skips the rest and
        // is printed as "not valid".
        if (ok)
        {
          summary.validateContents();
          details.validateContents();
          collection.commit();
        }
        else
          System.out.println("cancelled: " + SampleCollection.describe(collection));
      }
      catch (Exception e)
      {
        System.out.println("not valid: " + e.getMessage());
      }
      // Both pages are told of the close on every outcome (OK, Cancel or invalid) before the
      // dialog is disposed.
      summary.dialogClosing();
      details.dialogClosing();
      dialog.dispose();
    });
  }

  /** A class field of the project's main.jspx context: "..." browses the project's classes. */
  private static void _classPicker(String projectDir) throws Exception
  {
    // The project is opened on the main thread before any Swing work starts.
    Context context = _context(projectDir);
    SwingUtilities.invokeAndWait(() ->
    {
      ClassPickerPanel picker = new ClassPickerPanel(context);
      // Starts from view.BrowseBean; the listener prints each class picked while the dialog is
      // open, and the final value is printed after OK.
      picker.setValue("view.BrowseBean");
      picker.getTextField().setColumns(25);
      picker.addPropertyChangeListener(ClassPickerPanel.PROPERTY_CLASS_CHANGE,
                                       e -> System.out.println("picked " + e.getNewValue()));
      System.out.println(_run("Class", picker)? "class: " + picker.getValue(): "cancelled");
    });
  }

  /** A signature field and a table cell edited the same way; "..." opens the builder. */
  private static void _methodSignature(String projectDir) throws Exception
  {
    Context context = _context(projectDir);
    SwingUtilities.invokeAndWait(() ->
    {
      MethodSignatureTextField field = new MethodSignatureTextField(context);
      field.setValue("java.lang.String method(int)");
      JTable table = new JTable(new DefaultTableModel(new Object[][] { { "void method()" } },
                                                      new Object[] { "Signature" }));
      table.setRowHeight(24);
      // The cell editor gets its own MethodSignatureTextField, separate from the field at the top,
      // on the same context.
      table.getColumnModel().getColumn(0).setCellEditor(
        new MethodSignatureCellEditor(new MethodSignatureTextField(context)));
      JPanel panel = new JPanel(new BorderLayout(0, 8));
      panel.add(field, BorderLayout.NORTH);
      panel.add(new JScrollPane(table), BorderLayout.CENTER);
      if (!_run("Method Signature", panel))
      {
        System.out.println("cancelled");
        return;
      }
      // An edit still open in the cell when OK is pressed is stopped here, so that getValueAt
      // returns the typed signature rather than the old one.
      if (table.isEditing())
        table.getCellEditor().stopCellEditing();
      System.out.println("field: " + field.getValue() + "\ncell: " + table.getValueAt(0, 0));
    });
  }

  /** The project's data controls; only a collection is accepted. */
  private static void _definitionPicker(String projectDir) throws Exception
  {
    // The Context is discarded; the call opens the project so that its data controls are available
    // to the picker.
    _context(projectDir);
    SwingUtilities.invokeAndWait(() ->
    {
      DefinitionPicker picker =
        new DefinitionPicker("Choose Collection", "Choose the collection to show.", _COLLECTIONS_ONLY);
      // A null definition is printed as "cancelled" both on Cancel and when OK returns no
      // selection.
      NamedDefinition def = picker.launch()? picker.getSelectedDefinition(): null;
      System.out.println(def != null? "definition: " + def.getFullName(): "cancelled");
    });
  }

  /** An expression (bindings.* or a bean) or a collection; mode ALL, EL_ONLY or DEFINITION_ONLY. */
  private static void _expressionOrDefinition(String projectDir, String mode) throws Exception
  {
    Context context = _context(projectDir);
    // The root element of main.jspx is read from its XmlModel before the picker is built and
    // handed to it.
    org.w3c.dom.Node node = XmlModel.forURL(context.getNode().getURL()).getDocument().getDocumentElement();
    SwingUtilities.invokeAndWait(() ->
    {
      ExpressionOrDefinitionPicker picker =
        new ExpressionOrDefinitionPicker("Expression or Definition", context, node,
                                         e -> e.startsWith("bindings.") || e.startsWith("browseBean."),
                                         _COLLECTIONS_ONLY, ExpressionOrDefinitionPicker.Mode.valueOf(mode));
      // The branches are checked in order: cancel, an expression, no definition value, then the
      // definition together with its data control.
      if (!picker.launch())
        System.out.println("cancelled");
      else if (picker.isExpression())
        System.out.println("expression: " + picker.getExpression());
      else if (picker.getValue() == null)
        System.out.println("no definition");
      else
      {
        Two<NamedDefinition, DataControl> two = picker.getDefinition();
        System.out.println("definition: " + two.getFirst().getFullName() + " of " + two.getSecond().getName());
      }
    });
  }

  /** The beans of faces-config.xml in request or session scope; "New..." adds one to the file. */
  private static void _managedBean(String projectDir) throws Exception
  {
    Context context = _context(projectDir);
    // One scope list serves both as the bean filter passed to the constructor and as the picker's
    // restricted scopes.
    List<String> scopes = Arrays.asList(ManagedBean.SCOPE_REQUEST, ManagedBean.SCOPE_SESSION);
    SwingUtilities.invokeAndWait(() ->
    {
      ManagedBeanPicker picker =
        new ManagedBeanPicker(JDevXmlContext.getXmlContext(context), "Managed Bean",
                              "Choose the bean that handles the page's actions.",
                              (mb, cls) -> scopes.contains(mb.getManagedBeanScope()), true);
      picker.setRestrictedScopes(scopes);
      System.out.println(picker.launch()? "bean: " + picker.getSelectedManagedBean(): "cancelled");
    });
    // Read from disk after the picker has closed, so the printed names are those the file holds at
    // that point.
    File file = new File(context.getProject().getBaseDirectory(), "public_html/WEB-INF/faces-config.xml");
    // The lazy group stops at the first following "</", so
    // "<managed-bean-name>browseBean</managed-bean-name>" yields browseBean. The file is decoded
    // with the platform default charset.
    Matcher m = Pattern.compile("<managed-bean-name>(.*?)</").matcher(new String(Files.readAllBytes(file.toPath())));
    StringBuilder names = new StringBuilder();
    while (m.find())
      names.append(' ').append(m.group(1));
    System.out.println("faces-config.xml beans:" + names);
  }

  /** A titled section (InterfaceUtils.addHeader) whose border carries a check box enabling its field. */
  private static void _headers() throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
    {
      JCheckBox check = new JCheckBox("Use a range size", true);
      JTextField size = new JTextField("25", 20);
      JPanel body = new JPanel(new BorderLayout());
      body.add(size, BorderLayout.NORTH);
      // The check box is placed in the body's border rather than inside the body.
      new NestedComponentBorder(check).setOnComponent(body);
      // The size field's enabled state follows the check box.
      InterfaceUtils.enableComponentsOnSelection(check, new Component[] { size });
      JComponent section = InterfaceUtils.addHeader(body, "&Iterator");
      // The range size is printed only when the box is still checked on OK; otherwise "none".
      System.out.println(_run("Headers", section)? "range size: " + (check.isSelected()? size.getText(): "none"):
                         "cancelled");
    });
  }

  /** A Context for main.jspx of the project in dir (opened, so the data-controls tree shows it). */
  private static Context _context(String dir) throws Exception
  {
    Project project = Project.open(new File(dir));
    File page = new File(project.getBaseDirectory(), "public_html/main.jspx");
    // The Node is built from the URL of public_html/main.jspx, so every project-based control
    // works against that page.
    return new Context(null, project, new Node(page.toURI().toURL()));
  }

  /** Shows content in an OK/Cancel dialog; true on OK. */
  private static boolean _run(String title, Component content)
  {
    JEWTDialog dialog = JEWTDialog.createDialog(null, title, 3);
    dialog.setContent(content);
    // The dialog is disposed whether runDialog returns or throws.
    try
    {
      return dialog.runDialog();
    }
    finally
    {
      dialog.dispose();
    }
  }

  /**
   * Accepts only AccessorDefinition; it is shared by the definition picker and the
   * expression-or-definition picker.
   */
  private static final DefinitionValidator _COLLECTIONS_ONLY = new DefinitionValidator()
  {
    public boolean validateDefinition(NamedDefinition def)
    {
      return def instanceof AccessorDefinition;
    }

    // The rejected definition's name is built into the reason, e.g. "Salary is not a collection.".
    public String generateReason(NamedDefinition def)
    {
      return def.getName() + " is not a collection.";
    }
  };

  /**
   * Prints each change event with its type, its parent, the labels of the affected items and the
   * whole collection afterwards.
   */
  private static void _printEvent(CollectionChangeEvent e)
  {
    StringBuilder items = new StringBuilder();
    for (Item item : e.getAffectedItems())
      items.append(items.length() == 0? "": ", ").append(item.getItemLabelValue());
    System.out.println("event " + e.getChangeType() + " parent=" + e.getParent() + " items=[" + items
                       + "] now " + SampleCollection.describe(e.getCollection()));
  }
}
