// Stand-in for the IDE's XML qualified name: a namespace and a local name.
package oracle.bali.xml.grammar;

import java.util.Objects;

/** A namespace URI (may be null) and a local name. Equal when both are equal. */
public final class QualifiedName {

    private QualifiedName(String namespace, String name) {
        _namespace = (namespace == null || namespace.isEmpty()) ? null : namespace;
        _name = name;
    }

    public static QualifiedName getQualifiedName(String namespace, String localName) {
        return new QualifiedName(namespace, localName);
    }

    /** @return the namespace URI, or null for no namespace. */
    public String getNamespace() {
        return _namespace;
    }

    /** @return the local name. */
    public String getName() {
        return _name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QualifiedName)) return false;
        QualifiedName q = (QualifiedName)o;
        return Objects.equals(_namespace, q._namespace) && Objects.equals(_name, q._name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_namespace, _name);
    }

    @Override
    public String toString() {
        return _namespace == null ? _name : "{" + _namespace + "}" + _name;
    }

    private final String _namespace;
    private final String _name;
}
