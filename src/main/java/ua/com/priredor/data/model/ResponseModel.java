package ua.com.priredor.data.model;

/**
 * Server envelope {"result": ...} of the agro calculator answers.
 */
public class ResponseModel<T> {
    /**
     * Null when the answer has no "result" key.
     */
    private T result;

    public T getResult() {
        return result;
    }
}
