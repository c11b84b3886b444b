// Stand-in for the IDE's node change details: what one model transaction removed and changed.
package oracle.bali.xml.dom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * What a committed transaction did to the nodes that were in the document before it: the roots of
 * removed subtrees (detached, with their content) and the elements whose attributes changed, with
 * their prior attribute values (none for an added attribute).
 */
public class NodeChangeDetails {

    /** Marks an event that carries no details. */
    public static final NodeChangeDetails NO_DETAILS_AVAILABLE =
        new NodeChangeDetails(Collections.<Node>emptySet(), Collections.<Node, Map<String, String>>emptyMap());

    public NodeChangeDetails(Set<Node> removedNodes, Map<Node, Map<String, String>> priorAttributeValues) {
        _removed = Collections.unmodifiableSet(new LinkedHashSet<>(removedNodes));
        Map<Node, Map<String, String>> prior = new LinkedHashMap<>();
        for (Map.Entry<Node, Map<String, String>> e : priorAttributeValues.entrySet()) {
            prior.put(e.getKey(), Collections.unmodifiableMap(new LinkedHashMap<>(e.getValue())));
        }
        _prior = Collections.unmodifiableMap(prior);
    }

    /** @return the roots of the removed subtrees. */
    public Set<Node> getRemovedNodes() {
        return _removed;
    }

    /** @return the changed nodes (elements whose attributes changed). */
    public Set<Node> getChangedNodes() {
        return _prior.keySet();
    }

    /** @return attribute qualified name to the value it had before, for a changed node; empty otherwise. */
    public Map<String, String> getPriorAttributeValues(Node changedNode) {
        Map<String, String> m = _prior.get(changedNode);
        return m == null ? Collections.<String, String>emptyMap() : m;
    }

    @Override
    public String toString() {
        return this == NO_DETAILS_AVAILABLE ? "NodeChangeDetails[none]"
            : "NodeChangeDetails[removed=" + _removed.size() + ", changed=" + _prior.size() + "]";
    }

    private final Set<Node> _removed;
    private final Map<Node, Map<String, String>> _prior;
}
