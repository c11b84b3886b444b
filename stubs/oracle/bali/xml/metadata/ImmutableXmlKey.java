// Stand-in for the IDE's immutable XML metadata key.
package oracle.bali.xml.metadata;

import oracle.bali.xml.grammar.QualifiedName;

/** An {@link XmlKey} that never changes; equal by qualified name. */
public final class ImmutableXmlKey implements XmlKey {

    private ImmutableXmlKey(QualifiedName qName) {
        if (qName == null) throw new IllegalArgumentException("null qualified name");
        _qName = qName;
    }

    /** @return the key of elements with the given qualified name. */
    public static ImmutableXmlKey createElementKey(QualifiedName elementQName) {
        return new ImmutableXmlKey(elementQName);
    }

    public String getNamespace() {
        return _qName.getNamespace();
    }

    public String getLocalName() {
        return _qName.getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImmutableXmlKey && ((ImmutableXmlKey)o)._qName.equals(_qName);
    }

    @Override
    public int hashCode() {
        return _qName.hashCode();
    }

    @Override
    public String toString() {
        return "XmlKey" + _qName;
    }

    private final QualifiedName _qName;
}
