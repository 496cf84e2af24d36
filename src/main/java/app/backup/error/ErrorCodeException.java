/*
 * Checked exception that stores an integer code given at construction.
 */
package app.backup.error;

public class ErrorCodeException extends Exception {
    private int code;

    public ErrorCodeException(final int code) {
        this.code = code;
    }
}
