// Stand-in for the IDE's XML commit exception: a change of a model could not be made.
package oracle.bali.xml.model;

/**
 * A change of a model could not be committed.
 */
public class XmlCommitException extends Exception {

    public XmlCommitException(AbstractModel source, String message) {
        this(source, message, null);
    }

    public XmlCommitException(AbstractModel source, String message, Throwable cause) {
        super(message, cause);
        _model = source;
    }

    /** @return the model whose change failed. */
    public AbstractModel getModel() {
        return _model;
    }

    private final transient AbstractModel _model;
}
