package oracle.adfdt.view.ui.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.utils.Two;
import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;
import oracle.adfdtinternal.model.ide.controls.DataControlsTree;
import oracle.adfdtinternal.model.ide.controls.treemodel.EditorDataControlsTreeModel;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.binding.meta.NamedDefinition;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.el.ELType;
import oracle.jdeveloper.el.PropertyFilter;
import oracle.jdeveloper.el.expressionbuilder.ELExpressionBuilderPanel;

import org.w3c.dom.Node;

/**
 * EL Expression or ADF control Definition picker dialog
 * This dialog presents users a expression builder panel followed by a
 * data control tree with all available definitions for users to pick one to use,
 * users can select either an EL expression or a definition from this picker.
 * Optionally users can set a {@code DefinitionValidator} to this picker;
 * when the dialog is closed with "Ok" a selected definition is checked
 * against the validator and the close is vetoed if it is not valid.
 */
public class ExpressionOrDefinitionPicker
{
    /**
     * Create an expression or definition picker dialog
     *
     * @param title dialog title
     * @param context IDE given context
     * @param node DOM node for EL expression
     * @param elPropertyFilter filters allow or disallow expression/property
     *                         selections
     * @param definitionValidator validator a selected definition is checked
     * against when the dialog is closed, may be null.
     */
    public ExpressionOrDefinitionPicker(String title, Context context,
                                        Node node,
                                        PropertyFilter elPropertyFilter,
                                        DefinitionValidator definitionValidator) {
        // Mode.ALL leaves both tabs enabled.
        this(title, context, node, elPropertyFilter, definitionValidator,
             Mode.ALL);
    }

    /**
     * Create an expression or definition picker dialog
     *
     * @param title dialog title
     * @param context IDE given context
     * @param node DOM node for EL expression
     * @param elPropertyFilter filters allow or disallow expression/property
     *                         selections
     * @param definitionValidator validator a selected definition is checked
     * against when the dialog is closed, may be null.
     * @param mode control both tabs availability of the dialog
     * user pick expression or definition
     */
    public ExpressionOrDefinitionPicker(String title, Context context,
                                        Node node,
                                        PropertyFilter elPropertyFilter,
                                        DefinitionValidator definitionValidator,
                                        Mode mode) {
        this._title = title;
        this._context = context;
        this._node = node;
        this._elPropertyFilter = elPropertyFilter;
        this._definitionValidator = definitionValidator;
        this._mode = mode;
        _populate();
    }

    /**
     * Get either selected definition in the data control tree or
     * EL expression text in the EL expression builder.
     * Caller must call {@code launch} and receive the "OK" return value 
     * before calling this method.
     * @see #launch()
     * @see #getExpression()
     * @see #getDefinition()
     * @return the EL expression text or selected ADF control definition
     * depending on the user selection in the dialog.
     */
    public Object getValue() {
        // Index 0 is the EL tab and index 1 the definition tab, fixed by the order of addTab in
        // _populate. The result is either a String or the selected DataControlTreeNode, which is
        // null when nothing is selected.
        if (this._tabbedPane.getSelectedIndex() == 0) {
            return this._elPanel.getExpressionText();
        } else {
            return this._dataControlTree.getSelectedNode();
        }
    }

    /**
     * Return true if user select "EL Expression" tab,
     * false otherwise (i.e. user selected "Definition" tab).
     * @return true when user selected "EL Expression" tab,
     * false otherwise.
     */
    public boolean isExpression() {
        return this._tabbedPane.getSelectedIndex() == 0;
    }

    /**
     * Return true if user select "Definition" tab,
     * false otherwise (i.e. user selected "EL Expression" tab).
     * @return true when user selected "Definition" tab,
     * false otherwise.
     */
    public boolean isDefinition() {
        // Any index other than 0 counts as the definition tab.
        return this._tabbedPane.getSelectedIndex() != 0;
    }

    /**
     * Get the EL expression text, if user selected "EL Expression" tab.
     * Caller must call {@code launch} and receive the "OK" return value 
     * get the EL expression and the selected tab is EL Expression tab.
     * Null returns if selected tab is "Definition" tab.
     * @see #launch()
     * @see #isExpression()
     * @see #getValue()
     * @return the EL expression text
     */
    public String getExpression() {
        return isExpression() ? this._elPanel.getExpressionText() : null;
    }

    /**
     * Get the selected definition in the data control tree,
     * if user selected "Definition" tab.
     * Caller must call {@code launch} and receive the "OK" return value 
     * get the definition and the selected tab is "Definition" tabs.
     * Null returns if selected tab is "Expression" tab, or if no definition is selected.
     * @see #launch()
     * @see #getValue()
     * @return the selected ADF control definition
     */
    public Two<NamedDefinition, DataControl> getDefinition() {
        if (isDefinition() && this._dataControlTree.getSelectedNode() != null) {
            DataControlTreeNode node =
                this._dataControlTree.getSelectedNode();
            // The result carries both the node's definition and the data control it belongs to.
            return new Two<NamedDefinition, DataControl>(node.getDefinition(),
                                                         node.getDataControl());
        } else {
            return null;
        }
    }

    /**
     * Set the EL expression text and open the EL expression tab
     * This method takes no effect if the dialog launched in mode
     * {@code Mode.DEFINITION_ONLY}.
     * @param elExpression el expression text
     */
    public void setELExpression(String elExpression) {
        if (!Mode.DEFINITION_ONLY.equals(this._mode)) {
            this._tabbedPane.setSelectedIndex(0);
            this._elPanel.setExpressionText(elExpression);
        }
    }

    /**
     * Launch this expression or definition picker dialog
     * Caller should invoke {@code getDefinition} or {@code getExpression}
     * to get selected definition/expression afterwards.
     * @see #getValue()
     * @see #getExpression()
     * @see #getDefinition()
     * @return true if user hit "Ok" button, false if user cancelled the dialog
     */
    public boolean launch() {
        // Sets the help topic for the tab showing at launch. The change listener keeps it in step
        // afterwards.
        setHelpId(this._tabbedPane.getSelectedIndex());
        // 7: OK, Cancel and Help buttons
        JEWTDialog dialog =
            new JEWTDialog(Ide.getMainWindow(), this._title, 7);
        // The veto listener checks a definition only on an OK close.
        dialog.addVetoableChangeListener(new DefinitionVetoableChangeListener());
        dialog.setResizable(true);
        // The same tabbed pane, builder panel and tree are reused by every launch, so earlier
        // edits and selections carry over.
        dialog.setContent(this._tabbedPane);
        dialog.setPreferredSize(600, 400);

        return WizardLauncher.runDialog(dialog);
    }

    /**
     * create this dialog's sub components and populate to the dialog.
     */
    private void _populate() {
        // el panel
        this._elPanel =
                new ELExpressionBuilderPanel(this._context, this._node, ELType.JSF,
                        false, this._elPropertyFilter);
        // The builder panel is initialized once here, before it is placed in a tab.
        this._elPanel.initialize();

        // data control tree
        this._dataControlTree = new DataControlsTree();

        EditorDataControlsTreeModel dcTreeModel =
            new EditorDataControlsTreeModel();
        this._dataControlTree.setModel(dcTreeModel);
        // Expanding row 0 shows the root's first-level entries. Deeper levels stay collapsed.
        this._dataControlTree.expandRow(0);

        // The order of these two addTab calls fixes tab 0 as EL and tab 1 as definition. getValue,
        // isExpression, isDefinition, setHelpId and the mode handling below all rely on those
        // indexes.
        this._tabbedPane.addTab(ADFCommonResources.getResource("EXP_DEF_PICKER_EXP_TAB_TEXT"),
                                this._elPanel);
        this._tabbedPane.addTab(ADFCommonResources.getResource("EXP_DEF_PICKER_DEF_TAB_TEXT"),
                                new JScrollPane(this._dataControlTree));
        // Switching tabs switches the help topic, so help always matches the visible tab.
        this._tabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    JTabbedPane pane = (JTabbedPane)evt.getSource();
                    ExpressionOrDefinitionPicker.this.setHelpId(pane.getSelectedIndex());
                }
            });

        // EL_ONLY needs no explicit selection, because the first tab added is already selected.
        if (Mode.EL_ONLY.equals(this._mode)) {
            this._tabbedPane.setEnabledAt(1, false);
        }
        // Disabling a tab does not move the selection away from it. DEFINITION_ONLY therefore
        // selects tab 1 explicitly, or the disabled EL tab would stay open.
        if (Mode.DEFINITION_ONLY.equals(this._mode)) {
            this._tabbedPane.setEnabledAt(0, false);
            this._tabbedPane.setSelectedIndex(1);
        }
    }

    /**
     * Index 0 gets the expression builder topic. Any other index gets the ADF control binding
     * topic.
     */
    public void setHelpId(int index) {
        if (index == 0) {
            HelpUtils.setHelpID(this._tabbedPane, "f1_expressionbuilder_html");
        } else {
            HelpUtils.setHelpID(this._tabbedPane, "f1_bind_adf_control_html");
        }
    }

    /**
     * Validates the selected definition when the dialog is closed with "Ok".
     * If a validator is set and the selected definition does not pass it,
     * the user is shown the validator's reason and the close is vetoed.
     */
    private class DefinitionVetoableChangeListener implements VetoableChangeListener {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
            // Only a "closed" event whose new value is Boolean.TRUE is checked. Every other
            // property change, and any other close value, passes through.
            if (!"closed".equals(evt.getPropertyName()) ||
                !Boolean.TRUE.equals(evt.getNewValue())) {
                return;
            }

            // Without a validator every close is accepted.
            if (ExpressionOrDefinitionPicker.this._definitionValidator ==
                null)
                return;

            // Only a tree node from the definition tab is validated. An EL expression, or the
            // definition tab with nothing selected (null fails instanceof), closes without any
            // check.
            Object obj = ExpressionOrDefinitionPicker.this.getValue();

            if (obj instanceof DataControlTreeNode) {
                NamedDefinition namedDefinition =
                    ((DataControlTreeNode)obj).getDefinition();
                if (!ExpressionOrDefinitionPicker.this._definitionValidator.validateDefinition(namedDefinition)) {
                    String msg =
                        ExpressionOrDefinitionPicker.this._definitionValidator.generateReason(namedDefinition);
                    MessageDialog.error(Ide.getMainWindow(), msg,
                                        ADFCommonResources.getResource("EXP_DEF_PICKER_ERROR_VALIDATE_DEF"),
                                        null);
                    // Throwing the veto keeps the dialog open so the user can change the
                    // selection.
                    throw new PropertyVetoException(msg, evt);
                }
            }
        }
    }

    private final String _title;
    private final Context _context;
    private final Node _node;
    private final PropertyFilter _elPropertyFilter;

    private JTabbedPane _tabbedPane = new JTabbedPane();
    private ELExpressionBuilderPanel _elPanel;
    private DataControlsTree _dataControlTree;

    private final DefinitionValidator _definitionValidator;
    private final Mode _mode;

    /**
     * Decides which tabs are enabled. ALL enables both, DEFINITION_ONLY only the definition tab,
     * and EL_ONLY only the EL tab.
     */
    public enum Mode {
        ALL,
        DEFINITION_ONLY,
        EL_ONLY;
    }
}
