// Stand-in for the IDE's XML commit exception: a change of a model could not be made.
package oracle.bali.xml.model;

/** A change of a model could not be committed. */
public class XmlCommitException extends Exception {

    public XmlCommitException(AbstractModel source, String message, Throwable cause) {
        super(message, cause);
    }
}
