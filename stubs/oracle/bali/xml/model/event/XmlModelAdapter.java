// Stand-in for the IDE's XML model adapter: a listener base class that ignores every event.
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

/** A listener that does nothing; subclasses override what they need. */
public abstract class XmlModelAdapter implements XmlModelListener {

    public void modelChanged(XmlModelEvent event) {
        // ignores the event; subclasses override
    }
}
