/*
 * Holds the three views of a seek bar row, a SeekBar between a current-time label and a total-time
 * label, as public final fields that a subclass fills once through this constructor.
 */
package app.player.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractSeekBarBinding extends ViewDataBinding {

    @NonNull
    public final TextView currentTimeText;
    @NonNull
    public final SeekBar seekProgress;
    @NonNull
    public final TextView totalTimeText;

    /**
     * The parameters come in a different order from the field declarations, so a subclass must
     * pass its looked-up views in this order: SeekBar, then current time, then total time.
     */
    protected AbstractSeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , SeekBar seekProgress
            , TextView currentTimeText
            , TextView totalTimeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekProgress = seekProgress;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
    }
}
