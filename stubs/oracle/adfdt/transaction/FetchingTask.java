// Stand-in for the model layer's transaction API: a unit of work run by a TransactionManager.
package oracle.adfdt.transaction;

/**
 * Work that a {@link TransactionManager} runs under its model's read lock
 * ({@link TransactionManager#fetchUnderReadLock}) or inside one of its transactions
 * ({@link TransactionManager#runInTransaction}).
 */
public interface FetchingTask {

    /** @return the task's result, handed back by the manager; may be null */
    Object run();
}
