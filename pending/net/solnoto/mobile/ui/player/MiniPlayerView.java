/*
 * A collapsible mini player bar that shows a download or cancel button for the current track and
 * forwards their clicks to a presenter. Each constructor runs initView. initView builds a
 * MiniPlayerPresenter from the App singleton, inflates the layout hidden, wires both buttons to
 * one listener, and finally attaches itself to the presenter. Callers then pass tracks through
 * setCurrentTrack, and the presenter calls back into the View2 methods to choose which button is
 * visible.
 */
package net.solnoto.mobile.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.App;
import com.app.R;
import com.app.Track;

import javax.inject.Inject;

public class MiniPlayerView extends FrameLayout implements PlayerContract.View2 {

    private LinearLayout container;
    private PlayerContract.Presenter presenter;
    private ImageButton downloadButton;
    private ImageButton cancelButton;

    @Inject
    public void setPresenter(final PlayerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public MiniPlayerView(final Context context) {
        super(context);
        this.initView();
    }

    public MiniPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public MiniPlayerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    /**
     * Order matters: the presenter must exist before the click listener can call it, and
     * attachView comes last, once both button fields are set, since the View2 methods use them.
     */
    private void initView() {
        this.initPresenter();

        final LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        this.setLayoutParams(params);

        final LayoutInflater li = LayoutInflater.from(getContext());
        final View view = li.inflate(R.layout.mini_player, this, true);
        // The bar starts hidden; show and hide toggle it.
        this.setVisibility(View.GONE);

        container = (LinearLayout) view.findViewById(R.id.container);

        // One listener serves both buttons and dispatches on the clicked view's id; any other id
        // is ignored.
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(final View view) {
                switch (view.getId()) {
                    case R.id.button_track_download:
                        presenter.onDownloadClick();
                        break;
                    case R.id.button_track_cancel:
                        presenter.onCancelClick();
                        break;
                }
            }
        };

        downloadButton = (ImageButton) view.findViewById(R.id.button_track_download);
        downloadButton.setOnClickListener(clickListener);
        cancelButton = (ImageButton) view.findViewById(R.id.button_track_cancel);
        cancelButton.setOnClickListener(clickListener);

        this.presenter.attachView(this);
    }

    /**
     * Builds the presenter directly from the App singleton's getters, passed in the order the
     * presenter's constructor expects.
     */
    private void initPresenter() {
        final App app = App.instance;
        this.setPresenter(
                new MiniPlayerPresenter(
                        app.getConstraints(),
                        app.getBackupStore(),
                        app.getLocalMusicUi(),
                        app.getSettingsHelper()
                )
        );
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Only forwards the track; the presenter decides the button state and skips the redraw if the
     * view is detached.
     */
    public void setCurrentTrack(final Track currentTrack) {
        this.presenter.setTrack(currentTrack);
    }

    @Override
    public void showDownloadState(final boolean failed) {
        this.setIcon(failed ? R.drawable.ic_download_interrupted : R.drawable.ic_download);
    }

    @Override
    public void showCacheState(final boolean failed) {
        this.setIcon(failed ? R.drawable.ic_cache_interrupted : R.drawable.ic_cache);
    }


    /**
     * Shared by both icon states: the download button is shown with the given drawable and the
     * cancel button is hidden.
     */
    private void setIcon(final int icon) {
        downloadButton.setImageResource(icon);
        cancelButton.setVisibility(GONE);
        downloadButton.setVisibility(VISIBLE);
    }

    @Override
    public void showQueued() {
        // A queued download shows only the cancel button.
        this.downloadButton.setVisibility(GONE);
        this.cancelButton.setVisibility(VISIBLE);
    }

    @Override
    public void showReady() {
        // A ready track shows neither button.
        this.downloadButton.setVisibility(GONE);
        this.cancelButton.setVisibility(GONE);
    }

    /**
     * Touch listeners are set on the inner container rather than on this frame itself.
     */
    @Override
    public void setOnTouchListener(final OnTouchListener listener) {
        container.setOnTouchListener(listener);
    }
}
