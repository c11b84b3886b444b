// Stand-in for the IDE's XML context: the editing context of one XML model (its transaction token,
// data-transfer registries, grammar resolver and active view).
package oracle.bali.xml.model;

import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.model.datatransfer.operation.OperationManager;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.DataTransferPluginRegistry;

/** The editing context of one {@link XmlModel}: its transaction token and the page editor's registries. */
public class XmlContext {

    public XmlContext(XmlModel model) {
        _model = model;
        _grammarResolver = new GrammarResolver(model);
    }

    public XmlModel getModel() {
        return _model;
    }

    /** @return the token the model's committed transactions join, or null. */
    public synchronized TransactionToken getTransactionToken() {
        return _token;
    }

    public synchronized void setTransactionToken(TransactionToken token) {
        _token = token;
    }

    /** @return a new token (not set on this context; no name, no owner). */
    public TransactionToken createTransactionToken() {
        return new TransactionToken();
    }

    public synchronized DataTransferPluginRegistry getDataTransferPluginRegistry() {
        if (_pluginRegistry == null) _pluginRegistry = new DataTransferPluginRegistry();
        return _pluginRegistry;
    }

    public synchronized OperationManager getOperationManager() {
        if (_operationManager == null) _operationManager = new OperationManager();
        return _operationManager;
    }

    public GrammarResolver getGrammarResolver() {
        return _grammarResolver;
    }

    /** @return the view in which the model is edited, or null. */
    public synchronized XmlView getActiveView() {
        return _activeView;
    }

    public synchronized void setActiveView(XmlView view) {
        _activeView = view;
    }

    private final XmlModel _model;
    private final GrammarResolver _grammarResolver;
    private TransactionToken _token;
    private DataTransferPluginRegistry _pluginRegistry;
    private OperationManager _operationManager;
    private XmlView _activeView;
}
