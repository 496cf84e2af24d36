/*
 * Single query that reports whether something is switched on.
 */
package equalizer;

public interface Switchable {
    boolean isOn();
}
