// Stand-in for the IDE's XML metadata key: identifies a kind of element (or attribute) of a grammar.
package oracle.bali.xml.metadata;

/** Identifies an element kind by its qualified name. */
public interface XmlKey {

    /** @return the element's namespace URI (may be null). */
    String getNamespace();

    /** @return the element's local name. */
    String getLocalName();
}
