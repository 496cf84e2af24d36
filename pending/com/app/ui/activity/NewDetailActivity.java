package com.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.App;
import com.app.AppUtils;
import com.app.R;
import com.app.Track;
import com.app.TrackInfo;
import com.app.api.ArtistBioTask;
import com.app.tagging.LyricsTask;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows artist image, bio and lyrics for the Track passed in by start().
 */
public class NewDetailActivity extends BaseActivity {
  
  private ImageView artistImageView;
  private TextView artistInfoView;
  private Button expandButton;
  private TextView trackLyricView;
  private TextView trackTitleView;
  private Track track;
  
  private boolean expanded = false;
  
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.new_detail_activity);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    artistImageView = (ImageView) findViewById(R.id.artistImage);
    artistInfoView = (TextView) findViewById(R.id.artistInfo);
    trackLyricView = (TextView) findViewById(R.id.trackLyric);
    trackTitleView = (TextView) findViewById(R.id.trackTitle);
    expandButton = (Button) findViewById(R.id.expandButton);
    trackTitleView.setSelected(true);
    // Read under the Track class name, the key start() writes. onResume uses track without a null
    // check, so the activity must be opened through start().
    track = getIntent().getParcelableExtra(Track.class.getName());
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  
  @Override protected void onResume() {
    super.onResume();
    String url = track.getArtist().getImageUrl();
    // A blank image URL leaves the image view as it is.
    if (!AppUtils.isBlank(url)) {
      // a value without "http" is a local file path
      if (!url.contains("http")) {
        Picasso.with(App.getInstance()).load(new File(url)).into(artistImageView);
      } else {
        Picasso.with(App.getInstance()).load(url).into(artistImageView);
      }
    }
    getSupportActionBar().setTitle(track.getArtist().getName());
    trackTitleView.setText(String.format(getString(R.string.pattern_track),
        track.getArtist().getName(), track.getTitle()));
    
    // A blank bio is fetched through ArtistBioTask. If the fetch finds nothing, a "not found" text
    // is shown.
    if (AppUtils.isBlank(track.getArtist().getInfo())) {
      clearCurrentActivity();
    } else {
      showArtistInfo(track.getArtist().getInfo());
    }
  
    // Lyrics are requested again on every resume.
    loadLyrics();
  }
  
  private void clearCurrentActivity() {
    final ArtistBioTask task = new ArtistBioTask(track.getArtist().getId());
    task.setListener(new ArtistBioTask.BioListener() {
      @Override public void onEmpty() {
        showArtistNotFound();
      }
      
      @Override public void onBio(@SuppressWarnings("NullableProblems") String bio) {
        showArtistInfo(bio);
      }
    });
    task.execute();
  }
  
  private void loadLyrics() {
    LyricsTask task = new LyricsTask();
    task.setListener(new LyricsTask.LyricsListener() {

      
      @Override public void onLyricsLoaded(@SuppressWarnings("NullableProblems") TrackInfo trackInfo) {
        showLyrics(trackInfo.getTitle());
      }
  
      @Override public void onNoLyrics() {
        showLyrics(getString(R.string.detail_lyric_not_found));
      }
    });
    task.execute(track);
  }
  
  /**
   * A null argument keeps the current text and only collapses the view to 3 lines.
   * expandButtonClick uses this to fold the bio back.
   */
  private void showArtistInfo(@Nullable String artistInfo) {
    if (artistInfo != null) {
      artistInfoView.setVisibility(View.GONE);
      artistInfoView.setVisibility(View.VISIBLE);
      // Double breaks become single before the HTML is turned into plain text. For example
      // "a<br/><br/>b" turns into "a", a line break, then "b".
      artistInfoView.setText(Html.fromHtml(artistInfo.replace("<br/><br/>", "<br/>").trim())
          .toString());
    }
    artistInfoView.setMaxLines(3);
    expandButton.setVisibility(View.VISIBLE);
    expandButton.setText(R.string.detail_button_expand_state_0);
    expanded = false;
  }
  
  private void expandInfo() {
    artistInfoView.setVisibility(View.GONE);
    artistInfoView.setVisibility(View.VISIBLE);
    artistInfoView.setMaxLines(Integer.MAX_VALUE);
    expandButton.setVisibility(View.VISIBLE);
    expandButton.setText(R.string.detail_button_expand_state_1);
    expanded = true;
  }
  
  private void showArtistNotFound() {
    artistInfoView.setVisibility(View.VISIBLE);
    artistInfoView.setText(R.string.detail_artist_not_found);
  }
  
  private void showLyrics(String lyrics) {
    trackLyricView.setVisibility(View.VISIBLE);
    trackLyricView.setText(lyrics);
  }
  
  /**
   * Toggles between the 3-line view and the full text, based on the expanded flag.
   */
  public void expandButtonClick(View view) {
    if (expanded) {
      showArtistInfo(null);
    } else {
      expandInfo();
    }
  }
  
  public static void start(Context context, Track track) {
    Intent intent = new Intent(context, NewDetailActivity.class);
    intent.putExtra(Track.class.getName(), track);
    context.startActivity(intent);
  }
}
