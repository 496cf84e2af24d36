package com.app.deeplinks.domain.action;

/**
 * Work that clears the deep-link state at once.
 */
public abstract class ResetActionBase {

    public abstract void perform();
}
