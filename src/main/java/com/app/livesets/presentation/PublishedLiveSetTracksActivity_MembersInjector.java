package com.app.livesets.presentation;

/**
 * Sets the published set's screen's presenter and download controller.
 */
public final class PublishedLiveSetTracksActivity_MembersInjector {
    private PublishedLiveSetTracksActivity_MembersInjector() {
    }

    public static void inject(PublishedLiveSetTracksActivity activity,
                              PublishedLiveSetPresenterContract.Presenter presenter,
                              PublishedLiveSetContract.DownloadController downloadController) {
        activity.presenter = presenter;
        activity.downloadController = downloadController;
    }
}
