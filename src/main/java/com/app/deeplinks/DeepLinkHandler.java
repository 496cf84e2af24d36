package com.app.deeplinks;

import com.app.deeplinks.domain.action.DeepLinkResult;

/**
 * Turns an opened link into the result that shows its screen.
 */
public interface DeepLinkHandler {

    DeepLinkResult resolve(String link);

    /** The result for an intent that carries no link. */
    DeepLinkResult getDefaultResult();
}
