// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the listener its page editor adds to each open page's model.
package componentlib;

import java.util.Set;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.helpers.BindingRemovalListener;
import oracle.bali.xml.model.XmlContext;

/**
 * Removes from the page definition the bindings that a page edit left unreferenced, reading binding
 * ids from the library's EL, e.g. {@code #{bindings.FirstName.inputValue}}.
 */
public class LibBindingRemovalListener extends BindingRemovalListener {

    @Override
    protected Set<String> getBindingIds(String propertyValue) {
        return ComponentLib.bindingIds(propertyValue);
    }

    @Override
    protected String createPropertyExpression(String id, String propertyName) {
        return ComponentLib.bindingExpression(id, propertyName);
    }

    @Override
    protected JDevDesignTimeContext createDesignTimeContext(XmlContext xmlContext) {
        return new LibDesignTimeContext(xmlContext);
    }
}
