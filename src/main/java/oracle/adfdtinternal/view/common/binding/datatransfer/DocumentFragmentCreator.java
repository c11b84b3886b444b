package oracle.adfdtinternal.view.common.binding.datatransfer;

import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.bali.xml.dom.position.DomPosition;

import org.w3c.dom.Node;

/**
 * Provides the result of the creation
 */
public interface DocumentFragmentCreator {

    /**
     * Creates the document fragment at the location specified by the DomPosition
     *
     * @param domPosition the position where to create the document fragement
     * @return the result of the creation
     */
    CreatorResult createDocumentFragment(DomPosition domPosition);

    /**
     * Returns if creation can be performed. Implementation might check that  target node  requirements are met
     * @param insertParent the target node to check
     * @return true if the creation is supported
     */
    boolean supportsCreate(Node insertParent);
}
