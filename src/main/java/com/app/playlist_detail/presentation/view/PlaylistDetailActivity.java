/*
 * Shows one playlist's tracks and lets the user search, drag to reorder and edit them, acting as
 * the view for a presenter. onCreate reads the playlist id, title and download option from the
 * intent, builds the toolbar, list and presenter, and then starts the presenter, which drives the
 * screen back through the PlaylistDetailView methods. A single mode field (normal, edit or search)
 * decides which menu items onPrepareOptionsMenu shows, what the state item does and whether back
 * is consumed. Title edits, download switch changes and adapter item changes reach a ModeListener.
 * That listener exists only between onResume and onPause, and it reveals the state item until
 * refreshModeUi hides it again.
 */
package com.app.playlist_detail.presentation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.p74.player.R;
import net.solnoto.core.model.Track;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import reject.RejectNotifierImpl;
import com.app.data.CollectionItem;
import com.app.data.source.PlaylistContract;
import com.app.data.source.PlaylistUserInfo;
import com.app.playlist_detail.PlaylistLoaderFactory;
import playlist.SqlitePlaylistStorage;
import com.app.playlist_detail.presentation.adapter.PlaylistAdapter;
import com.app.playlist_detail.presentation.contract.PlaylistDetailPresenter;
import com.app.playlist_detail.presentation.contract.PlaylistDetailView;
import com.app.playlist_detail.presentation.presenter.PlaylistDetailPresenterImpl;
import app.core.TrackDatabase;
import com.app.ui.activity.PlayerActivity;
import com.app.ui.custom.SwipeTouchListener;
import com.app.ui.fragments.ZNPlayerFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import net.solnoto.mobile.ui.player.MiniPlayerView;
import net.solnoto.mobile.ui.widget.CompositeToolbar;

import w4.PlaylistDto;

public class PlaylistDetailActivity extends ZNPlayerFragmentActivity implements PlaylistDetailView {

    /**
     * Tag passed to Logger when the state menu item is missing.
     */
    private static final String TAG = "com.app.playlist_detail.presentation.view.PlaylistDetailActivity";

    /**
     * Values of the mode field; getMode hands them to the presenter, so they must stay in step
     * with the values the presenter expects.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;
    private static final int MODE_SEARCH = 2;

    /**
     * Slot numbers must match between addLayout and the selectChild and selectTitle calls on the
     * toolbar.
     */
    private static final int SEARCH_TOOLBAR_SLOT = 1;
    private static final int EDIT_TOOLBAR_SLOT = 2;

    private AnalyticsLogger analytics;

    private LinearLayout emptyPlaylistView;
    private RecyclerView trackList;
    private ProgressBar loadingIndicator;
    private CompositeToolbar toolbar;
    private EditText titleInput;
    private EditText searchInput;
    private MiniPlayerView miniPlayer;
    private View advertBar;
    private LinearLayout optionsLayout;
    private SwitchCompat downloadSwitch;

    /**
     * Read from the intent; -1 when the extra is absent.
     */
    private long playlistId;
    private String playlistTitle;
    /**
     * Intent value for the download switch, and also the fallback that applyUserInfo uses when it
     * receives null.
     */
    private boolean downloadOptionEnabled;
    private int mode = MODE_NORMAL;
    /**
     * Set by the ModeListener once the state item has been revealed, and cleared by refreshModeUi,
     * so the item is revealed at most once per mode switch.
     */
    private boolean stateMenuShown = false;

    /**
     * Non-null only while the screen is resumed, so text or switch changes made in onCreate,
     * before onResume, reveal nothing.
     */
    private ModeListener modeListener = null;
    private PlaylistAdapter adapter;
    private MenuItem stateMenuItem;
    private MenuItem deleteMenuItem;
    private MenuItem searchMenuItem;
    private MenuItem closeSearchMenuItem;
    private PlaylistDetailPresenter presenter;
    /**
     * Forwards adapter item changes, such as moves, to the current ModeListener when one is set.
     */
    private PlaylistAdapter.AdapterChangeListener adapterChangeListener = new PlaylistAdapter.AdapterChangeListener() {
        @Override
        public void onItemsChanged() {
            if (modeListener != null) {
                modeListener.onModeChanged();
            }
        }
    };
    /**
     * Attached to the mini player in onCreate; returning true consumes the upward swipe after the
     * presenter is told about it.
     */
    private SwipeTouchListener outsideTouchListener = new SwipeTouchListener(new SwipeTouchListener.SwipeCallbacks() {

        @Override
        protected boolean onSwipeUp() {

            presenter.onMiniPlayerSwipedUp();
            return true;
        }
    });
    /**
     * Drag rules for the track list; long press is off, and the helper is handed to the adapter in
     * setupRecyclerView.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // indicator rows (view type -1) can't be moved
            if (viewHolder.getItemViewType() == -1) {
                return 0;
            } else {
                // makeFlag with ItemTouchHelper's ACTION_STATE_DRAG (2) and UP|DOWN (1|2 = 3)
                // allows vertical dragging only, so rows can't be swiped.
                return makeFlag(2, 3);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // A move is refused when either end is an indicator row, so indicators never change
            // places with tracks.
            if (!adapter.isIndicator(source.getAdapterPosition()) && !adapter.isIndicator(target.getAdapterPosition())) {
                adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // nothing to do
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters below: analytics must be set before readIntentExtras logs with it,
        // readIntentExtras must run before setupToolbar uses the title, and setupToolbar must run
        // before titleInput is filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail);

        // Resets the mode and state menu flag for a fresh screen.
        mode = MODE_NORMAL;
        stateMenuShown = false;
        downloadSwitch = (SwitchCompat) findViewById(R.id.need_download_option);
        optionsLayout = (LinearLayout) findViewById(R.id.playlist_options);
        trackList = (RecyclerView) findViewById(R.id.track_list);
        loadingIndicator = (ProgressBar) findViewById(R.id.loadingIndicator);
        emptyPlaylistView = (LinearLayout) findViewById(R.id.emptyPlaylistMessage);
        // The mini player shows the playing track, its progress and the play button itself, and
        // hides while nothing plays; a swipe up on it opens the player.
        miniPlayer = (MiniPlayerView) findViewById(R.id.mini_player);
        miniPlayer.setOnTouchListener(outsideTouchListener);
        setBannerContainer((RelativeLayout) findViewById(R.id.adPlace));
        advertBar = findViewById(R.id.advert_bar);
        analytics = App.instance.getSettingsHelper();

        readIntentExtras();
        setupToolbar();
        setupRecyclerView();

        titleInput.setText(playlistTitle);
        downloadSwitch.setChecked(downloadOptionEnabled);

        // The adapter already exists here, because the presenter may call showTracks as soon as
        // start runs.
        presenter = new PlaylistDetailPresenterImpl(
                playlistId,
                new SqlitePlaylistStorage(
                        getContentResolver(), TrackDatabase.getInstance(this), App.instance.getAnalyticsClient()
                ),
                getSupportLoaderManager(),
                new PlaylistLoaderFactory(this),
                ((App) getApplication()).getDbProvider(),
                analytics
        );

        // The view is attached before start so that the presenter's first callbacks have a view to
        // reach.
        presenter.attachView(this);
        presenter.start();

        // Added after the initial setText, and it only acts when modeListener is set, so a title
        // edit counts as a change once the screen is resumed.
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (modeListener != null) {
                    modeListener.onModeChanged();
                }
            }

        });

        // A switch toggle counts as a change in the same way as a title edit.
        downloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (modeListener != null) {
                    modeListener.onModeChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Shows the state item on the first change since the last refreshModeUi; in edit mode this
        // is how the accept icon appears after an edit.
        modeListener = new ModeListener() {
            @Override
            public void onModeChanged() {
                if (!stateMenuShown) {
                    if (stateMenuItem != null) {
                        stateMenuItem.setVisible(true);
                    } else {
                        Logger.logDebug(TAG, "Options item \"StateMenu\" is null");
                    }
                }
                stateMenuShown = true;
            }
        };
    }

    @Override
    protected void onPause() {

        super.onPause();
        modeListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Both inputs are checked on every touch, and the event is still passed on to super
        // afterwards.
        hideKeyboardOnOutsideTouch(ev, searchInput);
        hideKeyboardOnOutsideTouch(ev, titleInput);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the soft keyboard on a press outside a focused field. Example: a field at screen
     * (0,100) sized 300x50 spans x 0..300 and y 100..150, so a press at (150,200) falls outside
     * and hides the keyboard.
     */
    private void hideKeyboardOnOutsideTouch(MotionEvent ev, EditText editText) {

        if (editText != null && editText.hasFocus()) {
            // Only ACTION_DOWN counts, so a drag that begins inside the field doesn't close the
            // keyboard part way through.
            if (AppUtils.softInputShown && ev.getAction() == MotionEvent.ACTION_DOWN) {
                final int[] viewLocation = new int[2];
                editText.getLocationOnScreen(viewLocation);
                final float y1 = viewLocation[1];
                final float y2 = editText.getHeight() + y1;
                final float x1 = viewLocation[0];
                final float x2 = editText.getWidth() + x1;
                final float evX = ev.getRawX();
                final float evY = ev.getRawY();
                if (evX < x1 || evX > x2 || evY < y1 || evY > y2) {
                    AppUtils.hideKeyboard(editText);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Detaches the presenter so that it stops calling into the finished screen.
        presenter.detachView();
    }

    private void readIntentExtras() {

        // Keys match those written by the two start methods; the CollectionItem start method is
        // the only one of them that writes the download option.
        playlistId = getIntent().getLongExtra("PLAYLIST_ID", -1);
        playlistTitle = getIntent().getStringExtra("PLAYLIST_TITLE");
        downloadOptionEnabled = getIntent().getBooleanExtra("EXTRA_PLAYLIST_DL_OPTION", false);

        // No open_playlist event is logged when the title extra is missing.
        if (playlistTitle != null) {
            EventParams eventParams = new EventParams();
            eventParams.putParam("playlist_name", playlistTitle);
            analytics.logEvent("open_playlist", eventParams);
        }

    }

    private void setupRecyclerView() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        trackList.setLayoutManager(layoutManager);
        trackList.setItemAnimator(new DefaultItemAnimator());

        App app = (App) getApplication();
        adapter = new PlaylistAdapter(this,
                app.getTrackConstraintHelper(),
                new RejectNotifierImpl(getSupportFragmentManager()),
                app.getPlayQueueRepository(),
                app.getPlayerManager());
        adapter.setChangeListener(adapterChangeListener);
        adapter.setHasStableIds(false);
        trackList.setAdapter(adapter);

        // The helper applies dragCallback to the list and is also given to the adapter.
        ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(trackList);
        adapter.setItemTouchHelper(itemTouchHelper);
    }

    private void setupToolbar() {

        toolbar = (CompositeToolbar) findViewById(R.id.toolbar);
        // The search and edit layouts are added under the slot numbers that selectChild and
        // selectTitle use later.
        toolbar.addLayout(R.layout.search_field, SEARCH_TOOLBAR_SLOT);
        toolbar.addLayout(R.layout.edit_field, EDIT_TOOLBAR_SLOT);
        setSupportActionBar(toolbar);

        // The two inputs are looked up only after both layouts have been added to the toolbar.
        searchInput = (EditText) findViewById(R.id.atvSearch);
        titleInput = (EditText) findViewById(R.id.input_playlist_name);

        // Tapping either field opens the keyboard for it, even when the field already has focus.
        View.OnClickListener inputClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.atvSearch:
                        AppUtils.showKeyboard(searchInput);
                        break;
                    case R.id.input_playlist_name:
                        AppUtils.showKeyboard(titleInput);
                        break;
                    default:
                        break;
                }
            }
        };

        searchInput.setOnClickListener(inputClickListener);
        titleInput.setOnClickListener(inputClickListener);

        // The toolbar must be the support action bar first, or this returns null and the title and
        // up button are skipped.
        ActionBar toolBar = getSupportActionBar();
        if (toolBar != null) {
            toolBar.setTitle(playlistTitle);
            toolBar.setDisplayHomeAsUpEnabled(true);
            toolBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Keeps references to the four items so that onPrepareOptionsMenu and the mode methods can
        // show or hide them directly.
        getMenuInflater().inflate(R.menu.playlist_detail_menu, menu);
        stateMenuItem = menu.findItem(R.id.state_menu_item);
        deleteMenuItem = menu.findItem(R.id.delete_playlist);
        searchMenuItem = menu.findItem(R.id.search_menu_item);
        closeSearchMenuItem = menu.findItem(R.id.close_search);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // All four items are hidden first, and each mode then shows only its own items. In edit
        // mode the state item stays hidden here until the ModeListener reveals it after a change.
        searchMenuItem.setVisible(false);
        stateMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        closeSearchMenuItem.setVisible(false);

        switch (mode) {
            case MODE_NORMAL:
                stateMenuItem.setIcon(R.drawable.ic_edit);
                stateMenuItem.setVisible(true);
                searchMenuItem.setVisible(true);
                break;

            case MODE_EDIT:
                stateMenuItem.setIcon(R.drawable.ic_accept);
                if (isPlaylistOwned()) {
                    deleteMenuItem.setVisible(true);
                }
                break;

            case MODE_SEARCH:
                closeSearchMenuItem.setVisible(true);
                break;

            default:
                break;
        }

        // Runs after onCreateOptionsMenu has set the item fields, which it relies on.
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isPlaylistOwned() {

        // Decides whether delete is offered and whether the title editor opens in edit mode.
        return PlaylistContract.isOwnPlaylist(playlistId);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.delete_playlist:
                presenter.onDeletePlaylistClicked();
                return true;
            case R.id.state_menu_item:
                // Intercept state item click
                onStateMenuSelected();
                return true;
            case R.id.search_menu_item:
                // Intercept search click
                presenter.onSearchClicked();
                return true;
            case R.id.close_search:
                presenter.closeSearch();
                return true;
            default:
                // Any other id, including the home/up button, goes through onBackPressed, so edit
                // and search mode are handled first.
                onBackPressed();
                return true;
        }
    }

    /**
     * The single state item edits in normal mode, saves in edit mode and closes search in search
     * mode.
     */
    private void onStateMenuSelected() {
        switch (mode) {
            case MODE_NORMAL:
                presenter.onEditClicked();
                break;
            case MODE_EDIT:
                presenter.saveChanges();
                break;
            case MODE_SEARCH:
                presenter.closeSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // In edit or search mode the press is handled by the presenter, and the screen stays open.
        if (consumeBackPress()) {
            return;
        }
        super.onBackPressed();
        // Passing 0 and 0 removes the closing animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Called after toggleEditMode changes the mode. It also clears stateMenuShown so that the next
     * change reveals the state item again.
     */
    private void refreshModeUi() {

        if (mode == MODE_EDIT) {
            enterEditMode();
        } else {
            exitEditMode();
        }
        invalidateOptionsMenu();
        stateMenuShown = false;
    }

    @Override
    public void showLoading() {

        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {

        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {

        emptyPlaylistView.setVisibility(View.VISIBLE);
        trackList.setVisibility(View.GONE);
    }

    @Override
    public void showTracks(List<Track> tracks) {

        // The adapter is refilled in every mode. In search mode the list stays as it is, and the
        // presenter reapplies the current search instead.
        adapter.setTracks((ArrayList) tracks);
        if (mode != MODE_SEARCH) {
            trackList.setVisibility(View.VISIBLE);
            emptyPlaylistView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            presenter.refreshSearch();
        }
    }

    @Override
    public void toggleEditMode() {

        // Leaving edit mode copies the typed title into the toolbar; entering it hides search. The
        // hidden items are then reset by refreshModeUi's menu invalidation.
        if (mode == MODE_EDIT) {
            deleteMenuItem.setVisible(false);
            stateMenuItem.setVisible(false);
            toolbar.setTitle(titleInput.getText());
            mode = MODE_NORMAL;
        } else {
            searchMenuItem.setVisible(false);
            stateMenuItem.setVisible(false);
            mode = MODE_EDIT;
        }
        refreshModeUi();
    }

    public void enterEditMode() {

        // The title editor and keyboard are used only for the user's own playlist. Track edit mode
        // and the options panel are shown for any playlist.
        if (com.app.data.source.PlaylistContract.isOwnPlaylist(playlistId)) {
            toolbar.selectChild(EDIT_TOOLBAR_SLOT);
            // Places the cursor after the last character of the current title.
            titleInput.setSelection(titleInput.getText().length());
            AppUtils.showKeyboard(titleInput);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        advertBar.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
    }

    public void exitEditMode() {

        advertBar.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.GONE);
        // Switches the edit slot back to the plain title.
        toolbar.selectTitle(EDIT_TOOLBAR_SLOT);
        AppUtils.hideKeyboard(titleInput);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    public boolean consumeBackPress() {

        // Worked out before the presenter is told, because the presenter may change the mode
        // during its onBackPressed.
        final boolean consume = mode == MODE_EDIT || mode == MODE_SEARCH;
        presenter.onBackPressed();
        return consume;
    }

    @Override
    public int getMode() {

        return mode;
    }

    @Override
    public PlaylistUserInfo buildUserInfo() {

        // Builds what the presenter saves: the id, the switch state and the cleaned title text.
        return new PlaylistUserInfo(playlistId, downloadSwitch.isChecked(), normalizeTitle(String.valueOf(titleInput.getText())));
    }

    @Override
    public void applyUserInfo(final PlaylistUserInfo info) {

        // A null info restores the values read from the intent.
        downloadSwitch.setChecked(info == null ? downloadOptionEnabled : info.isOwner());
        titleInput.setText(info == null ? playlistTitle : info.getName());
    }

    @Override
    public void showMessage(final int resId) {

        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeScreen() {

        AppUtils.hideKeyboard(titleInput);
        finish();
    }

    @Override
    public void showRemoveDialog() {

        // Only the positive button deletes; cancel has no listener and just closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(this, R.style.RemovePlaylistAlert).setMessage(R.string.remove_playlist_alert_text)
                .setPositiveButton(R.string.remove_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        presenter.deletePlaylist();
                    }
                }).setNegativeButton(R.string.alert_dialog_negative_button_cancel, null).create().show();
    }

    /**
     * Starts the screen with all three extras that readIntentExtras reads.
     */
    public static void start(Context context, CollectionItem collectionItem) {

        Intent intent = new Intent(context, PlaylistDetailActivity.class);
        intent.putExtra("PLAYLIST_ID", collectionItem.getId());
        intent.putExtra("PLAYLIST_TITLE", collectionItem.getName());
        intent.putExtra("EXTRA_PLAYLIST_DL_OPTION", collectionItem.isNeedDownload());
        context.startActivity(intent);
    }

    /**
     * Opens the playlist of the my-music playlist page. The page's rows don't carry the download
     * option, so the switch starts off and the presenter shows the stored one once it is read.
     */
    public static void start(Context context, PlaylistDto playlistDto) {

        Intent intent = new Intent(context, PlaylistDetailActivity.class);
        intent.putExtra("PLAYLIST_ID", playlistDto.getId());
        intent.putExtra("PLAYLIST_TITLE", playlistDto.getName());
        context.startActivity(intent);
    }

    /**
     * The mini player of this screen, for the base screen.
     */
    @Override
    public MiniPlayerView getMiniPlayerView() {
        return miniPlayer;
    }

    /**
     * The View argument is unused; the method just opens the player screen.
     */
    public void showPlayer(View v) {
        PlayerActivity.start(this);
    }

    @Override
    public void showPlayer() {
        showPlayer(null);
    }

    @Override
    public void enterSearchMode() {
        // The mode is set before the toolbar switch, so a later menu rebuild shows the close
        // search item.
        mode = MODE_SEARCH;
        showSearchKeyboard();
        toolbar.selectChild(SEARCH_TOOLBAR_SLOT, true);
    }

    private void showSearchKeyboard() {
        AppUtils.showKeyboard(searchInput);
    }

    private void hideSearchKeyboard() {
        AppUtils.hideKeyboard(searchInput);
    }

    @Override
    public void exitSearchMode() {
        mode = MODE_NORMAL;
        // Clearing the field fires the search watchers, so observers of observeSearchQuery receive
        // an empty query.
        searchInput.getText().clear();
        hideSearchKeyboard();
        // The state item comes back only when the toolbar switch to the title has ended.
        toolbar.selectTitleWithListener(SEARCH_TOOLBAR_SLOT, true, new CompositeToolbar.SwitchListener() {
            @Override
            public void onSwitchEnd(final int index) {
                stateMenuItem.setVisible(true);
            }

            @Override
            public void onSwitchStart(final int index) {
                // nothing to do
            }
        });
        closeSearchMenuItem.setVisible(false);
        searchMenuItem.setVisible(true);
        // Restores the normal-mode icon, which edit mode replaces with the accept icon.
        stateMenuItem.setIcon(R.drawable.ic_edit);
    }

    @Override
    public void refreshMenu() {
        // Lets the presenter make onPrepareOptionsMenu run again for the current mode.
        invalidateOptionsMenu();
    }

    @Override
    public Observable<String> observeSearchQuery() {
        // On each subscribe the current text is emitted first, then every change. Each
        // subscription adds one more watcher to searchInput.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(searchInput.getText().toString());
                searchInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                        // nothing to do
                    }

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        emitter.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        // nothing to do
                    }
                });
            }
        });
    }

    @Override
    public void appendTracks(final ArrayList<Track> tracks) {

        // The adapter changes its data, and the whole list is then redrawn.
        adapter.appendTracks(tracks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetTracks() {

        adapter.resetTracks();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void filterTracks(final String query) {

        // The adapter applies the query to its tracks, and the whole list is then redrawn.
        adapter.filter(query);
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<Track> getTracks() {

        return adapter.getTracks();
    }

    @Override
    public boolean isStateMenuShown() {

        return stateMenuShown;
    }

    @Override
    public void showDeleteConfirmDialog() {

        // The three answers are save, discard and cancel; cancel only dismisses the dialog and
        // leaves the mode as it is.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(R.string.playlist_detail_alert)
                .setPositiveButton(R.string.playlist_detail_alert_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        presenter.saveChanges();
                    }
                })
                .setNegativeButton(R.string.playlist_detail_alert_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        presenter.discardChanges();
                    }
                })
                .setNeutralButton(R.string.playlist_detail_alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void clearTitle() {

        titleInput.setText("");
    }

    /**
     * Turns newlines and tabs into spaces and trims the ends. Example: "My\tMix\n" becomes "My Mix
     * " and then "My Mix".
     */
    private String normalizeTitle(String text) {

        return text.replaceAll("\\n", " ").replaceAll("\\t", " ").trim();
    }

    /**
     * Callback for a change made on the screen; its single implementation is created in onResume.
     */
    public interface ModeListener {

        void onModeChanged();
    }
}
