// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.inputText" creator (attribute bindings).
package componentlib;

import org.w3c.dom.Element;

/** Creates an input field with a label bound to an attribute binding ({@code #{bindings.X.inputValue}}). */
public class InputTextCreator extends LibCreator {

    @Override
    protected String buildFragment(Build build) {
        StringBuilder text = new StringBuilder("<lib:inputText");
        attr(text, "id", build.newId("inputText"));
        attr(text, "value", build.el("inputValue"));
        attr(text, "label", build.el("hints.label"));
        return text.append("/>").toString();
    }

    @Override
    protected boolean bindUnboundElement(Element element, String bindingId) {
        element.setAttributeNS(null, "value", ComponentLib.bindingExpression(bindingId, "inputValue"));
        if (!element.hasAttributeNS(null, "label")) {
            element.setAttributeNS(null, "label", ComponentLib.bindingExpression(bindingId, "hints.label"));
        }
        return true;
    }
}
