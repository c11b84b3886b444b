// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.outputText" creator (attribute bindings, read-only).
package componentlib;

import org.w3c.dom.Element;

/** Creates a read-only text bound to an attribute binding; it may be placed outside a form. */
public class OutputTextCreator extends LibCreator {

    @Override
    protected boolean requiresForm() {
        return false;
    }

    @Override
    protected String buildFragment(Build build) {
        StringBuilder text = new StringBuilder("<lib:outputText");
        attr(text, "id", build.newId("outputText"));
        attr(text, "value", build.el("inputValue"));
        return text.append("/>").toString();
    }

    @Override
    protected boolean bindUnboundElement(Element element, String bindingId) {
        element.setAttributeNS(null, "value", ComponentLib.bindingExpression(bindingId, "inputValue"));
        return true;
    }
}
