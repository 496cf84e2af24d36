package com.p74.player;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their binding classes, by layout id and by the
 * "layout/..._0" tag on each layout's root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DOWNLOADQUEUEBOTTOMSHEETDIALOG = 1;

  private static final int LAYOUT_PLAYERCONTROLBUTTONS = 2;

  private static final int LAYOUT_PLAYERLYRICS = 3;

  private static final int LAYOUT_PLAYERSEEKPROGRESS = 4;

  private static final int LAYOUT_PUBLISHEDSETTRACKTOPROW = 5;

  private static final int LAYOUT_TRACKTOPROW = 6;

  private static final int LAYOUT_MENUTRACK = 7;

  private static final int LAYOUT_MINIPLAYER = 8;

  private static final int LAYOUT_PLAYER = 9;

  private static final int LAYOUT_BIGPLAYERHEADER = 10;

  private static final int LAYOUT_PLAYERLIKECONTROLBUTTONS = 11;

  private static final int LAYOUT_FEEDTRACKELEMENT = 12;

  private static final int LAYOUT_TRACKITEM = 13;

  private static final int LAYOUT_TRACKROW = 14;

  private static final int LAYOUT_PUBLISHEDSETTRACKROW = 15;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_queue_bottom_sheet_dialog, LAYOUT_DOWNLOADQUEUEBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_control_buttons, LAYOUT_PLAYERCONTROLBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_lyrics, LAYOUT_PLAYERLYRICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_seek_progress, LAYOUT_PLAYERSEEKPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.published_set_track_top_row, LAYOUT_PUBLISHEDSETTRACKTOPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.track_top_row, LAYOUT_TRACKTOPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_track, LAYOUT_MENUTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_player, LAYOUT_MINIPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player, LAYOUT_PLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.big_player_header, LAYOUT_BIGPLAYERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_like_control_buttons, LAYOUT_PLAYERLIKECONTROLBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feed_track_element, LAYOUT_FEEDTRACKELEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.track_item, LAYOUT_TRACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.track_row, LAYOUT_TRACKROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.published_set_track_row, LAYOUT_PUBLISHEDSETTRACKROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DOWNLOADQUEUEBOTTOMSHEETDIALOG: {
          // The dialog inflates it through app.player.databinding.DownloadQueueBottomSheetDialogBinding.
          if ("layout/download_queue_bottom_sheet_dialog_0".equals(tag)) {
            return new app.player.databinding.DownloadQueueBottomSheetDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_queue_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERCONTROLBUTTONS: {
          if ("layout/player_control_buttons_0".equals(tag)) {
            return new com.app.databinding.PlayerControlButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_control_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERLYRICS: {
          if ("layout/player_lyrics_0".equals(tag)) {
            return new com.app.databinding.PlayerLyricsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_lyrics is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERSEEKPROGRESS: {
          if ("layout/player_seek_progress_0".equals(tag)) {
            return new com.app.databinding.PlayerSeekProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_seek_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLISHEDSETTRACKTOPROW: {
          if ("layout/published_set_track_top_row_0".equals(tag)) {
            return new com.app.databinding.PublishedSetTrackTopRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for published_set_track_top_row is invalid. Received: " + tag);
        }
        case  LAYOUT_TRACKTOPROW: {
          if ("layout/track_top_row_0".equals(tag)) {
            return new com.app.databinding.TrackTopRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for track_top_row is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUTRACK: {
          if ("layout/menu_track_0".equals(tag)) {
            return new app.player.databinding.TrackMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_track is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIPLAYER: {
          // The mini player view inflates it through app.player.databinding.MiniPlayerBinding.
          if ("layout/mini_player_0".equals(tag)) {
            return new app.player.databinding.MiniPlayerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_player is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYER: {
          // The full player screen; each configuration's layout has its own binding.
          if ("layout/player_0".equals(tag)) {
            return new com.app.databinding.PlayerBindingImpl(component, view);
          }
          if ("layout-land/player_0".equals(tag)) {
            return new com.app.databinding.PlayerBindingLandImpl(component, view);
          }
          if ("layout-large/player_0".equals(tag)) {
            return new com.app.databinding.PlayerBindingLargeImpl(component, view);
          }
          if ("layout-sw350dp-land/player_0".equals(tag)) {
            return new com.app.databinding.PlayerBindingSw350dpLandImpl(component, view);
          }
          if ("layout-sw500dp-land/player_0".equals(tag)) {
            return new com.app.databinding.PlayerBindingSw500dpLandImpl(component, view);
          }
          if ("layout-sw600dp-land/player_0".equals(tag)) {
            return new com.app.databinding.PlayerBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player is invalid. Received: " + tag);
        }
        case  LAYOUT_BIGPLAYERHEADER: {
          if ("layout/big_player_header_0".equals(tag)) {
            return new com.app.databinding.BigPlayerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for big_player_header is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERLIKECONTROLBUTTONS: {
          if ("layout/player_like_control_buttons_0".equals(tag)) {
            return new com.app.databinding.PlayerLikeControlButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_like_control_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDTRACKELEMENT: {
          if ("layout/feed_track_element_0".equals(tag)) {
            return new com.app.databinding.FeedTrackElementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feed_track_element is invalid. Received: " + tag);
        }
        case  LAYOUT_TRACKITEM: {
          // Track rows inflate it through app.player.databinding.TrackItemBaseBinding.
          if ("layout/track_item_0".equals(tag)) {
            return new app.player.databinding.TrackItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for track_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TRACKROW: {
          // Included by track_top_row.
          if ("layout/track_row_0".equals(tag)) {
            return new com.app.databinding.TrackRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for track_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PUBLISHEDSETTRACKROW: {
          // Included by published_set_track_top_row.
          if ("layout/published_set_track_row_0".equals(tag)) {
            return new com.app.databinding.PublishedSetTrackRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for published_set_track_row is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      // TrackItemBindingImpl.setTrack notifies id 6.
      sKeys.put(6, "track");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/download_queue_bottom_sheet_dialog_0", R.layout.download_queue_bottom_sheet_dialog);
      sKeys.put("layout/player_control_buttons_0", R.layout.player_control_buttons);
      sKeys.put("layout/player_lyrics_0", R.layout.player_lyrics);
      sKeys.put("layout/player_seek_progress_0", R.layout.player_seek_progress);
      sKeys.put("layout/published_set_track_top_row_0", R.layout.published_set_track_top_row);
      sKeys.put("layout/track_top_row_0", R.layout.track_top_row);
      sKeys.put("layout/menu_track_0", R.layout.menu_track);
      sKeys.put("layout/mini_player_0", R.layout.mini_player);
      sKeys.put("layout/player_0", R.layout.player);
      sKeys.put("layout-land/player_0", R.layout.player);
      sKeys.put("layout-large/player_0", R.layout.player);
      sKeys.put("layout-sw350dp-land/player_0", R.layout.player);
      sKeys.put("layout-sw500dp-land/player_0", R.layout.player);
      sKeys.put("layout-sw600dp-land/player_0", R.layout.player);
      sKeys.put("layout/big_player_header_0", R.layout.big_player_header);
      sKeys.put("layout/player_like_control_buttons_0", R.layout.player_like_control_buttons);
      sKeys.put("layout/feed_track_element_0", R.layout.feed_track_element);
      sKeys.put("layout/track_item_0", R.layout.track_item);
      sKeys.put("layout/track_row_0", R.layout.track_row);
      sKeys.put("layout/published_set_track_row_0", R.layout.published_set_track_row);
    }
  }
}
