// Stand-in for the IDE's transaction mediator: hands out transaction tokens for edits that start
// outside any operation.
package oracle.bali.xml.gui.jdev.undo;

import oracle.bali.xml.share.TransactionToken;

/** Hands out transaction tokens (with no owner: whoever holds one may set one and dispatch it). */
public final class TransactionMediator {

    private TransactionMediator() {
    }

    public static TransactionMediator getInstance() {
        return _INSTANCE;
    }

    /** @return a new token. */
    public TransactionToken createToken() {
        return new TransactionToken();
    }

    private static final TransactionMediator _INSTANCE = new TransactionMediator();
}
