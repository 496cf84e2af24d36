/*
 * Hosts an active live set: a tabbed ViewPager with a votes page and a tracks page, plus a
 * connection-problem panel, swipe-to-refresh and a menu that switches between refresh and progress
 * items. onCreate builds the data stack by hand (remote API and client, JSON converters for
 * outgoing messages, an event service over OkHttp, a repository and an interactor), gives it to
 * ActiveLiveSetPresenter, then lets Dagger inject the playback controller. From onStart to onStop
 * the presenter and the player controller use this activity as their view. Their callbacks are
 * routed to the two fragments, to toasts or to the problem panel, and applyState keeps the
 * fragments, panel and refresh gesture in step.
 */
package com.app.liveset.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.App;
import com.app.AppUtils;
import com.app.Track;
import sections.MainSection;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.di.AnalyticsModule;
import com.app.analytics.event.EventParams;
import com.app.api.network.NetworkModule;
import auth.AuthSession;
import app.personinfo.PersonInfoInteractor;
import com.app.authorization.ui.AuthorizationActivity;
import com.app.events.bus.EventBus;
import com.app.events.bus.LiveSetIdEvent;
import com.app.constraints.FragmentTrackLimits;
import com.app.constraints.TrackLimits;
import com.app.context.di.AppContextModule;
import com.app.custom.liveset.LiveSetConnectionProblemView;
import com.app.liveset.data.LiveSetRepository;
import com.app.liveset.data.PersonRepository;
import com.app.liveset.data.cache.MessagesStore;
import com.app.liveset.data.cache.TracksStore;
import com.app.liveset.data.cache.VotesStore;
import com.app.liveset.data.eventservice.EventMessageConverter;
import com.app.liveset.data.eventservice.EventService;
import com.app.liveset.data.eventservice.EventServiceFactory;
import com.app.liveset.data.eventservice.messages.ProposedTrackMetadata;
import com.app.liveset.data.eventservice.messages.ProposedTrackMetadataSerializerDeserializer;
import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage;
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackEventMessage;
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingMessage;
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingMessageSerializerDeserializer;
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingTextMessage;
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingTrackProposeMessage;
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingTrackVoteMessage;
import com.app.liveset.data.remote.LiveSetRemoteApi;
import com.app.liveset.data.remote.LiveSetRemoteClient;
import com.app.liveset.data.remote.LiveSetTracksRemote;
import com.app.liveset.di.DaggerLiveSetComponent;
import com.app.liveset.domain.LiveSetInteractor;
import com.app.liveset.model.LiveSetTrack;
import com.app.liveset.model.LiveSetVote;
import com.app.liveset.model.TrackVote;
import com.app.liveset.ui.tracks.TracksFragment;
import com.app.liveset.ui.votes.VotesFragment;
import com.app.liveset.ui.votes.proposal.ProposalRequest;
import com.app.livesets.model.ActiveLiveSet;
import com.app.livesets.presentation.PublishedLiveSetTracksActivity;
import com.app.player.di.module.PlayerModule;
import com.app.player.playback.PlaybackContract;
import com.app.player.playback.PlaybackPresenter;
import com.app.player.playback.PlayerDialog;
import com.app.player.playback.PlayerDialog.PlaybackInfo;
import com.app.services.config.di.ServiceNameModule;
import com.app.tools.TrackNavigator;
import com.app.trackinfo.ui.TrackInfoFragment;
import com.app.ui.activity.BaseFragmentActivity;
import com.app.ui.activity.MainActivity;
import update.UpdateSettings;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;
import com.p74.player.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.OkHttpClient;

/**
 * voteTrack, sendMessage, updateTrackVote and proposeTrack forward to the presenter, and
 * updateTrack forwards to the player controller.
 */
public class ActiveLiveSetActivity extends BaseFragmentActivity implements
        ActiveLiveSetPresenter.LiveSetView, PlaybackContract.PlaybackView {

    /**
     * Built in onCreate from the fragment manager and used only by showTrackDetails.
     */
    private TrackLimits<Track> trackLimits;
    /**
     * Assigned by Dagger through setPlayerController at the end of onCreate, and used from onStart
     * onward.
     */
    private PlaybackContract.PlaybackController playerController;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LiveSetConnectionProblemView connectionProblemView;
    private SwipeRefreshLayout swipeRefresh;
    private ActiveLiveSetPresenter presenter;
    private AnalyticsLogger analytics;
    /**
     * Handed to the problem panel by onRetryRequested.
     */
    private UpdateSettings retryAction;

    /**
     * The last state received in onConnectionStateChanged: 0 hides both refresh and progress, 1
     * shows progress, 2 shows refresh.
     */
    private int loadState = 0;

    private LiveSetPagerAdapter pagerAdapter;
    /**
     * Added in onStart and removed in onStop. onPageSelected hides the soft keyboard, and the
     * other two callbacks do nothing.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int value) {
            hideKeyboard();
        }

        @Override
        public void onPageScrollStateChanged(int value) {
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }
    };
    /**
     * Holds at most the one tracks subscription made in loadTracks; a size of 0 means none is
     * active.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The player dialog currently shown, or null once it has been dismissed through
     * dismissPlayerDialog.
     */
    private PlayerDialog playerDialog;

    @SuppressWarnings("unused")
    @Inject
    public void setPlayerController(PlaybackPresenter controller) {
        this.playerController = controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivty_active_live_set);

        Intent intent = getIntent();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The intent must carry an ActiveLiveSet under this key, because liveSet is used below
        // without a null check.
        ActiveLiveSet liveSet = intent.getParcelableExtra("extra_active_liveset");

        // Per the getters below, page 0 of this adapter is the VotesFragment and page 1 is the
        // TracksFragment.
        pagerAdapter = new LiveSetPagerAdapter(getSupportFragmentManager(), liveSet);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        connectionProblemView = (LiveSetConnectionProblemView) findViewById(R.id.live_set_connection_problem_view);
        // The panel starts hidden; showProblemView and applyState make it visible later.
        connectionProblemView.setVisibility(View.GONE);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        TypedArray swipeRefreshColor = obtainStyledAttributes(new int[]{R.attr.swipeRefreshColor});
        // This falls back to black when the theme lacks the attribute; the TypedArray is recycled
        // as soon as the id has been read.
        int refreshColorId = swipeRefreshColor.getResourceId(0, android.R.color.black);
        swipeRefreshColor.recycle();

        swipeRefresh.setColorSchemeResources(refreshColorId);
        // Pulling to refresh does the same as the menu's refresh item: presenter.refresh().
        swipeRefresh.setOnRefreshListener(this::refreshTracks);

        // The live set's request is posted on the app-wide event bus before any of the data stack
        // exists.
        EventBus.INSTANCE.post(new LiveSetIdEvent(liveSet.getRequest()));

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(liveSet.getTitle());
            actionBar.setSubtitle(R.string.title_activity_live_sets);
        }
        App app = App.instance;
        analytics = app.getSettingsHelper();
        retryAction = app.getUpdateSettings();

        PersonInfoInteractor personInfoStore = app.getPersonInfoInteractor();
        AuthSession tokenStore = app.getTokenDataSource();

        // Both remote objects use the same network config and token source; the API gets
        // NetworkModule's client and the client gets its service.
        LiveSetRemoteApi api = new LiveSetRemoteApi(
                NetworkModule.provideClient(app.getNetworkConfig()),
                app.getTokenDataSource()
        );

        LiveSetRemoteClient client = new LiveSetRemoteClient(
                NetworkModule.provideService(app.getNetworkConfig()),
                tokenStore
        );

        GsonBuilder messageGsonBuilder = new GsonBuilder();
        OutgoingMessageSerializerDeserializer messageSerializerDeserializer = new OutgoingMessageSerializerDeserializer();
        ProposedTrackMetadataSerializerDeserializer metadataSerializerDeserializer = new ProposedTrackMetadataSerializerDeserializer();

        // Gson matches adapters by exact type, so the base class and each concrete subtype are
        // registered to reach the same serializer.
        messageGsonBuilder.registerTypeAdapter(OutgoingMessage.class, messageSerializerDeserializer);
        messageGsonBuilder.registerTypeAdapter(OutgoingTextMessage.class, messageSerializerDeserializer);
        messageGsonBuilder.registerTypeAdapter(OutgoingTrackVoteMessage.class, messageSerializerDeserializer);
        messageGsonBuilder.registerTypeAdapter(OutgoingTrackProposeMessage.class, messageSerializerDeserializer);
        // The metadata adapter is registered here too, because the message serializer calls
        // context.serialize on ProposedTrackMetadata.
        messageGsonBuilder.registerTypeAdapter(ProposedTrackMetadata.class, metadataSerializerDeserializer);

        EventMessageConverter converter = new EventMessageConverter(
                messageGsonBuilder.create()
        );

        // A second Gson that knows only the metadata adapter is given to the event service factory
        // alongside the converter.
        GsonBuilder metadataGsonBuilder = new GsonBuilder();
        metadataGsonBuilder.registerTypeAdapter(ProposedTrackMetadata.class, metadataSerializerDeserializer);

        EventServiceFactory serviceFactory = new EventServiceFactory(converter,
                metadataGsonBuilder.create());

        // OkHttp sends a ping every 20 seconds on web socket and HTTP/2 connections made by this
        // client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .pingInterval(20L, TimeUnit.SECONDS)
                .build();

        EventService eventService = new EventService(serviceFactory, converter, okHttpClient);
        // Each onCreate gives the repository new TracksStore, VotesStore and MessagesStore
        // instances.
        LiveSetRepository repository = new LiveSetRepository(
                liveSet,
                api,
                client,
                eventService,
                new TracksStore(),
                new VotesStore(),
                new PersonRepository(personInfoStore),
                new LiveSetTracksRemote(client),
                new MessagesStore(),
                app.getPersonInfoInteractor()
        );
        TrackNavigator trackNavigator = new TrackNavigator(this);

        LiveSetInteractor interactor = new LiveSetInteractor(repository, trackNavigator, app.getNetworkConnectionRepository());

        // The presenter is only created here; it receives this view in onStart.
        presenter = new ActiveLiveSetPresenter(liveSet, interactor, app.getPersonInfoInteractor());
        trackLimits = new FragmentTrackLimits(getSupportFragmentManager());

        // Injection runs last and sets playerController, which onStart needs; the modules are
        // built from the application context and the app's track constraint helper.
        DaggerLiveSetComponent.builder()
                .appContextModule(new AppContextModule(getApplicationContext()))
                .serviceNameModule(new ServiceNameModule("ls-preview"))
                .analyticsModule(new AnalyticsModule(getApplicationContext()))
                .playerModule(new PlayerModule(app.getTrackConstraintHelper()))
                .build()
                .inject(this);
    }

    private void refreshTracks() {
        presenter.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop keeps presenter and player callbacks to the
        // visible period.
        presenter.attach(this);
        playerController.bind(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detach();
        playerController.unbind();
        // Clearing cancels any pending tracks subscription and empties the container, so
        // loadTracks can subscribe again after the next start.
        disposables.clear();
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is unbound in onStop and released only here, when the activity is
        // destroyed.
        playerController.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like Back, with the keyboard hidden first.
                AppUtils.hideKeyboard(this);
                onBackPressed();
                return true;

            case R.id.refresh:
                presenter.refresh();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.live_set_active_menu, menu);

        MenuItem progressItem = menu.findItem(R.id.progress);
        // The progress item gets an action view from a layout; whether it is shown is decided in
        // onPrepareOptionsMenu.
        progressItem.setActionView(R.layout.progress_in_toolbar);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem refreshItem = menu.findItem(R.id.refresh);
        MenuItem progressItem = menu.findItem(R.id.progress);
        // After onConnectionStateChanged(…, 1) this shows only the progress item; a state outside
        // 0 to 2 leaves both items as they were.
        switch (loadState) {
            case 0:
                refreshItem.setVisible(false);
                progressItem.setVisible(false);
                break;

            case 1:
                refreshItem.setVisible(false);
                progressItem.setVisible(true);
                break;

            case 2:
                refreshItem.setVisible(true);
                progressItem.setVisible(false);
                break;
        }

        return true;
    }

    private TracksFragment getTracksFragment() {
        // getFragment may return null; applyState checks for that, but the other callers of these
        // two getters do not.
        return ((TracksFragment)pagerAdapter.getFragment(1));
    }

    private VotesFragment getVotesFragment() {
        return ((VotesFragment)pagerAdapter.getFragment(0));
    }

    @Override
    public void showTracks(List<LiveSetTrack> tracks) {
        getTracksFragment().setTracks(tracks);

        // Receiving data hides the problem panel if it was showing.
        if (connectionProblemView.getVisibility() == View.VISIBLE) {
            connectionProblemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadTracks() {
        // A subscription is made only when none is active. doFinally empties the container on
        // completion, error or disposal, so a later call can subscribe again; a second call while
        // the first is pending does nothing.
        if (disposables.size() == 0) {
            disposables.add(getTracksFragment().observeTracks()
                    .doFinally(disposables::clear)
                    .subscribe(this::fetchTracks, ActiveLiveSetActivity::ignoreError)
            );
        }
    }

    private void fetchTracks() throws Exception {
        presenter.fetch();
    }

    @Override
    public void showVotes(List<LiveSetVote> votes) {
        getVotesFragment().setVotes(votes);

        if (connectionProblemView.getVisibility() == View.VISIBLE) {
            connectionProblemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProposeError(int error) {
        // Codes 0 to 10 each map to a specific string; any other value shows the generic error.
        switch (error) {
            // track proposal errors
            case 0:
                showToast(getString(R.string.live_set_cant_propose_track_you_banned));
                break;
            case 1:
                showToast(getString(R.string.live_set_cant_propose_track_wait_a_little));
                break;
            case 2:
                showToast(getString(R.string.live_set_cant_propose_track_unknown_error));
                break;

            // message sending errors
            case 3:
                showToast(getString(R.string.live_set_cant_send_msg_you_banned));
                break;
            case 4:
                showToast(getString(R.string.live_set_cant_send_msg_wait_a_little));
                break;
            case 5:
                showToast(getString(R.string.live_set_cant_send_msg_unknown_error));
                break;

            // voting errors
            case 6:
                showToast(getString(R.string.live_set_cant_vote_you_banned));
                break;
            case 7:
                showToast(getString(R.string.live_set_cant_vote_wait_a_little));
                break;
            case 8:
                showToast(getString(R.string.live_set_cant_vote_already_voted));
                break;
            case 9:
                showToast(getString(R.string.live_set_cant_vote_unknown_error));
                break;
            case 10:
                showToast(getString(R.string.live_set_already_ended));
                break;
            default:
                showToast(getString(R.string.unknowm_error));
                break;
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * This has the same body as showToast.
     */
    private void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVoteLater() {
        showMessage(getString(R.string.live_set_vote_later));
    }

    @Override
    public void onMessageLater() {
        showMessage(getString(R.string.live_set_send_message_later));
    }

    @Override
    public void onProposeLater() {
        showMessage(getString(R.string.live_set_propose_track_later));
    }

    @Override
    public void onMessageReceived(EventMessage event) {
        // Both fragments get every event, the votes page first.
        getVotesFragment().handleMessage(event);
        getTracksFragment().handleMessage(event);
    }

    @Override
    public void onTrackMessageReceived(TrackEventMessage event) {
        getVotesFragment().handleMessage(event);
        getTracksFragment().handleMessage(event);
    }

    @Override
    public void onConnected() {
        getVotesFragment().onConnected();
        // After a connection the votes page is notified and the tracks page reloads.
        getTracksFragment().reload();
    }

    @Override
    public void onDisconnected() {
        // Each connection-problem callback updates the panel first and then calls resetState.
        connectionProblemView.showDisconnected();
        resetState();
    }

    @Override
    public void onReconnecting() {
        connectionProblemView.showReconnecting();
        resetState();
    }

    @Override
    public void onReconnectFailed() {
        connectionProblemView.showReconnectFailed();
        resetState();
    }

    public ActiveLiveSetState getPresenterState() {
        return presenter.getState();
    }

    @Override
    public void showLiveSetLink(ActiveLiveSet liveSet) {
        // A completed live set turns the panel into a prompt whose button opens the published
        // track list.
        connectionProblemView.showLiveSetCompleted(view -> openPublishedTracks(liveSet, view));
        resetState();
    }

    private void openPublishedTracks(ActiveLiveSet liveSet, View button) {
        Intent intent = new Intent(this, PublishedLiveSetTracksActivity.class);
        // The published-tracks screen reads the live set under "active_live_set", a different key
        // from the one this activity reads.
        intent.putExtra("active_live_set", liveSet);
        startActivity(intent);
        // Finishing takes this activity off the back stack, so Back from the published list does
        // not return to it.
        finish();
    }

    @Override
    public void showProblemView() {
        connectionProblemView.setVisibility(View.VISIBLE);
        connectionProblemView.showRetry();
    }

    @Override
    public void showLoginPrompt() {
        // Every outcome (accept, decline or dismiss) is logged through saveLoginSuggestion; only
        // accepting opens AuthorizationActivity.
        new AlertDialog.Builder(this)
                .setTitle(R.string.log_in_to_account)
                .setMessage(R.string.log_in_to_account_live_set_description)
                .setPositiveButton(R.string.login, this::onLoginAccepted)
                .setNegativeButton(R.string.close, this::onLoginDeclined)
                .setOnDismissListener(this::onLoginDismissed)
                .create()
                .show();
    }

    private void onLoginAccepted(DialogInterface dialog, int which) {
        saveLoginSuggestion(true);
        startActivity(new Intent(this, AuthorizationActivity.class));
    }

    private void onLoginDeclined(DialogInterface dialog, int which) {
        saveLoginSuggestion(false);
    }

    private void onLoginDismissed(DialogInterface dialog) {
        saveLoginSuggestion(false);
    }

    private void saveLoginSuggestion(boolean accepted) {
        EventParams params = new EventParams();
        // The analytics event carries "accept" or "refuse" under "result".
        params.put("result", accepted ? "accept" : "refuse");
        analytics.logEvent("login_suggest_to_sign_up_in_live_sets", params);
    }

    @Override
    public void onLoadingMessages() {
        getVotesFragment().onLoadingStarted();
    }

    @Override
    public void onRetryRequested() {
        // The panel's update prompt receives the UpdateSettings taken from the App instance in
        // onCreate.
        connectionProblemView.showNeedUpdate(retryAction);
        resetState();
    }

    @Override
    public void bindRetryActions() {
        // The panel gets two actions, each of which replaces this screen with a main section.
        connectionProblemView.showFeatureClosed(this::openMusicSets, this::openPopular);
        resetState();
    }

    private void openMusicSets(View v) {
        openSection(MainSection.SECTION_OBRELIO_LIST);
    }

    private void openPopular(View v) {
        openSection(MainSection.SECTION_POPULAR);
    }

    private void resetState() {
        // Every panel state change above ends here, so the fragments and panel follow the flags of
        // ViewState(1).
        applyState(new ViewState(1));
    }

    private void openSection(final MainSection section) {
        Intent intent = MainActivity.createIntent(this, section);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // cleared; this activity then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void voteTrack(long trackId) {
        presenter.vote(trackId);
    }

    public void sendMessage(String text, ProposalRequest request) {
        presenter.sendMessage(text, request);
    }

    public void updateTrackVote(TrackVote trackVote, boolean vote) {
        presenter.updateTrackVote(trackVote, vote);
    }

    @Override
    public void openRecentSection() {
        // openRecentSection and openHomeSection only apply ViewState 2 and 0 respectively.
        applyState(new ViewState(2));
    }

    @Override
    public void openHomeSection() {
        applyState(new ViewState(0));
    }

    @Override
    public void onConnectionStateChanged(ActiveLiveSet liveSet, final int state) {
        loadState = state;
        // Storing the state before invalidating makes the rerun of onPrepareOptionsMenu see the
        // new value.
        invalidateOptionsMenu();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // State 1, for example, shows the reconnect title with the live set's title as
            // subtitle; other values leave the bar untouched.
            switch (state) {
                case 0:
                    actionBar.setTitle(liveSet.getTitle());
                    actionBar.setSubtitle(R.string.title_activity_live_sets);
                    break;

                case 1:
                    actionBar.setTitle(R.string.live_set_toolbar_reconnect);
                    actionBar.setSubtitle(liveSet.getTitle());
                    break;

                case 2:
                    actionBar.setTitle(R.string.live_set_toolbar_error);
                    actionBar.setSubtitle(liveSet.getTitle());
                    break;

                default:
                    break;
            }
        }
    }

    private void applyState(ViewState viewState) {
        // The three flags from ViewState drive both fragments, the panel and the refresh gesture.
        boolean loading = viewState.isLoading();
        boolean content = viewState.hasContent();

        TracksFragment tracksFragment = getTracksFragment();
        VotesFragment votesFragment = getVotesFragment();

        // Each fragment is skipped if the adapter has not created it yet.
        if (tracksFragment != null) {
            if (loading) {
                tracksFragment.showLoading();
            } else {
                tracksFragment.hideLoading();
            }

            if (content) {
                tracksFragment.showContent();
            } else {
                tracksFragment.hideContent();
            }
        }

        if (votesFragment != null) {
            if (loading) {
                votesFragment.showLoading();
            } else {
                votesFragment.hideLoading();
            }

            if (content) {
                votesFragment.showContent();
            } else {
                votesFragment.hideContent();
            }
        }

        boolean visible = viewState.isVisible();
        int visibility = visible ? View.VISIBLE : View.GONE;

        // Visibility is written only when it changes.
        if (visibility != connectionProblemView.getVisibility()) {
            connectionProblemView.setVisibility(visibility);
        }

        // Pull-to-refresh is enabled exactly while the problem panel is visible: a state whose
        // isVisible() is false both hides the panel and disables the gesture.
        if (swipeRefresh.isEnabled() != visible) {
            swipeRefresh.setEnabled(visible);
        }
    }

    private void hideKeyboard() {
        AppUtils.hideKeyboard(this);
    }

    public void proposeTrack(ProposalRequest proposalRequest) {
        presenter.proposeTrack(proposalRequest);
    }

    @Override
    public void showTrackAlreadyProposed() {
        String toastText = getResources().getString(R.string.live_set_track_already_proposed);
        SpannableString text = new SpannableString(toastText);
        // An AlignmentSpan centres the toast text.
        text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, toastText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void updateTrack(Track track, PlayerCallback callback) {
        playerController.updateTrack(track, callback);
    }

    @Override
    public void showPlayerDialog(PlayerCallback callback) {
        // Each call builds a new dialog and stores it in playerDialog.
        playerDialog = PlayerDialog.create(this, new PlayerDialog.Listener() {
            @Override
            public void onPlay() {
                // callback may be null. Playing only notifies the callback, while pausing also
                // pauses the controller.
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onPause() {
                playerController.pause();
                if (callback != null) {
                    callback.onHidden();
                }
            }

            @Override
            public void onSeek(int position, PlaybackInfo info) {
                playerController.seek(position, info);
            }

            @Override
            public void onStateChanged(PlaybackInfo info) {
                playerController.updatePlayback(info);
            }
        });
        playerDialog.show();
    }

    @Override
    public void dismissPlayerDialog() {
        // A dialog that is not showing is neither dismissed nor cleared.
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
            playerDialog = null;
        }
    }

    @Override
    public void updatePlayback(PlaybackInfo info) {
        // Playback updates are dropped while no dialog exists.
        if(playerDialog != null) {
            playerDialog.updatePlayback(info);
        }
    }

    @Override
    public void showMessage(int id) {
        // This int overload shows its toast through AppUtils, unlike the String showMessage above.
        AppUtils.showToast(getString(id));
    }

    @Override
    public void showExplicitBlock() {
        String notifyMessage = getString(R.string.explicit_block_notify_playback);
        // The playback notice is inserted as the format argument of the outer explicit-content
        // string.
        String message = getString(R.string.explicit_block_notify, notifyMessage);
        AppUtils.showLongToast(message);
    }

    @Override
    public void showTrackInfo(Track track) {
        TrackInfoFragment.newInstance(track.getTrackId())
                .show(getSupportFragmentManager());
    }

    @Override
    public void showTrackDetails(Track track) {
        // Delegates to the FragmentTrackLimits built in onCreate.
        trackLimits.showLimits(track);
    }

    /**
     * A no-op error consumer: errors from observeTracks end the subscription quietly instead of
     * reaching RxJava's global error handler.
     */
    private static void ignoreError(final Throwable e) throws Exception {
    }
}
