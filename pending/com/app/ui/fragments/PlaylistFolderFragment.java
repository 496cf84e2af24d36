/*
 * Browses the file system as a folder list. loadFolder runs a LocalTrackScanner on a path; its
 * listener collects entries into a list and, when the scan finishes, fills a FolderAdapter and
 * writes the path, track count and size into the header. The chosen folder is stored through
 * PreferenceHelper so reload can reopen it, and bindListeners makes taps open folders or create
 * subfolders. Playback callbacks redraw the rows, and scrollToTrack selects and scrolls to the row
 * matching the playing track.
 */
package com.app.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.PlaylistEntry;
import com.app.R;
import com.app.Track;
import com.app.adapters.FolderAdapter;
import com.app.adapters.HeaderFooterAdapter;
import com.app.api.TrackScorer;
import com.app.ui.dialog.CreateFolderDialog;
import com.app.player2.PlaylistManager;
import com.app.tagging.LocalTrackScanner;
import com.app.tools.AsyncTaskBase;
import com.app.tools.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the contents of a folder: its subfolders and tracks.
 */
public class PlaylistFolderFragment extends TrackListFragment {
	private TextView headerText;
	private LocalTrackScanner scanner;
    private boolean scanFiles = true;
	private ImageView homeButton;
    private FolderAdapter folderAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		// The fragment instance survives configuration changes, so scanner and scanFiles persist
		// while the views are rebuilt.
		setRetainInstance(true);

		View root = inflater.inflate(R.layout.pl_folder_fragment, container, false);	
		headerText = ((TextView)root.findViewById(R.id.header));
		
		homeButton = (ImageView)root.findViewById(R.id.button_home);
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Home both saves and opens the music directory, so a later reload returns there.
				PreferenceHelper.setCurrentFolderPath(getContext(), AppUtils.getMusicDirPath());
				loadFolder(AppUtils.getMusicDirPath());
			}
		});
		
		recyclerView = (RecyclerView)root.findViewById(R.id.list);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

		// Keeps an activity that is already set and falls back to getActivity only when none is.
		if (activity == null) {
			activity = getActivity();
		}

		mainService = app.getMainService();

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible fragment rescans on resume.
		if (userVisible) reload();
	}

	/**
     * Creates adapter with tracks from currently searches folder
     * @param path
     */
	private void loadFolder(final String path){
        try{
			// While a scan runs, new requests are dropped rather than queued, so a tap during
			// scanning does nothing.
			if(scanner != null && scanner.getState() == AsyncTaskBase.DownloadState.RUNNING)
				return;
			
			// Any earlier scanner is cancelled before the new one replaces it.
			cancelCurrentScan(); //canceling scanning current folder
            LocalTrackScanner newScanner = new LocalTrackScanner(scanFiles);

            newScanner.setListener(new LocalTrackScanner.ScanListener() {
                // Holds the entries of one scan. It is replaced in onCancelled and copied into the
                // adapter only in onScanFinished.
                private List<PlaylistEntry> folders;

				@Override
				public void onCancelled() {
					// This callback marks loading, creates and installs the adapter on first use,
					// and starts a fresh entry list. onTrackFound adds to that list, so this must
					// run before any entry arrives.
					isLoading = true;
					if (folderAdapter == null) {
                        folderAdapter = new FolderAdapter(getActivity(), ((App) getActivity().getApplication()).getBackupStore(),
                                trackConstraints, trackConstraints, constraintsProvider,
                                new PlaylistManager(App.instance.getTrackStore(), App.instance.getContentResolver()),
                                ((App)getActivity ().getApplication ()).getLocalMusicUi ());

						setAdapter(folderAdapter);
					}

                    folders = new ArrayList<>();

                    // Except at the root, the first entry is the parent directory, marked selected
                    // and labelled with the current path. For "/music/rock" it points to "/music"
                    // and shows "/music/rock".
                    if(path.compareTo("/") != 0) {
                        PlaylistEntry parentFolder = new PlaylistEntry(new File(path).getParentFile());
                        parentFolder.setSelected(true);
                        parentFolder.setLabel(path);
                        folders.add(parentFolder);
                    }
                    // Registers the folder listener again on the adapter just created or reused.
                    bindListeners();
				}

				@Override
                public void onTrackFound(PlaylistEntry playlistEntry){
                    folders.add(playlistEntry);
				}

				@Override
				public void onScanFinished(int tracksCount, float totalSize, long totalTime) {
					isLoading = false;

					if (folderAdapter != null) {
                        // Clears and refills the adapter so rows from the previous folder don't
                        // mix with the new ones, then tries to scroll to the playing track.
                        folderAdapter.clearItems();
                        folderAdapter.addItems(folders);
						refreshFolder();
                    }

					Logger.logDebug("PlayListFolder", "onComplete " + (recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0) + " " + recyclerView.getLayoutManager());
					// totalSize is printed with no decimals, and any comma becomes a dot; 12.6
					// gives "13 Mb".
					String formatSize = String.format (Locale.getDefault (), "%.0f Mb", totalSize);
                    formatSize = formatSize.replace (",", ".");
					// The header is the path, a newline, then the count, the word getPluralString
					// picks from three string resources by that count, and the size.
					String message = String.format(Locale.getDefault(), "%s\n%d %s, %s",
                            path,
							tracksCount,
							AppUtils.getPluralString(tracksCount, R.string.track, R.string.tracks, R.string.tracks2),
							formatSize);
					headerText.setText(message);
                }
            });

            newScanner.execute(path);
            // The field is set only after execute returns, so a failure starting the scan leaves
            // the previous scanner in place.
            scanner = newScanner;

		}catch (Exception e) {
			Logger.logException(this, e);
		}
	}

	private void cancelCurrentScan() {
		if (scanner != null) 
			scanner.cancel(true);
	}

	@Override
	AutoCompleteTextView getSearchView() {
		return null;
	}

	protected void bindListeners() {
		// folder opening
        folderAdapter.setFolderListener(new FolderAdapter.FolderActionListener() {
			@Override
			public void onFolderOpen(PlaylistEntry folder) {
				if(folder != null){
					try {
						File dir = folder.getFile();
						if(dir != null){
							// The canonical path resolves links and ".." before being scanned and
							// saved. An IOException here is logged and the folder is not opened.
							String dirPath = dir.getCanonicalPath();
                            loadFolder(dirPath);
							PreferenceHelper.setCurrentFolderPath(getContext(), dirPath);
						}
					} catch (IOException e) {
						Logger.logException(this, e);
					}
				}
			}

            @Override
            public void onFolderSelect(PlaylistEntry entry) {
                // The entry's label is used as the parent directory; the parent-folder entry
                // carries the current path as its label.
                final String label = entry.getLabel();
                CreateFolderDialog dialog = new CreateFolderDialog();

                dialog.setListener(new CreateFolderDialog.FolderNameListener() {
                    @Override
                    public void onFolderNameEntered(String name) {
                        File file = new File(label+"/"+name);
                        // mkdirs returns false if the folder exists or can't be made, and then no
                        // row is added. A new folder is inserted at position 1, below the first
                        // row.
                        if (file.mkdirs()) {
                            folderAdapter.insertItem(1, new PlaylistEntry(file));
                        }
                    }
                });
                dialog.show(getFragmentManager(), CreateFolderDialog.TAG);
            }
		});
	}

	@Override
	public void reload() {
		final String folderPath = PreferenceHelper.getCurrentFolderPath(getContext());
		final String cp = PreferenceHelper.getCurrentPath(getContext());

		String path;
		if (folderPath == null && cp.contains("content://")) {
			// setting default folder
			path = AppUtils.getMusicDirPath();
			PreferenceHelper.setCurrentFolderPath(getContext() , path);
		} else if (folderPath == null) {
			path = cp;
		} else {
			path = folderPath;
		}

		loadFolder(path);
		// Runs right after the scan starts, so it works on whatever the adapter still holds;
		// onScanFinished scrolls again once the new entries are in.
		refreshFolder();
	}

	@Override
	public void scrollToPlayingTrack() {
		if (mainService != null) {
			if (mainService.getCurrentTrack() != null) {
				scrollToTrack(mainService.getCurrentTrack());
			}
		}
	}

    private void scrollToTrack(Track track) {
        if (activity != null && mainService != null) {
            if (track != null && mainService.isPlayingTrack(track)) {
                if (folderAdapter != null) {
                    // score maps the track to a row index, with -1 meaning no match. The scroll
                    // target adds getFolderOffset for that row, while setSelectedFolder gets the
                    // bare index.
                    int folder = folderAdapter.score(track);

                    if (folder != -1) {
                        folderAdapter.setSelectedFolder(folder);
                        scrollToItem(folder + folderAdapter.getFolderOffset(folder));
                    }
                }
            }
        }
    }

	private void refreshFolder() {
		if (mainService != null) {
            scrollToTrack(mainService.getCurrentTrack());
		}
	}

	@Override
	public void onBecomeInvisible() {
		super.onBecomeInvisible();
		if (activity != null) {
			// Stops scanning the folder once the tab is hidden.
			cancelCurrentScan();
		}
	}

	@Override
	void loadNextPage() {

	}

	@Override
	public void onPlaybackStart() {
		if (folderAdapter != null) {
			if (recyclerView != null) {
				// Posting defers the redraw to the RecyclerView's message queue, so it runs on the
				// UI thread after the current callback.
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						folderAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}


	@Override
	public void onPlaybackPause() {
		if (folderAdapter != null) {
			if (recyclerView != null) {
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						folderAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	@Override
	public void onPlaybackStop() {
		if (folderAdapter != null) {
			// On stop the adapter shows its failure dialog before the rows are redrawn.
			folderAdapter.showFailedDialog();
			folderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public TrackScorer getPageSource() {
		// The folder adapter serves as both the TrackScorer and the list adapter.
		return folderAdapter;
	}

    @Override
    protected HeaderFooterAdapter<PlaylistEntry, RecyclerView.ViewHolder> getTrackAdapter() {
        return folderAdapter;
    }

	@Override
	protected void reloadData() {
		if (folderAdapter != null) {
			folderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		if (folderAdapter != null) {
            // Dropping the adapter makes the next scan build a fresh one for the new views.
            folderAdapter.clearItems();
            folderAdapter = null;
        }

		super.onDestroyView();
	}

	@Override
	protected void onTrackDeleted() {
		// A deleted track triggers a full rescan of the current folder.
		reload();
	}
}
