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
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.NamedDefinition;

/**
 * An item of the data-controls palette, and what is dragged from it: a {@link Transferable} of
 * {@link #PALETTE_FLAVOR} whose data is the node itself (the plugin of {@code AdfDtAddin} turns it
 * into data-binding transfer data). {@link DataControlsTree#findNode} finds one by palette path.
 */
public class DataControlTreeNode implements Transferable {

    /** The flavor of a dragged palette item (not equal to the data-binding flavor). */
    public static final DataFlavor PALETTE_FLAVOR = _paletteFlavor();

    public DataControlTreeNode(DataControl dataControl, NamedDefinition definition, DataControlTreeNode parent) {
        _dataControl = dataControl;
        _definition = definition;
        _parent = parent;
    }

    public DataControl getDataControl() {
        return _dataControl;
    }

    public NamedDefinition getDefinition() {
        return _definition;
    }

    /** @return the child items (attributes, collections, operations and methods), none for a leaf */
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

    public DataControlTreeNode getChild(String name) {
        for (DataControlTreeNode child : getChildren()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    public String getName() {
        return _definition.getName();
    }

    /** @return the item's palette path, e.g. "HRService/Employees/FirstName" */
    public String getPath() {
        return _parent == null ? getName() : _parent.getPath() + "/" + getName();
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
