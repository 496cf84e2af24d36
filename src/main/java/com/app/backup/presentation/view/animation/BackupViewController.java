package com.app.backup.presentation.view.animation;

import android.app.Activity;
import android.content.res.Resources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.p74.player.R;
import com.app.backup.presentation.view.BackupDeviceAdapter;
import com.app.backup.presenter.BackupFolders;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the backup card: prompts, loading status, device picker and result, plus the cloud icon
 * animation.
 */
public class BackupViewController {

    private final Button createButton;
    private final View cloudView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final RecyclerView deviceList;
    private final AnimationStrategy animation;
    private final Resources resources;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private BackupDeviceAdapter deviceAdapter;

    /**
     * Initializes view controller to handle backup UI send / receive dances
     *
     * @param fileCreateButton      button to ask for backups
     * @param titleTextView         view used for titles
     * @param subTitleTextView      view used for subtitles, explanations, etc
     * @param cloudIcon             cloud icon at the top
     * @param devicesRecyclerView   recycler view for restore device discovery
     */
    public BackupViewController(Button fileCreateButton, TextView titleTextView, TextView subTitleTextView, View cloudIcon, RecyclerView devicesRecyclerView, Resources res) {
        createButton = fileCreateButton;
        titleView = titleTextView;
        descriptionView = subTitleTextView;
        cloudView = cloudIcon;
        deviceList = devicesRecyclerView;
        // The cloud uses bounce for loop and slide. Fades are handed to FadeAnimator.
        animation = new BounceAnimator(new FadeAnimator());
        resources = res;
    }

    /**
     * Clears transitions and animations. Needs to be called on activity.onStop()
     */
    public void reset() {
        // Called from the activity's onStop.
        disposables.clear();
        // stopLoop needs a started loop, so it is only called while looping.
        if (animation.isLooping()) {
            animation.stopLoop(cloudView);
        }
    }

    /**
     * Shows default view elements to start backup transaction / wait for restore
     *
     * @param title       dialog title
     * @param description dialog description
     * @param buttonText  dialog button text
     * @param animate     should animate the elements presence or not
     * @param buttonClick button click event
     */
    public void showMessage(String title, String description, String buttonText, boolean animate, View.OnClickListener buttonClick) {

        //Removes device list view if needed (shows another card)
        deviceList.setVisibility(View.GONE);

        titleView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        createButton.setVisibility(View.VISIBLE);

        titleView.setText(title);
        // Puts the cloud icon back at its rest position.
        cloudView.setTranslationY(0);
        descriptionView.setText(description);
        createButton.setText(buttonText);

        // Replaces any earlier listener, including the one set by selectionClicks.
        createButton.setOnClickListener(buttonClick);

        if (animate) {
            // Added to disposables, which reset() acts on when the activity stops.
            disposables.add(io.reactivex.Completable.mergeArray(
                    animation.fadeIn(titleView),
                    animation.fadeIn(descriptionView),
                    animation.fadeIn(createButton)
            ).subscribe());
        } else {
            // Without animation the views show at once. fadeOut leaves alpha at 1, so they are
            // opaque.
            titleView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Hides current view elements, cuz it is used when a new dialog is shown instead
     *
     * @return observable to track fade animation
     */
    private io.reactivex.Completable fadeOutAll() {
        // fadeOut leaves each view INVISIBLE with alpha 1, so it keeps its layout space.
        return io.reactivex.Completable.mergeArray(
                animation.fadeOut(titleView),
                animation.fadeOut(descriptionView),
                animation.fadeOut(deviceList),
                animation.fadeOut(createButton)
        );
    }

    /**
     * Shows new simple two way interactive dialog on the screen, hiding all previous ones
     *
     * @param title         dialog title string
     * @param description   description / body of the message
     * @param buttonMessage label for dialog button
     * @param buttonClickListener listener to handle button click event
     */
    public void showPrompt(final String title, final String description, final String buttonMessage, final View.OnClickListener buttonClickListener) {
        // The new message is set up in the callback chained after fadeOutAll(), so old text is not
        // swapped while still visible.
        disposables.add(fadeOutAll().doOnComplete(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                showMessage(title, description, buttonMessage, true, buttonClickListener);
            }
        }).subscribe());
    }

    /**
     * Shows the loading state, which stays on screen until next stage animation (prompt, result)
     *
     * @param message text for the loading dialog
     * @return observable for the fade animation
     */
    public io.reactivex.Completable showStatus(final String message) {
        // A press during loading does nothing. The button gets a listener again only from the next
        // prompt or device list.
        createButton.setOnClickListener(null);  //Clears listeners
        // Order: fade out, set text, fade the description in, then start the cloud. Not added to
        // disposables, so the caller owns the returned value.
        return fadeOutAll()
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        descriptionView.setText(message);
                    }
                })
                .andThen(animation.fadeIn(descriptionView))
                .concatWith(hideCloud());
    }

    private io.reactivex.Completable hideCloud() {
        // The check is inside call(), so it reads the animation state when call() runs, not when
        // hideCloud() is built.
        return io.reactivex.Completable.defer(new Callable<io.reactivex.CompletableSource>() {
            @Override
            public io.reactivex.CompletableSource call() throws Exception {
                //Slide the cloud icon and start its loop only if no cloud animation is running already
                if (!animation.isLooping() && !animation.isSliding()) {
                    // The slide ends at +35, the loop's first keyframe, so the loop starts without
                    // a jump.
                    return animation.slide(cloudView, 0)
                            .doOnComplete(new io.reactivex.functions.Action() {
                                @Override
                                public void run() throws Exception {
                                    animation.startLoop(cloudView);
                                }
                            });
                } else {
                    // The cloud is already moving, so nothing more is started and repeated status
                    // calls do not stack animators.
                    return io.reactivex.Completable.complete();
                }
            }
        });
    }

    /**
     * Shows devices recycler view list as options and awaits for a selection
     *
     * @param devices list of device names to show
     * @return Maybe observable
     */
    public Single<List<String>> showDevices(List<String> devices, Activity context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        deviceList.setLayoutManager(layoutManager);
        deviceList.setWillNotDraw(false);
        // The adapter keeps this exact list, and selectDevice reorders it.
        deviceAdapter = new BackupDeviceAdapter(devices);

        //Move the known device to the top and preselect it
        if (devices.contains(BackupFolders.deviceName)) {
            // Runs before setAdapter so the first layout already shows this device at the top and
            // checked.
            deviceAdapter.selectDevice(BackupFolders.deviceName);
        }

        deviceList.setAdapter(deviceAdapter);

        // Order: return the cloud to rest, fade out the card, set texts, slide, fade in title,
        // list and button, then wait for a press. Not added to disposables.
        return restoreCloud()
                .concatWith(fadeOutAll())
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        titleView.setText(resources.getString(R.string.backup_device_select_title));
                        createButton.setText(resources.getString(R.string.backup_continue_button));
                    }
                })
                .andThen(animation.slide(cloudView, 1))
                .andThen(
                        io.reactivex.Completable.mergeArray(
                                animation.fadeIn(titleView),
                                animation.fadeIn(deviceList),
                                animation.fadeIn(createButton)
                        )
                )
                .andThen(selectionClicks());
    }

    private Single<List<String>> selectionClicks() {
        // The listener is set when this is subscribed, which in showDevices is after the fade-ins.
        return Single.create(new SingleOnSubscribe<List<String>>() {

            @Override
            public void subscribe(final SingleEmitter<List<String>> emitter) throws Exception {

                createButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the adapter's live selection list, which is empty if nothing is
                        // checked.
                        emitter.onSuccess(deviceAdapter.getSelectedDevices());
                    }
                });
            }
        });
    }

    private io.reactivex.Completable restoreCloud() {
        return io.reactivex.Completable.defer(new Callable<io.reactivex.CompletableSource>() {
            @Override
            public io.reactivex.CompletableSource call() throws Exception {
                //If cloud icon is currently looping, we need to wait for a full loop cycle
                //before we can continue
                if (animation.isLooping()) {
                    // finishCycle ends at +35, then the slide returns the cloud to 0.
                    return animation.finishCycle()
                            .andThen(animation.slide(cloudView, 1));
                } else {
                    // Without a loop there is nothing to wait for.
                    return io.reactivex.Completable.complete();
                }
            }
        });
    }

    public void showResult(final String title, final String description) {
        // The button is not faded back in, so after a result it stays invisible with no listener.
        disposables.add(restoreCloud()
                .concatWith(fadeOutAll())
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        titleView.setText(title);
                        descriptionView.setText(description);
                        createButton.setOnClickListener(null);
                    }
                })
                .andThen(
                        io.reactivex.Completable.mergeArray(
                                animation.fadeIn(titleView),
                                animation.fadeIn(descriptionView)
                        )
                )
                .subscribe());
    }
}
