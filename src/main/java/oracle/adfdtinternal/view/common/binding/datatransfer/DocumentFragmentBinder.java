package oracle.adfdtinternal.view.common.binding.datatransfer;

import oracle.adfdt.view.common.binding.creator.v2.BinderResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates and set-up binder for a given hierarchy
 */
public interface DocumentFragmentBinder {
    /**
     * Returns the binder result from the bound document fragment
     *
     * @param insertionParent the documentFragment container node
     * @param root the binder drop target
     * @return the binder result
     */
    BinderResult bind(Node insertionParent, Element root);

    /**
     * Returns if a DragTarget document fragment can be binded given the parent node
     * and the drop target that can be binded.
     * @param insertionParent The DragTarget that will receive the new binded items
     * @param root The drop target that will be binded
     * @return true if the drop target could potentially be binded
     */
    boolean supportsRebind(Node insertionParent, Element root);
}
