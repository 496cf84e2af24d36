/*
 * Contract for screens whose content can be reloaded on demand.
 */
package com.app.ui.fragments;

public interface Reloadable {

	public void reload();
}
