package app.di.component

import app.feature.BaseFeatureComponent
import com.app.tools.network_state.NetworkStateObservable
import com.app.ui.activity.BaseFragmentActivity

/**
 * The application-wide component; feature components are made from it.
 */
interface AppComponent {
    fun createFeatureComponent(): BaseFeatureComponent

    /**
     * Fills the dialog tracker and the popup notifier of every screen.
     */
    fun inject(activity: BaseFragmentActivity)

    /**
     * The app's one connectivity observable, shared by every screen that binds to it.
     */
    fun networkStateObservable(): NetworkStateObservable

    /**
     * The billing screen's fragments are filled from here, all on the application's billing manager.
     */
    fun billingComponentFactory(): app.billing.di.BillingComponent.Factory

    /**
     * The billing screen itself is filled from here.
     */
    fun subscrubeScreenComponentFactory(): app.billing.di.SubscribeScreenComponent.Factory

    /**
     * The premium screen and its fragments are filled from here.
     */
    fun premiumComponent(): app.premium.di.PremiumComponent

    /**
     * Clears the play history.
     */
    fun getPlayHistoryInteractor(): playhistory.PlayHistoryClearUseCase

    /**
     * The subscription-sync screen is filled from here, on the application's server subscription records.
     */
    fun getSyncSubscriptionComponent(): com.app.billing.syncsubscription.di.SyncSubscriptionComponent

    /**
     * The person info screen is injected from the components this factory makes.
     */
    val personInfoComponent: app.personinfo.di2.PersonInfoComponent.Factory

    /**
     * Follows the player's track for its play state and the playback analytics; one for the
     * application, shared by the music service and the track lists.
     */
    fun trackStateAndAnalyticController(): analytics.TrackStateAndAnalyticController

    /**
     * Counts the plays of the stored tracks; a new one for each music service.
     */
    fun downloadPopularRepository(): playback.DownloadPopularRepository

    /**
     * Carries changes of the play queue over to the player's playlist.
     */
    fun changePlayingMediaSourceInteractor(): app.domain.interactors.ChangePlayingMediaSourceInteractor

    /**
     * Whether the subscription is bought, as an observable.
     */
    fun purchaseModule(): app.billing.PurchaseObservable

    /**
     * The ads around playback (ads before skips); null while the ads component is not built.
     */
    fun adsController(): ui.contracts.AdsController?

    /**
     * The play queue as the player plays it.
     */
    fun playlistSource(): app.playback.PlaylistSource

    /**
     * The settings of the track streams.
     */
    fun getSettings(): app.playback.StreamSettings

    /**
     * The info of the track the player is on.
     */
    fun trackInfoStore(): app.player.state.TrackInfoStore

    /**
     * The texts and artwork of the track the player is on.
     */
    fun trackMetaDataStore(): app.player.state.TrackMetaDataStore

    /**
     * The play queue's tracks as the media session's queue items, kept in step with the playlist.
     */
    fun metadataDataSource(): app.playback.MetadataDataSource

    /**
     * Fills the music service's track stores, queue metadata source and play queue.
     */
    fun inject(service: com.app.data.MusicService)

    /**
     * The reject dialog's component, made on the dialog's arguments.
     */
    fun plus(module: m4.RejectDialogModule): m4.RejectDialogComponent

    /**
     * The constraint dialog's component, made on the dialog's arguments.
     */
    fun plus(module: injection.ConstraintArgs): injection.ConstraintComponent

    /**
     * The application's billing manager.
     */
    fun billingManager(): app.billing.BillingManager

    /**
     * The tracks waiting for download.
     */
    fun downloadQueueRepository(): app.downloadqueue.DownloadQueueRepository

    /**
     * Handles a tap on a track's download button; its reject dialogs show on the screen in front.
     */
    fun downloadTrackClickListener(): app.track.click.DownloadTrackClickListener

    /**
     * Whether the subscription is bought, as an observable; the same one as [purchaseModule].
     */
    fun purchaseObservable(): app.billing.PurchaseObservable

    /**
     * The email step of the email registration is filled from here.
     */
    fun registrationComponent(): emailregistration.RegistrationComponent

    /**
     * The name-and-password step of the email registration is filled from here.
     */
    fun signUpComponent(): signup.SignUpComponent

    /**
     * Fills the settings screen: the subscription state, the online access listener and the
     * analytics logger.
     */
    fun inject(activity: com.app.ui.activity.SettingsActivity)

    /**
     * Decodes the app's track files for the music scan.
     */
    fun getTrackDecoder(): com.app.tools.TrackDecoder

    /**
     * The track store as the music scan uses it.
     */
    fun getTrackRepository(): b5.TrackRepository

    /**
     * Gives the fragment its in-app update presenter over the store's update service and the
     * stored prompt state.
     */
    fun inject(fragment: app.inappupdate.BaseInAppUpdateFragment)
    /**
     * The sign-in methods screen and the email sign-in screen are filled from here.
     */
    fun authorizationComponent(): auth.di.AuthorizationComponent

    /**
     * The phone sign-in screen's component.
     */
    fun getPhoneAuthComponent(): auth.di.PhoneAuthComponent.Factory

    /**
     * The password step of the phone sign-in is filled from here.
     */
    fun phoneAuthPasswordInputComponentFactory(): auth.di.PhoneAuthPasswordInputComponent.Factory

    /**
     * The phone sign-up screen's component.
     */
    fun phoneSignUpComponent(): signup.PhoneSignUpComponent

    /**
     * The signed-in person's info: its encrypted store, refreshed from the server.
     */
    fun getPersonInfoRepository(): personinfo.PersonInfoRepository

    /**
     * The main screens' component, made on the screen.
     */
    fun plus(module: module.MainActivityModule): module.MainActivityComponent

    fun plusMainActivity(module: module.MainActivityModule): module.MainActivityComponent
    /**
     * Fills the fresh-tracks screen (added for the list screens).
     */
    fun fragmentComponentFactory(): app.component.FragmentComponent.Factory

    /**
     * Fills the folder screen (added for the list screens).
     */
    fun folderComponentFactory(): app.component.FragmentComponent.Factory

    /**
     * Fills the my-music screen (added for the list screens).
     */
    fun myMusicComponent(): app.component.FragmentComponent.Factory

    /**
     * Fills the daily playlist screen (added for the list screens).
     */
    fun provideDailyPlaylistComponent(): app.di.DailyPlaylistInjector.Factory

    /**
     * Fills the search screen (added for the list screens).
     */
    fun searchComponent(): app.search.di.FragmentInjector.Factory

    /**
     * Fills a track's popup menu (added for the list screens).
     */
    fun trackMenuInjectorFactory(): app.track.TrackMenuInjector.Creator

    /**
     * The playlist page's component, made on the page's session.
     */
    fun plus(sessionInfo: session.SessionInfo): session.SessionComponent

    /**
     * The tracker of the screen in front, which shows the app's dialogs; the one every screen's
     * dialog manager is.
     */
    fun activityTracker(): app.fragment.host.ActivityTracker

    /**
     * The presenter of a My Music page, on the stored tracks; a new one for each page.
     */
    fun myMusicPresenter(): com.app.my_music.MyMusicPresenter

    /**
     * Builds the music set screen's component (ralra, wave 9).
     */
    fun musicSetDetailComponentFactory(): musicset.detail.di.MusicSetDetailComponent.MusicSetDetailFactory

    /**
     * The create-playlist dialog's component.
     */
    fun createPlaylistComponentFactory(): app.dialogs.createplaylist.CreatePlaylistComponent.Factory

    /**
     * Fills the music sets list screen (added for the catalogue screens).
     */
    fun musicSetsComponentFactory(): di.FragmentInjector.Factory

    /**
     * The network services (added for the search screen).
     */
    val networkComponent: NetworkComponent

    /**
     * Handles the taps on a track row: download, or play through the music service (added for the
     * search and daily playlist screens).
     */
    val trackItemClickListener: listeners.TrackItemClickListener

    /**
     * The app's connection to the music service (added for the daily playlist and feed screens).
     */
    fun musicServiceConnection(): music.MusicServiceConnection

    /**
     * Whether the subscription is bought, under the name the feed screen asks for it by (added for
     * the feed screen).
     */
    fun billingRepository(): app.billing.PurchaseObservable

    /**
     * Fills the daily playlist screen of the main sections (added for the catalogue screens).
     */
    fun dailyPlaylistComponent(): com.app.daily_playlist.di.DailyPlaylistComponent

    /**
     * The add-to-playlist dialog's component (added for the track menu).
     */
    fun addToPlaylistComponentFactory(): app.playlist.AddToPlaylistComponent.Factory

    /**
     * Counts named events (added for the push receiver).
     */
    fun getAnalyticsTracker(): com.app.analytics.AnalyticsTracker

    /**
     * Fills the rewarded-video dialog (added for the no-premium screen).
     */
    fun rewardedComponent(): rewarded.RewardedComponent

    /**
     * The feed screen's presenter, on the feed of the app's API (added for the feed screen).
     */
    fun feedPresenter(): app.feed.presentation.FeedPresenter

    /**
     * Gives the screen that opens a live set by id its presenter (added for the live sets).
     */
    fun livesetComponent(): com.app.liveset.di.LivesetComponent

    /**
     * Gives the audio ad screen its presenter (added for the audio ads).
     */
    fun activityBuilder(): com.app.ad.audio.pelrorio.FenveliaDialogComponent.Factory
}
