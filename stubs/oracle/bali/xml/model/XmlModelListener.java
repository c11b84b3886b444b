// Stand-in for the IDE's XML model listener.
package oracle.bali.xml.model;

/** Told after each committed change of a model. */
public interface XmlModelListener {

    void modelChanged(XmlModelEvent event);
}
