// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.table" creator (collection bindings, "list" presentation).
package componentlib;

/**
 * Creates a table of a collection binding's rows, a column per attribute; the gallery's variation
 * properties become its attributes ({@code readOnly="true"} also makes the cells output texts).
 */
public class TableCreator extends CollectionCreator {

    @Override
    protected String buildFragment(Build build) {
        StringBuilder text = new StringBuilder();
        appendTable(text, build, 0, build.isTrue("readOnly"), null);
        return text.toString();
    }
}
