// Stand-in for the IDE's transaction token: groups the edits of several XML models into one unit that
// is committed (files written) or rolled back (models restored) together.
package oracle.bali.xml.share;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;

/**
 * Groups edits over several models: a model whose {@link XmlContext} has this token joins it at each
 * outermost commit, with a snapshot from before its first joined transaction. Only its owner (the
 * first {@link #setOwnerIfUnset(Object)} caller; anyone when unowned) dispatches it: commit saves
 * every joined model, rollback restores their snapshots. The token is then spent.
 */
public class TransactionToken {

    public synchronized String getName() {
        return _name;
    }

    /** Names the token unless it has a name already. */
    public synchronized void setNameIfUnset(String name) {
        if (_name == null) _name = name;
    }

    public synchronized Object getOwner() {
        return _owner;
    }

    /** Makes the object the owner unless the token has an owner already. */
    public synchronized void setOwnerIfUnset(Object owner) {
        if (_owner == null) _owner = owner;
    }

    /** @return true once the token was committed or rolled back. */
    public synchronized boolean isDispatched() {
        return _dispatched;
    }

    /** Joins a model, keeping its first snapshot; ignored once the token is dispatched. */
    public synchronized void join(AbstractModel model, AbstractModel.Snapshot snapshotBefore) {
        if (_dispatched) return;
        _joined.putIfAbsent(model, snapshotBefore);
    }

    /**
     * Commits or rolls back, when the caller is the owner. @return true when this call dispatched
     * @throws UncheckedIOException when a model could not be saved (the others are still saved)
     */
    public boolean dispatch(Object owner, boolean commit) {
        List<Map.Entry<AbstractModel, AbstractModel.Snapshot>> joined;
        synchronized (this) {
            if (_dispatched || (_owner != null && _owner != owner && !_owner.equals(owner))) {
                return false;
            }
            _dispatched = true;
            joined = new ArrayList<>(_joined.entrySet());
        }
        IOException failure = null;
        if (commit) {
            for (Map.Entry<AbstractModel, AbstractModel.Snapshot> e : joined) {
                try {
                    e.getKey().save();
                } catch (IOException ioe) {
                    if (failure == null) failure = ioe; else failure.addSuppressed(ioe);
                }
            }
        } else {
            for (int i = joined.size() - 1; i >= 0; i--) {
                Map.Entry<AbstractModel, AbstractModel.Snapshot> e = joined.get(i);
                e.getKey().restore(e.getValue());
            }
        }
        for (Map.Entry<AbstractModel, AbstractModel.Snapshot> e : joined) {
            XmlContext context = e.getKey().getContext();
            if (context != null) {
                synchronized (context) {
                    if (context.getTransactionToken() == this) context.setTransactionToken(null);
                }
            }
        }
        if (failure != null) throw new UncheckedIOException("Cannot save every file of " + _name, failure);
        return true;
    }

    /** Dispatches the token if it is not null. @see #dispatch(Object, boolean) */
    public static boolean dispatch(TransactionToken token, Object owner, boolean commit) {
        return token != null && token.dispatch(owner, commit);
    }

    @Override
    public String toString() {
        return "TransactionToken[" + _name + "]";
    }

    private String _name;
    private Object _owner;
    private boolean _dispatched;
    private final Map<AbstractModel, AbstractModel.Snapshot> _joined = new LinkedHashMap<>();
}
