// Stand-in for the IDE's abstract XML model: a DOM document edited in transactions that commit or roll
// back, with change events and transaction tokens.
package oracle.bali.xml.model;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.metadata.XmlMetadataResolver;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

/**
 * A DOM document edited in nested transactions. Changes are recorded through the DOM's mutation
 * events; a rollback undoes those since its matching start, keeping node identity. After an outermost
 * commit that changed something, listeners get an {@link XmlModelEvent} with {@link NodeChangeDetails}.
 * When the context has a transaction token, that commit joins the model to it with a {@link Snapshot}
 * from before the transaction: the token's commit saves the model, its rollback restores it.
 * Every change is kept in a journal; a snapshot is a position in it. Transactions hold the read lock.
 */
public abstract class AbstractModel {

    /** The state of a model at one moment, to {@link AbstractModel#restore(Snapshot)} it later. */
    public static final class Snapshot {
        Snapshot(AbstractModel model, int journalPosition) {
            _model = model;
            _position = journalPosition;
        }

        private final AbstractModel _model;
        private final int _position;
    }

    protected AbstractModel(Document document) {
        _document = document;
        _domModel = new DomModel(document);
        EventTarget target = (EventTarget)document;
        for (String type : new String[] { "DOMNodeRemoved", "DOMNodeInserted", "DOMAttrModified",
                                          "DOMCharacterDataModified" }) {
            target.addEventListener(type, _mutationListener, false);
        }
    }

    /** @return the context of this model. */
    public abstract XmlContext getContext();

    /** Writes the document to its file. */
    public abstract void save() throws IOException;

    public Document getDocument() {
        return _document;
    }

    public DomModel getDomModel() {
        return _domModel;
    }

    /** @return how callers walk this model's tree (the plain DOM tree). */
    public TreeTraversal getTreeTraversal() {
        return TreeTraversal.DOM;
    }

    public XmlMetadataResolver getXmlMetadataResolver() {
        return _metadataResolver;
    }

    // ---------------------------------------------------------------- locking

    public void acquireReadLock() {
        _lock.lock();
    }

    public void releaseReadLock() {
        _lock.unlock();
    }

    // ---------------------------------------------------------------- transactions

    /** Starts a (possibly nested) transaction; the outermost one's name names the change. */
    public void startTransaction(String name) {
        _lock.lock();
        if (_depth == 0) {
            _current = new Record(name);
            _currentStartPosition = _journal.size();
            _newNodes.clear();
            _removedOriginals.clear();
        }
        _nestedMarks.push(_current.ops.size());
        _depth++;
    }

    /** @return true while a transaction runs (on any thread holding it). */
    public boolean isInTransaction() {
        return _depth > 0;
    }

    /** Marks the running transaction as an edit-cut (its event answers {@code isInEditCut()} true). */
    public void markTransactionAsCut() {
        _checkInTransaction();
        _current.cut = true;
    }

    /** Commits the innermost transaction; the outermost joins the context's token and tells listeners. */
    public void commitTransaction() {
        _checkInTransaction();
        _nestedMarks.pop();
        _depth--;
        if (_depth > 0) {
            _lock.unlock();
            return;
        }
        Record rec = _current;
        _current = null;
        XmlModelEvent event = null;
        try {
            if (!rec.ops.isEmpty()) {
                _journal.add(rec);
                if (rec.restoring) {
                    if (_savedPosition == rec.restoredTo) _savedPosition = _journal.size();
                } else {
                    XmlContext context = getContext();
                    TransactionToken token = context == null ? null : context.getTransactionToken();
                    if (token != null && !token.isDispatched()) {
                        token.join(this, new Snapshot(this, _currentStartPosition));
                    }
                }
                event = new XmlModelEvent(this, rec.name, _computeDetails(rec), rec.restoring, rec.cut);
            }
        } finally {
            _newNodes.clear();
            _removedOriginals.clear();
            _lock.unlock();
        }
        if (event != null) {
            _fireModelChanged(event);
        }
    }

    /** Rolls back the innermost transaction: undoes the changes made since its start. */
    public void rollbackTransaction() {
        _checkInTransaction();
        int mark = _nestedMarks.pop();
        _depth--;
        try {
            _recording = false;
            try {
                for (int i = _current.ops.size() - 1; i >= mark; i--) {
                    _current.ops.remove(i).undo();
                }
            } finally {
                _recording = true;
            }
            if (_depth == 0) {
                _current = null;
                _newNodes.clear();
                _removedOriginals.clear();
            } else {
                _rebuildTracking();
            }
        } finally {
            _lock.unlock();
        }
    }

    // ---------------------------------------------------------------- snapshots

    /** Reverts every change made since the snapshot, in one change whose event is "in undo or redo". */
    public void restore(Snapshot snapshot) {
        if (snapshot._model != this) throw new IllegalArgumentException("Snapshot of another model");
        _lock.lock();
        try {
            _checkNoTransaction();
            int end = _journal.size();
            if (snapshot._position >= end) return;
            List<Record> toRevert = new ArrayList<>(_journal.subList(snapshot._position, end));
            startTransaction("Restore");
            _current.restoring = true;
            _current.restoredTo = snapshot._position;
            _applyOrRollback(() -> {
                for (int i = toRevert.size() - 1; i >= 0; i--) toRevert.get(i).undoAll();
            });
        } finally {
            _lock.unlock();
        }
    }

    /** @return true when the document differs from the last load or save. */
    public boolean isDirty() {
        return _journal.size() != _savedPosition;
    }

    /** Records that the document now matches its file (called by {@link #save()}). */
    protected void markSaved() {
        _savedPosition = _journal.size();
    }

    // ---------------------------------------------------------------- editing helpers

    /** Removes the nodes in one transaction marked as a cut (see {@link #markTransactionAsCut()}). */
    public void cutNodes(Collection<? extends Node> nodes) {
        startTransaction("Cut");
        boolean ok = false;
        try {
            markTransactionAsCut();
            for (Node n : nodes) {
                if (n.getParentNode() != null) n.getParentNode().removeChild(n);
            }
            ok = true;
        } finally {
            if (ok) commitTransaction(); else rollbackTransaction();
        }
    }

    /** @return the position itself, or the position after a container that cannot hold children */
    public DomPosition convertInsertionPosition(DomPosition pos) {
        if (pos == null) return null;
        Node container = pos.getContainerNode();
        short type = container.getNodeType();
        if (type != Node.ELEMENT_NODE && type != Node.DOCUMENT_NODE && type != Node.DOCUMENT_FRAGMENT_NODE &&
            container.getParentNode() != null) {
            return DomPositionFactory.after(container);
        }
        return pos;
    }

    /**
     * Inserts the nodes (imported; a fragment gives its children) in one transaction, declaring the
     * namespaces they use. @return the inserted nodes, or null when the position is not in the document
     */
    public Collection<Node> insertNodes(DomPosition pos, String transactionName, List nodes,
                                        boolean selectInserted) throws XmlCommitException {
        if (pos == null || nodes == null) return null;
        DomPosition insPos = convertInsertionPosition(pos);
        Node container = insPos.getContainerNode();
        if (DomUtils.getOwnerDocument(container) != _document || !DomUtils.isInDocument(container)) {
            return null;
        }
        List<Node> inserted = new ArrayList<>();
        startTransaction(transactionName);
        boolean ok = false;
        try {
            for (Object o : nodes) {
                Node n = (Node)o;
                if (n.getOwnerDocument() != _document) {
                    n = _document.importNode(n, true);
                }
                List<Node> toInsert = new ArrayList<>();
                if (n.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
                    toInsert.addAll(DomUtils.nodeListToList(n.getChildNodes()));
                } else {
                    toInsert.add(n);
                }
                for (Node child : toInsert) {
                    insPos.insert(child);
                    if (child.getNodeType() == Node.ELEMENT_NODE) {
                        fixPrefixes(container.getNodeType() == Node.ELEMENT_NODE ? (Element)container : null,
                                    (Element)child);
                    }
                    inserted.add(child);
                }
            }
            ok = true;
        } catch (DOMException e) {
            throw new XmlCommitException(this, "Cannot insert nodes: " + e.getMessage(), e);
        } finally {
            if (ok) commitTransaction(); else rollbackTransaction();
        }
        if (selectInserted) {
            XmlContext context = getContext();
            XmlView view = context == null ? null : context.getActiveView();
            if (view != null) view.getSelection().setSelectedNodes(inserted);
        }
        return inserted;
    }

    /**
     * Declares, on the subtree's top element (or on the element needing it, for a clash), the
     * prefixes the subtree uses that are not in scope there or at {@code root} (its future parent).
     */
    public void fixPrefixes(Element root, Element subtree) {
        _fixPrefixes(root, subtree, subtree);
    }

    // ---------------------------------------------------------------- listeners

    public void addModelListener(XmlModelListener listener) {
        if (listener != null && !_listeners.contains(listener)) _listeners.add(listener);
    }

    /** Tells every listener about a committed change; a failing listener is logged and skipped. */
    protected void _fireModelChanged(XmlModelEvent event) {
        for (XmlModelListener l : _listeners) {
            try {
                l.modelChanged(event);
            } catch (RuntimeException e) {
                _LOGGER.log(Level.SEVERE, "Model listener failed: " + e.getMessage(), e);
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private void _fixPrefixes(Element root, Element top, Element e) {
        NamedNodeMap attrs = e.getAttributes();
        List<String[]> needed = new ArrayList<>(); // prefix, namespace
        needed.add(new String[] { e.getPrefix(), e.getNamespaceURI() });
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr)attrs.item(i);
            String ns = a.getNamespaceURI();
            String p = a.getPrefix();
            if (ns == null || p == null || XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(ns) ||
                XMLConstants.XML_NS_URI.equals(ns)) {
                continue;
            }
            needed.add(new String[] { p, ns });
        }
        for (String[] pn : needed) {
            String prefix = pn[0] == null ? "" : pn[0];
            String ns = pn[1] == null ? "" : pn[1];
            String declared = _lookupDeclared(root, top, e, prefix);
            if (ns.equals(declared == null ? "" : declared)) continue;
            String attrName = prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix;
            Element target = (declared == null && top.getAttributeNode(attrName) == null) ? top : e;
            if (target.getAttributeNode(attrName) == null) {
                target.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, attrName, ns);
            }
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) _fixPrefixes(root, top, (Element)c);
        }
    }

    /** @return the namespace declared for the prefix in scope at e ("" prefix: default), or null. */
    private static String _lookupDeclared(Element root, Element top, Element e, String prefix) {
        String attrName = prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix;
        if (prefix.equals("xml")) return XMLConstants.XML_NS_URI;
        Node n = e;
        Set<Node> seen = new HashSet<>();
        while (n != null && n.getNodeType() == Node.ELEMENT_NODE && seen.add(n)) {
            Attr a = ((Element)n).getAttributeNode(attrName);
            if (a != null) return a.getValue();
            n = (n == top && top.getParentNode() == null) ? root : n.getParentNode();
        }
        return null;
    }

    private void _checkInTransaction() {
        if (_depth == 0 || !_lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("No transaction is running");
        }
    }

    private void _checkNoTransaction() {
        if (_depth > 0) throw new IllegalStateException("A transaction is running");
    }

    private void _applyOrRollback(Runnable r) {
        boolean ok = false;
        try {
            r.run();
            ok = true;
        } finally {
            if (ok) commitTransaction(); else rollbackTransaction();
        }
    }

    private boolean _isNew(Node n) {
        for (Node p = n; p != null; p = p.getParentNode()) {
            if (_newNodes.containsKey(p)) return true;
        }
        return false;
    }

    private void _rebuildTracking() {
        _newNodes.clear();
        _removedOriginals.clear();
        for (Op op : _current.ops) op.track(this);
    }

    private void _onMutation(MutationEvent e) {
        if (!_recording) return;
        Node target = (Node)e.getTarget();
        Op op;
        switch (e.getType()) {
        case "DOMNodeRemoved":
            op = new Removed(target, target.getParentNode(), target.getNextSibling(), _isNew(target));
            break;
        case "DOMNodeInserted":
            op = new Inserted(target, target.getParentNode());
            break;
        case "DOMAttrModified":
            Attr attr = (Attr)e.getRelatedNode();
            op = new AttrChange((Element)target, attr.getNamespaceURI(), attr.getName(), attr.getLocalName(),
                                e.getPrevValue(), e.getAttrChange(), _isNew(target));
            break;
        case "DOMCharacterDataModified":
            op = new CharChange(target, e.getPrevValue());
            break;
        default:
            return;
        }
        if (_depth > 0 && _lock.isHeldByCurrentThread()) {
            _current.ops.add(op);
            op.track(this);
        } else {
            // a change outside any transaction: kept as a change of its own (no event)
            Record rec = new Record("Untracked change");
            rec.ops.add(op);
            _journal.add(rec);
        }
    }

    private NodeChangeDetails _computeDetails(Record rec) {
        Set<Node> removed = new LinkedHashSet<>();
        Map<Node, Map<String, String>> prior = new LinkedHashMap<>();
        Map<Node, Set<String>> seen = new IdentityHashMap<>();
        for (Op op : rec.ops) {
            if (op instanceof Removed) {
                Removed r = (Removed)op;
                if (!r.wasNew) removed.add(r.node);
            } else if (op instanceof AttrChange) {
                AttrChange a = (AttrChange)op;
                if (a.wasNew) continue;
                Set<String> names = seen.computeIfAbsent(a.element, k -> new HashSet<>());
                if (names.add(a.qName)) {
                    Map<String, String> m = prior.computeIfAbsent(a.element, k -> new LinkedHashMap<>());
                    if (a.change != MutationEvent.ADDITION) m.put(a.qName, a.prevValue);
                }
            }
        }
        removed.removeIf(DomUtils::isInDocument);
        Map<Node, Map<String, String>> changed = new LinkedHashMap<>();
        for (Map.Entry<Node, Set<String>> s : seen.entrySet()) {
            Element el = (Element)s.getKey();
            if (!DomUtils.isInDocument(el)) continue;
            Map<String, String> m = prior.get(el);
            boolean differs = false;
            for (String name : s.getValue()) {
                Attr now = el.getAttributeNode(name);
                boolean had = m.containsKey(name);
                if (had != (now != null) || (now != null && !Objects.equals(now.getValue(), m.get(name)))) {
                    differs = true;
                } else {
                    m.remove(name);
                }
            }
            if (differs) changed.put(el, m);
        }
        // keep the order of first change
        Map<Node, Map<String, String>> ordered = new LinkedHashMap<>();
        for (Node n : prior.keySet()) {
            if (changed.containsKey(n)) ordered.put(n, changed.get(n));
        }
        return new NodeChangeDetails(removed, ordered);
    }

    // ---- journal records and operations

    private static final class Record {
        Record(String name) {
            this.name = name;
        }

        void undoAll() {
            for (int i = ops.size() - 1; i >= 0; i--) ops.get(i).undo();
        }

        final String name;
        final List<Op> ops = new ArrayList<>();
        boolean cut;
        boolean restoring;
        int restoredTo;
    }

    private abstract static class Op {
        abstract void undo();

        void track(AbstractModel m) {
        }
    }

    private static final class Removed extends Op {
        Removed(Node node, Node parent, Node next, boolean wasNew) {
            this.node = node;
            this.parent = parent;
            this.next = next;
            this.wasNew = wasNew;
        }

        void undo() {
            parent.insertBefore(node, next);
        }

        void track(AbstractModel m) {
            if (!wasNew) m._removedOriginals.put(node, Boolean.TRUE);
        }

        final Node node, parent, next;
        final boolean wasNew;
    }

    private static final class Inserted extends Op {
        Inserted(Node node, Node parent) {
            this.node = node;
            this.parent = parent;
        }

        void undo() {
            parent.removeChild(node);
        }

        void track(AbstractModel m) {
            if (!m._removedOriginals.containsKey(node)) m._newNodes.put(node, Boolean.TRUE);
        }

        final Node node, parent;
    }

    private static final class AttrChange extends Op {
        AttrChange(Element element, String ns, String qName, String localName, String prevValue, short change,
                   boolean wasNew) {
            this.element = element;
            this.ns = ns;
            this.qName = qName;
            this.localName = localName;
            this.prevValue = prevValue;
            this.change = change;
            this.wasNew = wasNew;
        }

        void undo() {
            if (change == MutationEvent.ADDITION) _remove(); else _set(prevValue);
        }

        private void _remove() {
            if (localName == null) element.removeAttribute(qName); else element.removeAttributeNS(ns, localName);
        }

        private void _set(String value) {
            if (localName == null) element.setAttribute(qName, value); else element.setAttributeNS(ns, qName, value);
        }

        final Element element;
        final String ns, qName, localName, prevValue;
        final short change;
        final boolean wasNew;
    }

    private static final class CharChange extends Op {
        CharChange(Node node, String prevValue) {
            this.node = node;
            this.prevValue = prevValue;
        }

        void undo() {
            node.setNodeValue(prevValue);
        }

        final Node node;
        final String prevValue;
    }

    private final EventListener _mutationListener = new EventListener() {
        public void handleEvent(Event evt) {
            if (evt instanceof MutationEvent) _onMutation((MutationEvent)evt);
        }
    };

    private final Document _document;
    private final DomModel _domModel;
    private final XmlMetadataResolver _metadataResolver = new XmlMetadataResolver();
    private final ReentrantLock _lock = new ReentrantLock();
    private final List<XmlModelListener> _listeners = new CopyOnWriteArrayList<>();

    private final List<Record> _journal = new ArrayList<>();
    private final Deque<Integer> _nestedMarks = new ArrayDeque<>();
    private final Map<Node, Boolean> _newNodes = new IdentityHashMap<>();
    private final Map<Node, Boolean> _removedOriginals = new IdentityHashMap<>();
    private int _savedPosition;
    private int _depth;
    private int _currentStartPosition;
    private Record _current;
    private boolean _recording = true;

    private static final Logger _LOGGER = Logger.getLogger(AbstractModel.class.getName());
}
