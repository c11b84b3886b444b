// Stand-in for the model layer's objects: an application's reference to a page definition.
package oracle.adfdt.model.objects;

import oracle.adfdtinternal.model.ide.managers.PageDefinitionManager;

import org.w3c.dom.Element;

/**
 * An entry of an application's {@code pageDefinitionUsages}: a usage id and the page definition's
 * dot-separated path (see {@link Application}).
 */
public class PageDefinitionUsage extends BaseElementObject {

    PageDefinitionUsage(Application application, Element element) {
        super(application.getTransactionManager());
        _application = application;
        _element = element;
    }

    @Override
    public Element getElement() {
        return _element;
    }

    /** @return the page definition's dot-separated path, e.g. "view.pageDefs.browsePageDef" */
    public String getPath() {
        return getPropertyValue("path");
    }

    /** @return the page definition the usage names, or null when that file does not exist */
    public PageDefinition getPageDefinition() {
        PageDefinition pageDef = PageDefinitionManager.getPageDefinition(_application, getPath());
        return pageDef.exists() ? pageDef : null;
    }

    private final Application _application;
    private final Element _element;
}
