package oracle.adfdt.view.ui.collection;

/**
 * This interface is used to allow an application to be notified
 * of changes to collections.
 */
public interface CollectionChangeListener extends java.util.EventListener {

    /**
     * This method is called when a collection has changed.
     * @param event the event containing details of the change.
     */
    public void collectionChanged(CollectionChangeEvent event);
    
}
