/*
 * Combines writing equalizer state with observing it.
 */
package equalizer;

public interface EqualizerControl extends SettingsControl, EqualizerObservable {
}
