package net.solnoto.zequalizer.engine.model;

/**
 * Tells whether the equalizer may be used.
 */
public interface PermissionChecker {

	boolean hasPermission();
}
