// Stand-in for the model layer's binding editors: the editor dialog of one control binding.
package oracle.adfdtinternal.model.ide.objects.editors;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.Executable;
import oracle.adfdt.model.objects.IteratorBinding;
import oracle.adfdt.transaction.FetchingTask;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;

/**
 * Edits a control binding's iterator and the attributes it shows (action and method bindings show
 * their target only), in one transaction of the page definition.
 */
public class JUDTObjectEditor {

    public JUDTObjectEditor(ControlBinding binding) {
        _binding = binding;
    }

    /** Shows a modal dialog and applies the changes on OK. @return true on OK; false when headless */
    public boolean showEditorInDialog(Component parent, String title) {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        JPanel panel = new JPanel(new GridBagLayout());
        _row(panel, 0, "Binding:", new JLabel(_binding.getId() + " (" + _binding.getBindingType() + ")"));

        final JComboBox<String> iterators = new JComboBox<String>();
        for (Executable ex : _binding.getPageDefinition().getExecutables()) {
            if (ex instanceof IteratorBinding) {
                iterators.addItem(ex.getId());
            }
        }
        iterators.setSelectedItem(_binding.getIteratorBindingName());
        final boolean usesAttributes = _usesAttributes();
        final DefaultListModel<String> attributeModel = new DefaultListModel<String>();
        final JList<String> attributes = new JList<String>(attributeModel);
        if (_binding.getIteratorBindingName() != null) {
            _row(panel, 1, "Iterator:", iterators);
        } else {
            _row(panel, 1, "Data control:", new JLabel(String.valueOf(_binding.getDataControl())));
        }
        if (usesAttributes) {
            attributes.setSelectionMode(ControlBinding.ATTRIBUTE_VALUES.equals(_binding.getBindingType()) ?
                                        ListSelectionModel.SINGLE_SELECTION :
                                        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            _fillAttributes(attributeModel, attributes, (String)iterators.getSelectedItem(),
                            _binding.getAttributeNames());
            iterators.addActionListener(e -> _fillAttributes(attributeModel, attributes,
                                                             (String)iterators.getSelectedItem(),
                                                             new ArrayList<String>()));
            _row(panel, 2, "Attributes:", new JScrollPane(attributes));
        } else if (_binding.getDefinition() != null) {
            _row(panel, 2, "Invokes:", new JLabel(_binding.getDefinition().getFullName()));
        }

        int answer = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return false;
        }
        applyChanges((String)iterators.getSelectedItem(),
                     usesAttributes ? attributes.getSelectedValuesList() : null);
        return true;
    }

    /** Applies an edit in one transaction; a null iterator id or attribute list keeps the current one. */
    public void applyChanges(final String iteratorId, final List<String> attributeNames) {
        _binding.getTransactionManager().runInTransaction(_binding.getCustomDialogTitle(), new FetchingTask() {
            public Object run() {
                if (iteratorId != null && !iteratorId.equals(_binding.getIteratorBindingName()) &&
                    _binding.getIteratorBindingName() != null) {
                    _binding.setIteratorBindingName(iteratorId);
                }
                if (attributeNames != null && !attributeNames.equals(_binding.getAttributeNames())) {
                    _binding.setAttributeNames(attributeNames);
                }
                return null;
            }
        });
    }

    private boolean _usesAttributes() {
        String type = _binding.getBindingType();
        return ControlBinding.ATTRIBUTE_VALUES.equals(type) || ControlBinding.TREE.equals(type) ||
            ControlBinding.TABLE.equals(type);
    }

    private void _fillAttributes(DefaultListModel<String> model, JList<String> list, String iteratorId,
                                 List<String> selected) {
        model.clear();
        IteratorBinding iterator = iteratorId != null ? _binding.getPageDefinition().findIteratorBinding(iteratorId) : null;
        AccessorDefinition collection = iterator != null ? iterator.getAccessorDefinition() : null;
        if (collection == null) {
            return;
        }
        List<Integer> indices = new ArrayList<Integer>();
        for (AttributeDefinition attr : collection.getAttributeDefinitions()) {
            if (selected.contains(attr.getName())) {
                indices.add(model.size());
            }
            model.addElement(attr.getName());
        }
        int[] sel = new int[indices.size()];
        for (int i = 0; i < sel.length; i++) {
            sel[i] = indices.get(i);
        }
        list.setSelectedIndices(sel);
    }

    private static void _row(JPanel panel, int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    private final ControlBinding _binding;
}
