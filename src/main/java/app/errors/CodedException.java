/*
 * Checked exception that carries only an integer code, set at construction and read back.
 */
package app.errors;

public class CodedException extends Exception {
    private int code;

    public CodedException(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
