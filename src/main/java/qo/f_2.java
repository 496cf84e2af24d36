package qo;

/**
 * Supplies one value on request.
 */
public interface f_2 {
    Object zza();
}
