/*
 * Abstract data binding for the download queue bottom sheet, holding typed references to its root,
 * title, list, button row and two buttons. The constructor fills these fields once. Both inflate
 * overloads build the concrete binding from R.layout.download_queue_bottom_sheet_dialog through
 * ViewDataBinding.inflateInternal.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

public abstract class DownloadQueueBottomSheetDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button tryAgainButton;

  /**
   * Stores the views the subclass has already looked up. _localFieldCount tells the base class how
   * many observable fields it may watch.
   */
  protected DownloadQueueBottomSheetDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonsContainer, Button clearButton,
      LinearLayout rootLayout, RecyclerView recyclerView, TextView titleView, Button tryAgainButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsContainer = buttonsContainer;
    this.clearButton = clearButton;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.tryAgainButton = tryAgainButton;
  }

  /**
   * Delegates to the four-argument overload with the binding component from
   * DataBindingUtil.getDefaultComponent. attachToRoot decides whether the inflated view is added
   * to root.
   */
  @NonNull
  public static DownloadQueueBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DownloadQueueBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on this layout being bound to a subclass of this type.
    return (DownloadQueueBottomSheetDialogBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.download_queue_bottom_sheet_dialog, root, attachToRoot, component);
  }
}
