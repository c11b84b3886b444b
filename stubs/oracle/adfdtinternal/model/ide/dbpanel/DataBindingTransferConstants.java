// Stand-in for the model layer's data-controls palette: the flavor of dragged palette items.
package oracle.adfdtinternal.model.ide.dbpanel;

import java.awt.datatransfer.DataFlavor;

import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;

/** Data-transfer constants of the data-controls palette. */
public final class DataBindingTransferConstants {

    /**
     * Flavor of a palette item on its way to a page: the STANDARD data is the
     * {@link DataControlTreeNode}; metadata {@link #NAMED_DEFINITION_KEY} is its definition.
     */
    public static final DataFlavor DATABINDING_TRANSFER_FLAVOR =
        new DataFlavor(DataControlTreeNode.class, "Data Binding");

    /** Metadata key of the dragged item's {@code NamedDefinition}. */
    public static final String NAMED_DEFINITION_KEY = "JSR227_NAMED_DEF";
}
