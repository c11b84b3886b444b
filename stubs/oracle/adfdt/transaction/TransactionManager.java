// Stand-in for the model layer's transaction API: reads and writes of one model file.
package oracle.adfdt.transaction;

/**
 * Guards the reads and writes of the model objects of one file (an application, a page
 * definition). The host's implementation binds it to the file's XML model; see
 * {@code oracle.adfdt.jdev.transaction.JDevTransactionManager}.
 */
public abstract class TransactionManager {

    /** Runs the task under the model's read lock; returns what it returned. */
    public abstract Object fetchUnderReadLock(FetchingTask task);

    /** Runs the task in a transaction of the model: committed when it returns, rolled back if it throws. */
    public abstract Object runInTransaction(String name, FetchingTask task);
}
