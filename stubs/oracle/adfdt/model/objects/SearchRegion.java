// Stand-in for the model layer's objects: a search region (query) over an iterator.
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

/**
 * A {@code searchRegion} executable: a query over the iterator whose id {@link #getBinds()}
 * returns. The iterator may refresh when the region performed a query; its implicit refresh
 * expression then names the region's "queryPerformed" property.
 */
public class SearchRegion extends Executable {

    SearchRegion(PageDefinition pageDefinition, Element element) {
        super(pageDefinition, element);
    }
}
