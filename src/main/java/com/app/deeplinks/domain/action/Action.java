package com.app.deeplinks.domain.action;

/**
 * Work to run after a deep link was handled, once delay milliseconds have passed.
 */
public abstract class Action {
    protected final long delay;

    protected Action(long delay) {
        this.delay = delay;
    }

    public abstract void perform();
}
