package shortlinks;

import com.app.shortlink.LinkFetcher;

import io.reactivex.Single;

/**
 * Stand-in for the outside short-link service, which can't be had here: no link is shortened, so
 * the full link made by the link creator is the one that is shared.
 */
public final class LocalLinkFetcher implements LinkFetcher {

    @Override
    public Single<String> fetch(String rawLink) {
        return Single.just(rawLink);
    }
}
