/*
 * Shows one artist's tracks as a paged list below a header view holding the artist's picture, and
 * gives the artist and track titles to callers through ArtistProvider. onCreate reads the artist
 * id, initView inflates the header and picks a default picture, and onPageSelected builds the
 * adapter and a TrackPager whose RemoteTrackSource reports back through tracksCallback. That
 * callback appends each page, keeps the newest paginator, and on the first non-empty result takes
 * the artist from the first track to load its picture and title. onHidden drops the pager, so the
 * next onPageSelected builds a new adapter and pager.
 */
package com.app.ui.artist;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.R;
import com.app.Track;
import com.app.adapters.SimpleTrackListAdapter;
import com.app.api.Artist;
import com.app.api.request.ArtistTracksRequest;
import com.app.loading.TrackPager;
import com.app.loading.source.RemoteTrackSource;
import com.app.loading.source.TracksCallback;
import com.app.model.Tracks;
import com.app.player2.PlaylistManager;
import com.app.resource.RandomResourceProvider;
import com.app.resource.ResourceIdProvider;
import app.core.TrackDatabase;
import com.app.ui.fragments.TracksFragment;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

public class ArtistTracksFragment extends TracksFragment implements ArtistProvider
{

	/**
	 * Bundle.getLong falls back to 0 when the argument is absent, so the id stays 0 in that case.
	 */
	private long artistId = 0;
	/**
	 * Taken from the first loaded track rather than from a request of its own, so it stays null,
	 * and getArtist returns null, until a page with data arrives.
	 */
	private Artist artist = null;
	private ImageView artistImage;
	private View trackListView;
	/**
	 * Makes the artist lookup and header load happen once: only the first page that has data sets
	 * artist.
	 */
	private boolean firstLoad = true;
	/**
	 * Random default drawable chosen in initView; shown before any remote picture and used as
	 * Picasso's error image.
	 */
	private int defaultImageRes;
	private ResourceIdProvider artistImageProvider;

	private TracksCallback tracksCallback = new TracksCallback()
	{
		@Override
		public void onTracksLoaded(boolean b, Tracks tracks)
		{
			// Items are appended, so pages accumulate in the adapter; the paginator is replaced
			// only when the response carries a page list, otherwise the previous one stays.
			if (tracks != null && adapter != null)
			{
				adapter.addItems(tracks.getTracks());
				if (tracks.getPageList() != null)
				{
					paginator = tracks.getPageList();
				}
			}
			hideProgress();
			if (adapter != null)
			{
				// With no data, the branch depends on connectivity: no network starts observing
				// it, while a working network with nothing loaded shows a connection problem.
				if (adapter.getDataSize() > 0)
				{
					adapter.notifyDataSetChanged();
					if (firstLoad)
					{
						firstLoad = false;
						// The artist comes from the item at position 0 of the adapter's data.
						artist = adapter.getTrack(0).artist;
						loadArtist(artist);
					}
				}
				else if (!AppUtils.isNetworkAvailable(getActivity()))
				{
					startNetworkObserving();
				}
				else
				{
					showConnectionProblem();
				}
				// Checked after every result, including an empty one.
				if (paginator.hasNextPage())
				{
					showLoadMore();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		artistId = args.getLong("extra_artist_id");
		// Built here so initView can draw a random default picture from the default_artist_images
		// array.
		artistImageProvider = new RandomResourceProvider(getResources(), R.array.default_artist_images, R.drawable.ic_artist_default_1);
	}

	@Override
	protected void initView()
	{
		super.initView();
		disableRefresh();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent because onPageSelected hands it to the adapter as a header
		// view.
		trackListView = inflater.inflate(R.layout.artist_tracks_layout, null);
		artistImage = (ImageView) trackListView.findViewById(R.id.artist_image);
		defaultImageRes = artistImageProvider.getRandomResourceId();
		artistImage.setImageResource(defaultImageRes);
		// The header's visibility follows the current orientation through setTrackListVisible;
		// onConfigurationChanged repeats this on rotation.
		setTrackListVisible(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Resets the header to the default picture, then, for a non-empty url, has Picasso load it
	 * center-cropped to dp500 by dp230, with the default shown on error. Exceptions in this block
	 * are only logged, and the title is still set from getBestName.
	 */
	private void loadArtist(Artist artist)
	{
		try
		{
			String url = artist.getImageUrl();

			artistImage.setImageResource(defaultImageRes);
			if (url != null && !url.isEmpty())
			{
				Uri uri;
				if (!url.contains("http"))
				{
					uri = Uri.parse("file:///" + url);
				}
				else
				{
					uri = Uri.parse(url);
				}
				Picasso.with(App.instance.getApplicationContext())
						.load(uri)
						.error(defaultImageRes)
						.centerCrop()
						.resizeDimen(R.dimen.dp500, R.dimen.dp230)
						.into(artistImage);
			}
		}
		catch (Exception e)
		{
			Logger.logException(this, e);
		}

		getActivity().setTitle(artist.getBestName());
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPageSelected(int selectedPage)
	{
		// resetPage runs on every call, before the pager check.
		resetPage();

		// The adapter and pager are built only when no pager exists, which is on the first call
		// and after onHidden; otherwise both are reused and only the page load below runs.
		if (trackPager == null)
		{
			adapter = new SimpleTrackListAdapter(
					getActivity(),
					((App) getActivity().getApplication()).getBackupStore(),
					showRank,
					showOptions,
					((App) getActivity().getApplication()).getLocalMusicUi(),
					new PlaylistManager(
							TrackDatabase.getInstance(App.instance.getApplicationContext()),
							App.instance.getApplicationContext().getContentResolver()),
					analytics
			);
			// The header goes in before setAdapter so it is part of the list from the start.
			adapter.addHeaderView(trackListView);
			setAdapter(adapter);

			// The request carries the page index and artistId; results reach tracksCallback
			// through RemoteTrackSource, starting from the current paginator.
			trackPager = new TrackPager(
					new ArtistTracksRequest(selectedPage, artistId),
					new RemoteTrackSource(tracksCallback),
					paginator
			);
			adapter.setPager(trackPager);
		}


		// Loading waits until the fragment is attached and its view is ready, while
		// registerFragment runs either way.
		if (getActivity() != null && this.isViewReady())
		{
			showPage(selectedPage);
			trackPager.loadPage(selectedPage);
		}
		registerFragment(this);
	}

	@Override
	protected void onHidden()
	{
		super.onHidden();
		trackPager = null;
	}


	@Override
	public Artist getArtist()
	{
		return artist;
	}

	@Override
	public String[] getTrackNames()
	{
		List<String> nameList = new LinkedList<>();
		// Titles follow the adapter's item order and null entries are skipped, so the array length
		// equals the non-null items. Needs the adapter built in onPageSelected.
		for (Track track : adapter.getItems())
		{
			if (track != null)
			{
				nameList.add(track.getTitle());
			}
		}
		return nameList.toArray(new String[nameList.size()]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setTrackListVisible(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	private void setTrackListVisible(boolean isVisible)
	{
		if (isVisible)
		{
			trackListView.setVisibility(View.GONE);
		}
		else
		{
			trackListView.setVisibility(View.VISIBLE);
		}
	}

}
