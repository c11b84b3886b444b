package oracle.adfdt.view.common.binding.creator;

/**
 * Thrown by creators, binders and the design-time context to cancel the creation or binding of a
 * component. Cancelling is not an error: the operations roll back what was done and, if a message
 * was given, show it to the user as a warning.
 */
public class CancelCreationException extends RuntimeException {

    /**
     * Cancels silently.
     */
    public CancelCreationException() {
        super();
        _warningMessage = null;
    }

    /**
     * Cancels and has the message shown to the user.
     * @param warningMessage the message to show; null cancels silently
     */
    public CancelCreationException(String warningMessage) {
        super(warningMessage);
        _warningMessage = warningMessage;
    }

    /**
     * @return true when a message was given that the user should see.
     */
    public boolean needsToDisplayWarning() {
        return _warningMessage != null;
    }

    /**
     * @return the message to show to the user, or null.
     */
    public String getWarningMessage() {
        return _warningMessage;
    }

    private final String _warningMessage;

    private static final long serialVersionUID = 1L;
}
