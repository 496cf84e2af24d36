package com.app.constraints.filters;

/**
 * Told when a yes/no setting changes, such as the online access switch of the settings screen.
 */
public interface BooleanListener {

    void onChanged(boolean value);
}
