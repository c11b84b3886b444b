// Stand-in for the model layer's objects: an executable of a page definition (iterator, search
// region).
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

/** An entry of a page definition's {@code executables} (see {@link PageDefinition}). */
public class Executable extends BaseElementObject {

    Executable(PageDefinition pageDefinition, Element element) {
        super(pageDefinition.getTransactionManager());
        _pageDefinition = pageDefinition;
        _element = element;
    }

    @Override
    public Element getElement() {
        return _element;
    }

    /** @return the page definition holding the executable */
    public PageDefinition getPageDefinition() {
        return _pageDefinition;
    }

    /**
     * @return what the executable binds: a collection path for an iterator, an iterator id for a
     * search region
     */
    public String getBinds() {
        return getPropertyValue("binds");
    }

    private final PageDefinition _pageDefinition;
    private final Element _element;
}
