// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the base of its creators for collection bindings.
package componentlib;

/**
 * Writes the parts of the collection creators for a tree binding X: a table or list of its rows
 * ({@code #{row.A}}) and a form of its current row ({@code #{bindings.X.currentRow.A}}).
 */
public abstract class CollectionCreator extends LibCreator {

    /**
     * @param level the table's level inside the component (0: the table is the component)
     * @param readOnly cells are output texts, else input texts (output texts for read-only attributes)
     */
    protected static void appendTable(StringBuilder text, Build build, int level, boolean readOnly,
                                      String rowSelection) {
        text.append("<lib:table");
        attr(text, "id", build.newId("table"));
        attr(text, "value", build.el("collectionModel"));
        attr(text, "var", "row");
        attr(text, "rows", build.el("rangeSize"));
        if (rowSelection != null) {
            attr(text, "rowSelection", rowSelection);
        }
        text.append('>');
        for (String name : attributeNames(build.getModelProvider())) {
            String cell = _field(build, name, readOnly);
            text.append(build.nl(level + 1)).append("<lib:column");
            attr(text, "id", build.newId("column"));
            attr(text, "headerText", build.el("hints." + name + ".label"));
            text.append('>');
            text.append(build.nl(level + 2)).append("<lib:").append(cell);
            attr(text, "id", build.newId(cell));
            attr(text, "value", "#{row." + name + "}");
            text.append("/>");
            text.append(build.nl(level + 1)).append("</lib:column>");
        }
        text.append(build.nl(level)).append("</lib:table>");
    }

    /** Appends a list of the collection's rows, one line of output texts per row. */
    protected static void appendList(StringBuilder text, Build build, int level) {
        text.append("<lib:iterator");
        attr(text, "id", build.newId("iterator"));
        attr(text, "value", build.el("collectionModel"));
        attr(text, "var", "row");
        text.append('>');
        for (String name : attributeNames(build.getModelProvider())) {
            text.append(build.nl(level + 1)).append("<lib:outputText");
            attr(text, "id", build.newId("outputText"));
            attr(text, "value", "#{row." + name + "}");
            text.append("/>");
        }
        text.append(build.nl(level)).append("</lib:iterator>");
    }

    /** Appends a form of the current row's attributes with their labels. */
    protected static void appendForm(StringBuilder text, Build build, int level, boolean readOnly) {
        text.append("<lib:panelForm");
        attr(text, "id", build.newId("panelForm"));
        text.append('>');
        for (String name : attributeNames(build.getModelProvider())) {
            String field = _field(build, name, readOnly);
            text.append(build.nl(level + 1)).append("<lib:").append(field);
            attr(text, "id", build.newId(field));
            attr(text, "value", build.el("currentRow." + name));
            attr(text, "label", build.el("hints." + name + ".label"));
            text.append("/>");
        }
        text.append(build.nl(level)).append("</lib:panelForm>");
    }

    /** The component showing an attribute: an output text when read-only, else an input text. */
    private static String _field(Build build, String attribute, boolean readOnly) {
        return readOnly || isReadOnlyAttribute(build.getModelProvider(), attribute) ? "outputText" : "inputText";
    }
}
