// Stand-in for the model layer's objects: the base of every model object, a view over one element
// of a model file's XML model.
package oracle.adfdt.model.objects;

import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdt.transaction.TransactionManager;
import oracle.adfdtinternal.model.xml.ModelFiles;

import org.w3c.dom.Element;

/**
 * A model object: a live view over an element of a model file. Reads and writes go through the
 * file's {@link TransactionManager} (read lock, transaction).
 */
public abstract class BaseElementObject {

    protected BaseElementObject(TransactionManager manager) {
        _manager = manager;
    }

    public TransactionManager getTransactionManager() {
        return _manager;
    }

    /** @return the element this object views; null for a file that does not exist yet */
    public abstract Element getElement();

    /** @return the object's id (its "id" attribute), or null */
    public String getId() {
        return getPropertyValue("id");
    }

    /** @return an attribute of the element (read under the file's lock), or null when missing or empty */
    public String getPropertyValue(final String name) {
        return (String)_manager.fetchUnderReadLock(new FetchingTask() {
            public Object run() {
                return ModelFiles.attr(getElement(), name);
            }
        });
    }

    /** Writes (null: removes) an attribute of the element in a transaction of the file. */
    public void setPropertyValue(final String name, final String value) {
        _manager.runInTransaction("Set " + name, new FetchingTask() {
            public Object run() {
                ModelFiles.setAttr(getElement(), name, value);
                return null;
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getElement() != null &&
            getElement() == ((BaseElementObject)o).getElement();
    }

    @Override
    public int hashCode() {
        Element e = getElement();
        return e != null ? System.identityHashCode(e) : 0;
    }

    @Override
    public String toString() {
        Element e = getElement();
        return (e != null ? ModelFiles.name(e) : getClass().getSimpleName()) + "[" + getId() + "]";
    }

    private final TransactionManager _manager;
}
