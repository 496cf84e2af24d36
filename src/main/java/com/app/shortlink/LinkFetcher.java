package com.app.shortlink;

import io.reactivex.Single;

/**
 * Fetches the link to share for a full link made by {@link LinkCreator}.
 */
public interface LinkFetcher {

    Single<String> fetch(String rawLink);
}
