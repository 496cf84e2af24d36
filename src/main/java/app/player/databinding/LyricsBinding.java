/*
 * Holds the views of the lyrics panel: close and retry buttons, a scrollable card for the lyrics,
 * and title, track and artist text. It also holds cover, background and share images and two
 * progress bars. It declares no bindable variables. A subclass resolves the views, and the
 * constructor stores each in a final field so other code can show, hide or fill them directly.
 */
package app.player.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public abstract class LyricsBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final Button closeButton;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Button tryAgainButton;
    @NonNull
    public final CardView lyricsCard;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final ScrollView lyricsScroll;
    @NonNull
    public final TextView artistText;
    @NonNull
    public final TextView trackText;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ProgressBar lyricsLoadingBar;

    /**
     * The parameter order decides which resolved view lands in which field, so a subclass must
     * pass them in exactly this order.
     */
    protected LyricsBinding(Object _bindingComponent, View _root, int _localFieldCount
							  ,Button closeButton, ImageView backgroundImage, TextView titleText, Button tryAgainButton, CardView lyricsCard, ImageView shareImage, ScrollView lyricsScroll, TextView artistText, TextView trackText, ImageView coverImage, ProgressBar loadingBar, ProgressBar lyricsLoadingBar) {
		super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.backgroundImage = backgroundImage;
        this.titleText = titleText;
        this.tryAgainButton = tryAgainButton;
        this.lyricsCard = lyricsCard;
        this.shareImage = shareImage;
        this.lyricsScroll = lyricsScroll;
        this.artistText = artistText;
        this.trackText = trackText;
        this.coverImage = coverImage;
        this.loadingBar = loadingBar;
        this.lyricsLoadingBar = lyricsLoadingBar;
    }

}
