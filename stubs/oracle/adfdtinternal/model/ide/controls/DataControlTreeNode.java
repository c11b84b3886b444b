// Stand-in for the model layer's data-controls palette: one item of the palette tree (a data
// control, collection, attribute, operation or method).
package oracle.adfdtinternal.model.ide.controls;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfdt.model.objects.DataControl;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.NamedDefinition;

/**
 * An item of the data-controls palette: a definition of a data control. It is also what is dragged
 * from the palette: a {@link Transferable} of {@link #PALETTE_FLAVOR} whose data is the node itself.
 * The plugin registered by {@code AdfDtAddin.registerDataTransferPlugins} turns it into data of
 * {@code DataBindingTransferConstants.DATABINDING_TRANSFER_FLAVOR}.
 * <p>
 * Find an item by its palette path with {@link DataControlsTree#findNode(oracle.ide.model.Project, String)},
 * e.g. {@code DataControlsTree.findNode(project, "HRService/Employees/FirstName")}.
 */
public class DataControlTreeNode implements Transferable {

    /**
     * The flavor of a dragged palette item; its data is the {@code DataControlTreeNode}. Its MIME
     * type differs from the data-binding flavor's, so the two flavors are not equal.
     */
    public static final DataFlavor PALETTE_FLAVOR = _paletteFlavor();

    /**
     * @param dataControl the data control the item belongs to
     * @param definition the item's definition (the data control's own for a root item)
     * @param parent the parent item, or null for a data control
     */
    public DataControlTreeNode(DataControl dataControl, NamedDefinition definition, DataControlTreeNode parent) {
        _dataControl = dataControl;
        _definition = definition;
        _parent = parent;
    }

    /**
     * @return the data control the item belongs to
     */
    public DataControl getDataControl() {
        return _dataControl;
    }

    /**
     * @return the item's definition
     */
    public NamedDefinition getDefinition() {
        return _definition;
    }

    /**
     * @return the parent item, or null for a data control
     */
    public DataControlTreeNode getParentNode() {
        return _parent;
    }

    /**
     * @return the child items: a data control's collections and methods; a collection's
     * attributes, detail collections, operations and methods; none for the rest
     */
    public List<DataControlTreeNode> getChildren() {
        if (_children == null) {
            List<NamedDefinition> defs = new ArrayList<NamedDefinition>();
            if (_definition instanceof DataControlDefinition) {
                defs.addAll(((DataControlDefinition)_definition).getAccessorDefinitions());
                defs.addAll(((DataControlDefinition)_definition).getOperationDefinitions());
            } else if (_definition instanceof AccessorDefinition) {
                defs.addAll(((AccessorDefinition)_definition).getAttributeDefinitions());
                defs.addAll(((AccessorDefinition)_definition).getAccessorDefinitions());
                defs.addAll(((AccessorDefinition)_definition).getOperationDefinitions());
            }
            List<DataControlTreeNode> children = new ArrayList<DataControlTreeNode>();
            for (NamedDefinition def : defs) {
                children.add(new DataControlTreeNode(_dataControl, def, this));
            }
            _children = Collections.unmodifiableList(children);
        }
        return _children;
    }

    /**
     * @param name a child's name
     * @return the child item of that name, or null
     */
    public DataControlTreeNode getChild(String name) {
        for (DataControlTreeNode child : getChildren()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * @return the item's name
     */
    public String getName() {
        return _definition.getName();
    }

    /**
     * @return the item's palette path, e.g. "HRService/Employees/FirstName"
     */
    public String getPath() {
        return _parent == null ? getName() : _parent.getPath() + "/" + getName();
    }

    /**
     * @return true for a read-only attribute or collection
     */
    public boolean isReadOnly() {
        if (_definition instanceof AttributeDefinition) {
            return ((AttributeDefinition)_definition).isReadOnly();
        }
        return _definition instanceof AccessorDefinition && ((AccessorDefinition)_definition).isReadOnly();
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { PALETTE_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return PALETTE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataControlTreeNode && ((DataControlTreeNode)o)._dataControl.equals(_dataControl) &&
            ((DataControlTreeNode)o).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    private static DataFlavor _paletteFlavor() {
        try {
            return new DataFlavor("application/x-data-controls-palette-item; class=" +
                                  DataControlTreeNode.class.getName(), "Data Controls Palette Item",
                                  DataControlTreeNode.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private final DataControl _dataControl;
    private final NamedDefinition _definition;
    private final DataControlTreeNode _parent;
    private List<DataControlTreeNode> _children;
}
