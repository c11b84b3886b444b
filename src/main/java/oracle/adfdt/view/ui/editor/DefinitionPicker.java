package oracle.adfdt.view.ui.editor;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;
import oracle.adfdtinternal.model.ide.controls.DataControlsTree;
import oracle.adfdtinternal.model.ide.controls.treemodel.EditorDataControlsTreeModel;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.binding.meta.NamedDefinition;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Definition picker dialog presenting users a data control tree with all
 * available definitions for users to pick one to use.
 * Users can optionally set a {@code DefinitionValidator} to this picker;
 * when the dialog is closed with "Ok" the selected definition is checked
 * against the validator and the close is vetoed if it is not valid.
 */
public class DefinitionPicker
{
  /**
   * Create a definition picker dialog
   *
   * @param title dialog title
   * @param description description presents to users on the top of the dialog
   * @param definitionValidator validator the selected definition is checked
   * against when the dialog is closed, may be null.
   */
  public DefinitionPicker(String title,
                          String description,
                          DefinitionValidator definitionValidator)
  {
    _title = title;
    _description = description;
    _definitionValidator = definitionValidator;
    _populate();
  }

  /**
   * Get selected definition in the data control tree.
   * Caller must launch the dialog before get the definition.
   * @see #launch()
   * @see #getDataControlTreeNode()
   * @return the selected definition , null if nothing selected.
   */
  public NamedDefinition getSelectedDefinition()
  {
    DataControlTreeNode node = getDataControlTreeNode();
    if (node != null)
    {
      return node.getDefinition();
    }
    return null;
  }

  /**
   * Get the selected data control tree node
   * @see #getSelectedDefinition()
   * @return selected data control tree node, null if nothing selected.
   */
  public DataControlTreeNode getDataControlTreeNode()
  {
    return this._dataControlTree.getSelectedNode();
  }

  /**
   * Set help topic Id for this dialog.
   * Caller must call this method before launch the dialog.
   * This help ID will be associated with this dialog post launching.
   * @see #launch()
   * @param helpTopicId help topic id
   */
  public void setHelpTopicId(String helpTopicId)
  {
    this._helpTopicId = helpTopicId;
  }

  /**
   * Launch this definition picker dialog
   * Caller could invoke {@code getSelectedDefinition} to get selected
   * definition afterwards.
   *
   * @return true if user hit "Ok" button, false if user cancelled the dialog
   * @see #getSelectedDefinition()
   */
  public boolean launch()
  {
    // The help ID is attached to the shared pane here, so calling setHelpTopicId after launch only
    // takes effect on the next launch.
    if (this._helpTopicId != null)
    {
      HelpUtils.setHelpID(this._pane, this._helpTopicId);
    }
    // 7: OK, Cancel and Help buttons
    JEWTDialog dialog =
      new JEWTDialog(Ide.getMainWindow(), this._title, 7);
    // The listener validates only when the dialog closes with OK. Cancel is never checked.
    dialog.addVetoableChangeListener(new DefinitionVetoableChangeListener());
    dialog.setResizable(true);
    dialog.setContent(this._pane);
    dialog.setPreferredSize(400, 300);
    // Each launch wraps the same pane and tree in a new dialog, so the tree selection from an
    // earlier launch is still there.
    return WizardLauncher.runDialog(dialog);
  }

  private void _populate()
  {
    // Vertical stacking puts the optional description above the tree.
    this._pane.setLayout(new BoxLayout(this._pane, BoxLayout.Y_AXIS));

    // description
    if (this._description != null)
    {
      this._pane.add(new MultiLineLabel(WordWrapper.getTextWrapper(),
                                  this._description));
      // 10-pixel gap between the description and the tree; it is added only when there is a
      // description.
      this._pane.add(Box.createVerticalStrut(10));
    }

    // data control tree
    this._dataControlTree = new DataControlsTree();

    EditorDataControlsTreeModel dcTreeModel = new EditorDataControlsTreeModel();


    this._dataControlTree.setModel(dcTreeModel);
    // Expanding row 0 opens the root so its first-level entries are visible. Deeper levels stay
    // collapsed.
    this._dataControlTree.expandRow(0);

    JScrollPane scrollPane = new JScrollPane(this._dataControlTree);
    // fixed preferred size for dcTree
    scrollPane.getViewport().setPreferredSize(new Dimension(400, 300));
    this._pane.add(scrollPane);
  }

  private class DefinitionVetoableChangeListener implements VetoableChangeListener
  {
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
    {
      // Only a "closed" event whose new value is Boolean.TRUE is checked. Every other property
      // change, and any other close value, passes through.
      if (!"closed".equals(evt.getPropertyName()) ||
          !Boolean.TRUE.equals(evt.getNewValue()))
      {
        return;
      }

      // Without a validator every close is accepted, even with nothing selected.
      if (DefinitionPicker.this._definitionValidator == null) return;

      NamedDefinition namedDefinition =
        DefinitionPicker.this.getSelectedDefinition();
      // With a validator, an empty selection is refused here, so validateDefinition is never
      // called with null.
      if (namedDefinition == null)
      {
        String msg =
          ADFCommonResources.getResource("EXP_DEF_PICKER_ERROR_NO_SELECTION_MSG");
        MessageDialog.error(Ide.getMainWindow(), msg,
                            ADFCommonResources.getResource("EXP_DEF_PICKER_ERROR_NO_SELECTION_TITLE"),
                            null);
        // Throwing the veto keeps the dialog open so the user can choose again.
        throw new PropertyVetoException(msg, evt);
      }
      
      if (!DefinitionPicker.this._definitionValidator.validateDefinition(namedDefinition))
      {
        // generateReason is asked only after validation has failed, and its text is shown as the
        // error message.
        String msg =
          DefinitionPicker.this._definitionValidator.generateReason(namedDefinition);
        MessageDialog.error(Ide.getMainWindow(), msg,
                            ADFCommonResources.getResource("EXP_DEF_PICKER_ERROR_VALIDATE_DEF"), null);
        throw new PropertyVetoException(msg, evt);
      }
    }
  }

  private final String _title;
  private final String _description;
  private DataControlsTree _dataControlTree;
  private JPanel _pane = new JPanel();
  private String _helpTopicId;
  private final DefinitionValidator _definitionValidator;
}
