/*
 * Provides a Swing editor for one Item: a label value field, a value field, a component combo box,
 * a sortable check box with a sort property field, and optional extra components supplied by
 * subclasses. The constructor builds all controls once, and setItem then binds the panel to an
 * item and pushes its values into the controls through updateItem. The inner Listener runs edits
 * the other way: text edits, check box toggles and combo selections are written into the item, and
 * the item's property changes refresh the panel. Two shared flags, _changingItem and
 * _changingControls, keep these two directions from feeding back into each other.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.bali.xml.gui.swing.util.UIUtils;

public class ItemPanel extends JPanel {
    /**
     * The listener must exist before initContent, because the create*Component hooks attach it to
     * their documents. initContent must run before setItem, because updateItem does nothing while
     * _headerPanel is still null.
     */
    public ItemPanel(Item item, ItemHolder parent,
                     CollectionPanelDecorator decorator) {
        super();
        _parent = parent;
        _decorator = decorator;
        _listener = new Listener();
        setLayout(new BorderLayout());
        initContent();
        setItem(item);
    }

    /**
     * Does nothing when no item is bound; any exception thrown by Item.commit reaches the caller.
     */
    public void commit() throws Exception {
        if (getItem() != null) {
            getItem().commit();
        }
    }

    /**
     * Compares by identity, so passing the already bound item is a no-op and does not refresh. The
     * property listener moves to the new item, so only the bound item's changes reach the panel;
     * passing null disables every control through updateItem.
     */
    public void setItem(Item item) {
        if (_item != item) {
            if (_item != null) {
                _item.removePropertyChangeListener(_listener);
            }
            _item = item;
            if (_item != null) {
                _item.addPropertyChangeListener(_listener);
            }
            // Null only when a subclass overrides initContent without building the default
            // content.
            if (_renderer != null) {
                _renderer.setItem(item);
            }
            updateItem(item);
        }
    }

    public Item getItem() {
        return _item;
    }

    public ItemHolder getItemHolder() {
        return _parent;
    }

    public CollectionPanelDecorator getDecorator() {
        return _decorator;
    }

    public Component getInitialFocus() {
        return getInitialFocus(_headerPanel);
    }

    /**
     * _changingItem is raised so that setText and combo selection events caused here are not
     * written back into the item. The finally block lowers it even if an update hook throws. With
     * a null item, texts are cleared and the controls are disabled.
     */
    public void updateItem(Item item) {
        if (_headerPanel == null) {
            return;
        }
        _changingItem = true;
        try {
            if (item != null) {
                updateItemDisplayValueComponent(_headerPanel, item,
                                                item.getItemLabelValue(), _headerLabel);
                _updateSort(item);
                updateValueComponent(_valuePanel, item, item.getValue(), _valueLabel);
                updateComponentCombobox(_component, item, item.getComponent(), _componentLabel);
                updateExtraComponent(_extra, item);
                updateExtraLabelFieldComponents(_extraLabelFieldComponents, item);
            } else {
                updateItemDisplayValueComponent(_headerPanel, item, null, _headerLabel);
                _updateSort(null);
                updateValueComponent(_valuePanel, item, null, _valueLabel);
                updateComponentCombobox(_component, item, null, _componentLabel);
                updateExtraComponent(_extra, item);
                updateExtraLabelFieldComponents(_extraLabelFieldComponents, item);
            }
        } finally {
            _changingItem = false;
        }
    }

    /**
     * The default is a 20-column text field. The shared listener is registered on its document so
     * typing reaches _changePanel, which recognises only JTextField documents; a subclass that
     * returns another kind of component has to write its values itself.
     */
    protected Component createValueComponent(JLabel label) {
        JTextField field = new JTextField(20);
        field.getDocument().addDocumentListener(_listener);
        label.setLabelFor(field);
        return field;
    }

    protected Component createItemDisplayValueComponent(JLabel label) {
        JTextField field = new JTextField(20);
        field.getDocument().addDocumentListener(_listener);
        label.setLabelFor(field);
        return field;
    }

    /**
     * Hook for subclasses whose focus target sits inside the header component; the default focuses
     * the component itself.
     */
    protected Component getInitialFocus(Component component) {
        return component;
    }

    protected Component createSortPropertyComponent(JLabel label) {
        JTextField field = new JTextField(20);
        field.getDocument().addDocumentListener(_listener);
        label.setLabelFor(field);
        return field;
    }

    /**
     * Text is set only on a JTextField. The component is enabled exactly when an item is bound,
     * and the label copies that state.
     */
    protected void updateValueComponent(Component c, Item item,
                                        String value, JLabel label) {
        if (c instanceof JTextField) {
            ((JTextField)c).setText(value);
        }
        c.setEnabled(item != null);
        label.setEnabled(c.isEnabled());
    }

    protected void updateItemDisplayValueComponent(Component c,
                                                   Item item,
                                                   String value,
                                                   JLabel label) {
        if (c instanceof JTextField) {
            ((JTextField)c).setText(value);
        }
        c.setEnabled(item != null);
        label.setEnabled(c.isEnabled());
    }

    protected void updateSortPropertyComponent(Component c, Item item,
                                               String value, JLabel label) {
        if (c instanceof JTextField) {
            ((JTextField)c).setText(value);
        }
        c.setEnabled(item != null);
        label.setEnabled(c.isEnabled());
    }

    /**
     * The check box carries its own text, so there is no separate label to enable.
     */
    protected void updateSortCheckbox(JCheckBox box, Item item,
                                      boolean selected) {
        box.setSelected(selected);
        box.setEnabled(item != null);
    }

    /**
     * The model is rebuilt from the decorator's component list for this item on every update. The
     * entry equal to the item's component is then selected; for example, with entries [A, B] and
     * component "B", index 1 is selected. With "C" or null nothing matches and the selection is
     * cleared.
     */
    protected void updateComponentCombobox(JComboBox box, Item item,
                                           String component, JLabel label) {
        boolean found = false;
        Object[] itemComponentTypes =
            getDecorator().getAvailableComponents(item).toArray();
        box.setModel(new DefaultComboBoxModel<>(itemComponentTypes));
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).equals(component)) {
                box.setSelectedIndex(i);
                found = true;
                break;
            }
        }
        if (!found) {
            box.setSelectedItem(null);
        }
        box.setEnabled(item != null);
        label.setEnabled(item != null);
    }

    /**
     * Returning null means no extra fields. Returned components are added in order after the
     * component combo box, and the same array is passed to updateExtraLabelFieldComponents on each
     * update.
     */
    protected Component[] getExtraLabelFieldComponents() {
        return null;
    }

    protected void updateExtraLabelFieldComponents(Component[] extras,
                                                   Item item) {
    }

    /**
     * A non-null component is placed below the sort area; the same instance is passed to
     * updateExtraComponent on each update.
     */
    protected Component getExtraComponent() {
        return null;
    }

    protected void updateExtraComponent(Component extra, Item item) {
    }

    protected void initContent() {
        add(BorderLayout.CENTER, _createContent());
    }

    /**
     * Lets subclass listeners skip events caused by updateItem, as the inner Listener does.
     */
    protected boolean isChangingItem() {
        return _changingItem;
    }

    /**
     * This runs from the constructor before setItem, so getItem() is still null when the decorator
     * is asked for label strings. Every control starts disabled until updateItem enables it. In
     * the layout, the label/field grid sits on top, the indented sort area below it, and an
     * optional extra component below that.
     */
    private Component _createContent() {
        Container detailContainer = UIUtils.createLabelFieldContainer();

        String headerLabelText =
            getDecorator().getItemLabelValueLabelString(getItem());
        JLabel headerLabel =
            CollectionUIUtils.createLabel(headerLabelText);
        headerLabel.setEnabled(false);
        Component headerPanel = createItemDisplayValueComponent(headerLabel);
        headerPanel.setEnabled(false);

        String itemLabelText = getDecorator().getItemLabelString(getItem());
        JLabel valueLabel =
            CollectionUIUtils.createLabel(itemLabelText);
        valueLabel.setEnabled(false);
        Component valuePanel = createValueComponent(valueLabel);
        valuePanel.setEnabled(false);

        String itemComponentText =
            getDecorator().getComponentLabelString(getItem());
        JLabel itemComponentLabel =
            CollectionUIUtils.createLabel(itemComponentText);
        itemComponentLabel.setEnabled(false);
        // This unfiltered list only fills the box initially; updateComponentCombobox replaces it
        // with the item-specific list.
        Object[] itemComponentTypes =
            getDecorator().getAvailableComponents().toArray();
        JComboBox itemComponent =
            new JComboBox<>(itemComponentTypes);
        // The renderer keeps its own item reference, which setItem keeps in step.
        _renderer = new ItemListCellRenderer(getItem(), getDecorator());
        itemComponent.setRenderer(_renderer);
        itemComponentLabel.setLabelFor(itemComponent);
        // Clears the selection so that nothing appears chosen before an item is bound.
        itemComponent.setSelectedItem(null);
        itemComponent.setEnabled(false);

        detailContainer.add(headerLabel);
        detailContainer.add(headerPanel);
        detailContainer.add(valueLabel);
        detailContainer.add(valuePanel);
        detailContainer.add(itemComponentLabel);
        detailContainer.add(itemComponent);

        String isSortableText =
            getDecorator().getIsSortableLabelString(getItem());
        JCheckBox isSortable =
            CollectionUIUtils.createCheckBox(isSortableText, false);
        isSortable.setEnabled(false);

        String sortableText =
            getDecorator().getSortPropertyLabelString(getItem());
        JLabel sortableLabel = CollectionUIUtils.createLabel(sortableText);
        sortableLabel.setEnabled(false);
        Component sortableComponent = createSortPropertyComponent(sortableLabel);
        sortableComponent.setEnabled(false);

        Container sortableContainer = UIUtils.createLabelFieldContainer();
        sortableContainer.add(sortableLabel);
        sortableContainer.add(sortableComponent);
        // The check box sits above the indented sort property row; this whole component is
        // _sortPanel, which _updateSort shows or hides.
        Component sortComponent =
            CollectionUIUtils.createIndentedComponent(isSortable,
                                                      sortableContainer);
        _sortProperty = sortableComponent;
        _isSortable = isSortable;
        // Item listeners are attached only after the initial setSelectedItem(null) and setEnabled
        // calls, so those setup changes never reach the listener.
        _isSortable.addItemListener(_listener);

        Component[] extraFields = getExtraLabelFieldComponents();
        if (extraFields != null) {
            for (int i = 0; i < extraFields.length; i++) {
                detailContainer.add(extraFields[i]);
            }
        }
        _extraLabelFieldComponents = extraFields;

        JPanel sortPanel = new JPanel(new BorderLayout(0, 5));
        sortPanel.add(BorderLayout.NORTH, detailContainer);
        sortPanel.add(BorderLayout.CENTER, sortComponent);
        // Each step wraps the previous container, so the layout nests outward.
        detailContainer = sortPanel;
        Component extra = getExtraComponent();
        if (extra != null) {
            JPanel combinedPanel = new JPanel(new BorderLayout(0, 5));
            combinedPanel.add(BorderLayout.NORTH, detailContainer);
            combinedPanel.add(BorderLayout.CENTER, extra);
            detailContainer = combinedPanel;
        }
        _extra = extra;
        _headerPanel = headerPanel;
        _valuePanel = valuePanel;
        _component = itemComponent;
        _component.addItemListener(_listener);
        _headerLabel = headerLabel;
        _valueLabel = valueLabel;
        _componentLabel = itemComponentLabel;
        _sortableLabel = sortableLabel;
        _sortPanel = sortComponent;

        return detailContainer;
    }

    /**
     * Visibility is decided for the panel's bound item, not for the argument. The sort controls
     * are refreshed only while visible. An item that is not a SortableItem shows empty text and an
     * unchecked box.
     */
    private void _updateSort(Item item) {
        boolean supported =
            getDecorator().isSortingSupported(getItem());
        _sortPanel.setVisible(supported);
        if (supported) {
            String text =
                (item instanceof SortableItem) ? ((SortableItem)item).getSortProperty() :
                null;
            updateSortPropertyComponent(_sortProperty, item, text,
                                        _sortableLabel);
            boolean sortable =
                (item instanceof SortableItem) ? ((SortableItem)item).isSortable() :
                false;
            updateSortCheckbox(_isSortable, item, sortable);
        }
    }

    /**
     * Handles both directions: PropertyChange events from the item refresh the controls, and Item
     * and Document events from the controls write into the item.
     */
    private class Listener implements PropertyChangeListener, ItemListener,
                                      DocumentListener {
        /**
         * Skipped while the panel itself is writing into the item. Otherwise the refresh would
         * call setText on the field whose document is still notifying, and Swing does not allow a
         * document to be changed from inside its own notification.
         */
        public void propertyChange(PropertyChangeEvent e) {
            if (_changingItem || (getItem() == null)) {
                return;
            }

            if (_changingControls) {
                return;
            }

            if (e.getSource() == getItem()) {
                updateItem(getItem());
            }
        }

        /**
         * The check box state is written on both select and deselect. The combo box fires
         * DESELECTED for the old entry before SELECTED for the new one, so only SELECTED is passed
         * to the decorator.
         */
        public void itemStateChanged(ItemEvent e) {
            if (_changingItem || (getItem() == null)) {
                return;
            }

            _changingControls = true;
            try {
                if ((_isSortable == e.getSource()) &&
                    (getItem() instanceof SortableItem)) {
                    ((SortableItem)getItem()).setSortable(_isSortable.isSelected());
                }

                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }

                if (_component == e.getSource()) {
                    // The combo entries must be Strings for this cast to succeed.
                    String component = (String)_component.getSelectedItem();
                    getDecorator().setItemValue(getItem(), CollectionPanelDecorator.INDEX_COMPONENT,
                                            component);
                }
            } finally {
                _changingControls = false;
            }
        }

        /**
         * All three document event kinds go to the same handler.
         */
        public void insertUpdate(DocumentEvent e) {
            _changePanel(e);
        }

        public void removeUpdate(DocumentEvent e) {
            _changePanel(e);
        }

        public void changedUpdate(DocumentEvent e) {
            _changePanel(e);
        }

        /**
         * The edited field is found by comparing document identity. Text is trimmed before it is
         * stored, so "  name " is saved as "name". The sort property is stored only when the item
         * is a SortableItem.
         */
        private void _changePanel(DocumentEvent e) {
            if (_changingItem || (getItem() == null)) {
                return;
            }

            _changingControls = true;
            try {
                Document d = e.getDocument();
                if ((_headerPanel instanceof JTextField) &&
                    ((JTextField)_headerPanel).getDocument() == d) {
                    getItem().setItemLabelValue(((JTextField)_headerPanel).getText().trim());
                } else if ((_valuePanel instanceof JTextField) &&
                           ((JTextField)_valuePanel).getDocument() == d) {
                    getItem().setValue(((JTextField)_valuePanel).getText().trim());
                } else if ((_sortProperty instanceof JTextField) &&
                           ((JTextField)_sortProperty).getDocument() == d) {
                    String sortProperty =
                        ((JTextField)_sortProperty).getText().trim();
                    if (getItem() instanceof SortableItem) {
                        ((SortableItem)getItem()).setSortProperty(sortProperty);
                    }
                }
            } finally {
                _changingControls = false;
            }
        }
    }
    private Component _headerPanel;
    private Component _valuePanel;
    private Component _extra;
    /**
     * Null when getExtraLabelFieldComponents supplies nothing.
     */
    private Component[] _extraLabelFieldComponents;
    private Component _sortPanel;
    /**
     * Usually a JTextField; _changePanel and updateSortPropertyComponent act on it only in that
     * case.
     */
    private Component _sortProperty;
    private JCheckBox _isSortable;
    private JComboBox _component;
    private JLabel _componentLabel;
    private JLabel _valueLabel;
    private JLabel _headerLabel;
    private JLabel _sortableLabel;
    /**
     * True while updateItem is copying item values into the controls.
     */
    private boolean _changingItem;
    /**
     * True while a control edit is being written into the item.
     */
    private boolean _changingControls;
    private ItemListCellRenderer _renderer;
    private Item _item;
    private ItemHolder _parent;
    private CollectionPanelDecorator _decorator;
    private Listener _listener;
}
