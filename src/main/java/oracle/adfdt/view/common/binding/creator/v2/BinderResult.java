package oracle.adfdt.view.common.binding.creator.v2;

/**
 * The outcome of rebinding an element.
 */
public class BinderResult {

    /**
     * Outcome values. A FAILED rebind is undone.
     */
    public enum Result {
        SUCCESS,
        FAILED
    }

    /**
     * @param result the outcome
     */
    public BinderResult(Result result) {
        if (result == null) {
            throw new IllegalArgumentException("A binder result needs a result");
        }
        _result = result;
    }

    public Result getResult() {
        return _result;
    }

    private final Result _result;
}
