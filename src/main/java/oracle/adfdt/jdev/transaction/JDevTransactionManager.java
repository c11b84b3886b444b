package oracle.adfdt.jdev.transaction;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdt.transaction.TransactionManager;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.TransactionToken;

/**
 * The model layer's TransactionManager bound to an IDE XML model. Reads run under the model's
 * read lock and writes run in the model's transactions. Once a transaction token is set, every
 * write joins that token: it is saved when the token commits and undone when it rolls back.
 */
public class JDevTransactionManager extends TransactionManager {

    /**
     * Binds a manager to the given model. Model objects share one manager per model through
     * {@link #getInstance(XmlModel)}.
     * @param model the XML model of the model file
     */
    public JDevTransactionManager(XmlModel model) {
        if (model == null) {
            throw new IllegalArgumentException("model");
        }
        _model = model;
    }

    /**
     * Get the manager of the given model, creating it on first use.
     * @param model the XML model of a model file
     * @return the manager, the same instance on every call for the same model
     */
    public static JDevTransactionManager getInstance(XmlModel model) {
        synchronized (_INSTANCES) {
            JDevTransactionManager manager = _INSTANCES.get(model);
            if (manager == null) {
                manager = new JDevTransactionManager(model);
                _INSTANCES.put(model, manager);
            }
            return manager;
        }
    }

    /**
     * Set the token that the model's edits join. The token is set on the model's XmlContext, so
     * every later outermost commit of the model joins it; null leaves the edits outside any token.
     * @param token the token, or null
     */
    public void setTransactionToken(TransactionToken token) {
        XmlContext context = _model.getContext();
        // The context is the model's own, so the token applies to every edit of this file,
        // whichever model object makes it.
        context.setTransactionToken(token);
    }

    /**
     * @return the token the model's edits join, or null
     */
    public TransactionToken getTransactionToken() {
        return _model.getContext().getTransactionToken();
    }

    /**
     * @return the XML model this manager is bound to
     */
    public AbstractModel getModel() {
        return _model;
    }

    @Override
    public Object fetchUnderReadLock(FetchingTask task) {
        _model.acquireReadLock();
        try {
            return task.run();
        } finally {
            _model.releaseReadLock();
        }
    }

    @Override
    public Object runInTransaction(String name, FetchingTask task) {
        if (!_model.isInTransaction()) {
            // A token that was already committed or rolled back collects no more edits, so it no
            // longer applies to the model.
            TransactionToken token = getTransactionToken();
            if (token != null && token.isDispatched()) {
                setTransactionToken(null);
            }
        }
        _model.startTransaction(name);
        Object result;
        try {
            result = task.run();
        } catch (RuntimeException e) {
            // A failed task leaves no edit behind.
            _model.rollbackTransaction();
            throw e;
        } catch (Error e) {
            _model.rollbackTransaction();
            throw e;
        }
        // The outermost commit joins the token set on the model's context, if any.
        _model.commitTransaction();
        return result;
    }

    private final XmlModel _model; // The model of the file whose objects this manager guards

    private static final Map<XmlModel, JDevTransactionManager> _INSTANCES =
        new WeakHashMap<XmlModel, JDevTransactionManager>();
}
