// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.table" creator (collection bindings, "list" presentation).
package componentlib;

/**
 * Creates a table of a collection binding's rows with a column per attribute. The gallery's chosen
 * variation (e.g. "Read-only table", "Editable table") hands in readOnly, rowSelection and
 * filterVisible, which become attributes of the table; readOnly="true" makes the cells output texts,
 * else they are input texts. Rebinding renames the binding in the table's EL.
 */
public class TableCreator extends CollectionCreator {

    public TableCreator() {
    }

    @Override
    protected String buildFragment(Build build) {
        StringBuilder text = new StringBuilder();
        appendTable(text, build, 0, build.isTrue("readOnly"), null);
        return text.toString();
    }
}
