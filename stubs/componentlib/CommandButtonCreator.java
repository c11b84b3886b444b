// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.commandButton" creator (method bindings).
package componentlib;

import org.w3c.dom.Element;

/** Creates a button that runs an action binding ({@code actionListener="#{bindings.X.execute}"}). */
public class CommandButtonCreator extends LibCreator {

    @Override
    protected String buildFragment(Build build) {
        StringBuilder text = new StringBuilder("<lib:commandButton");
        attr(text, "id", build.newId("commandButton"));
        attr(text, "text", build.getBindingId());
        attr(text, "actionListener", build.el("execute"));
        attr(text, "disabled", "#{!bindings." + build.getBindingId() + ".enabled}");
        return text.append("/>").toString();
    }

    @Override
    protected boolean bindUnboundElement(Element element, String bindingId) {
        element.setAttributeNS(null, "actionListener", ComponentLib.bindingExpression(bindingId, "execute"));
        element.setAttributeNS(null, "disabled", "#{!bindings." + bindingId + ".enabled}");
        if (!element.hasAttributeNS(null, "text")) {
            element.setAttributeNS(null, "text", bindingId);
        }
        return true;
    }
}
