// Stand-in for the IDE's XML model event: one committed change of a model.
package oracle.bali.xml.model;

import oracle.bali.xml.dom.NodeChangeDetails;

/** One committed change of a model: its node change details, and whether it was a restore or a cut. */
public class XmlModelEvent {

    public XmlModelEvent(AbstractModel model, String transactionName, NodeChangeDetails details,
                         boolean inUndoOrRedo, boolean inEditCut) {
        _model = model;
        _name = transactionName;
        _details = details == null ? NodeChangeDetails.NO_DETAILS_AVAILABLE : details;
        _undoRedo = inUndoOrRedo;
        _cut = inEditCut;
    }

    public AbstractModel getModel() {
        return _model;
    }

    public NodeChangeDetails getNodeChangeDetails() {
        return _details;
    }

    /** @return true for a restore (rollback of a transaction token). */
    public boolean isInUndoOrRedo() {
        return _undoRedo;
    }

    /** @return true when the transaction was marked as a cut. */
    public boolean isInEditCut() {
        return _cut;
    }

    @Override
    public String toString() {
        return "XmlModelEvent[" + _name + ", " + _details + (_undoRedo ? ", undo/redo" : "") +
            (_cut ? ", cut" : "") + "]";
    }

    private final AbstractModel _model;
    private final String _name;
    private final NodeChangeDetails _details;
    private final boolean _undoRedo;
    private final boolean _cut;
}
