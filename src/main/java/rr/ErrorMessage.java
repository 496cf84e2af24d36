package rr;

/**
 * The payload of an "error" message.
 */
public class ErrorMessage {

    private String message;

    public String getMessage() {
        return message;
    }
}
