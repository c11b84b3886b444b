// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.outputText" creator (attribute bindings, read-only).
package componentlib;

import org.w3c.dom.Element;

/**
 * Creates a read-only text bound to an attribute binding:
 * {@code <lib:outputText id="outputText1" value="#{bindings.X.inputValue}"/>}. It may be placed
 * outside a form. Rebinding renames the binding in its EL; a text that names no binding gets a value.
 */
public class OutputTextCreator extends LibCreator {

    public OutputTextCreator() {
    }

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
