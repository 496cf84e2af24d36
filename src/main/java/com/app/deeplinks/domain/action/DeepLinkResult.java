package com.app.deeplinks.domain.action;

/**
 * What a handled link leads to; perform() opens it.
 */
public interface DeepLinkResult {

    void perform();
}
