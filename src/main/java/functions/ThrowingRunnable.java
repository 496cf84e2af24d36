package functions;

/**
 * A Runnable whose body may throw a checked exception.
 */
public interface ThrowingRunnable {
    void run() throws Exception;
}
