// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.panelForm" creator (collection bindings).
package componentlib;

/** Creates a form of a collection binding's current row: a labelled input text per attribute. */
public class FormCreator extends CollectionCreator {

    @Override
    protected String buildFragment(Build build) {
        StringBuilder text = new StringBuilder();
        appendForm(text, build, 0, false);
        return text.toString();
    }
}
