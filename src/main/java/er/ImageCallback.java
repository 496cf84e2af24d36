package er;

/**
 * Result of one image load: exactly one of the two methods is called.
 */
public interface ImageCallback<T> {

    void onError(Throwable error);

    void onSuccess(T image);
}
