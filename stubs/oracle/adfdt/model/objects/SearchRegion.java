// Stand-in for the model layer's objects: a search region (query) over an iterator.
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

/** A {@code searchRegion} executable: a query over the iterator {@link #getBinds()} names. */
public class SearchRegion extends Executable {

    SearchRegion(PageDefinition pageDefinition, Element element) {
        super(pageDefinition, element);
    }
}
