package net.solnoto.zequalizer.presenter;

/**
 * Told each time the equalizer is switched on or off.
 */
public interface PermissionListener {

    void onPermissionChanged(boolean isEnabled);
}
