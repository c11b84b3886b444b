package oracle.adfdt.view.common.binding.creator.v2;

import org.w3c.dom.DocumentFragment;

/**
 * What a creator built: the fragment to insert, and optionally where to insert it instead of the
 * drop position.
 */
public class CreatorResult {

    /**
     * The fragment is inserted at the drop position.
     * @param fragment the created fragment; null means nothing was created
     */
    public CreatorResult(DocumentFragment fragment) {
        this(fragment, null);
    }

    /**
     * @param fragment the created fragment; null means nothing was created
     * @param insertionLocation where to insert it, or null for the drop position
     */
    public CreatorResult(DocumentFragment fragment, DomLocation insertionLocation) {
        _fragment = fragment;
        _insertionLocation = insertionLocation;
    }

    public DocumentFragment getFragment() {
        return _fragment;
    }

    /**
     * @return where to insert the fragment, or null for the drop position.
     */
    public DomLocation getInsertionLocation() {
        return _insertionLocation;
    }

    private final DocumentFragment _fragment;
    private final DomLocation _insertionLocation;
}
