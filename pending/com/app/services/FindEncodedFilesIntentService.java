/*
 * Background job that scans a folder named in the work intent, decodes each found file into a
 * temporary copy, parses it into a track and records it in the track database. When at least one
 * track is newly added, it shows a toast with the count. onCreate builds the component and injects
 * this service, which supplies the temp-file store the scan depends on. Each folder path is
 * handled at most once per service instance, tracked in a set of processed paths.
 */
package com.app.services;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.JobIntentService;

import com.app.AppLogger;
import com.app.StringUtils;
import com.app.Track;
import com.app.services.di.component.DaggerFindEncodedFilesComponent;
import com.app.services.di.component.FindEncodedFilesComponent;
import com.app.tools.FileScanner;
import com.app.tools.TempFileManager;
import app.core.TrackDatabase;
import com.app.tools.TrackParser;
import com.p74.player.R;

import javax.inject.Inject;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FindEncodedFilesIntentService extends JobIntentService {

    private static final String TAG = FindEncodedFilesIntentService.class.getName();

    /**
     * Built and used for injection in onCreate, then dropped in onDestroy.
     */
    private FindEncodedFilesComponent syncer;

    private TempFileManager fileStore;

    /**
     * Lives only as long as this service object, so a new instance will scan the same path again.
     */
    private Set<String> processedPaths = new HashSet<>();

    /**
     * Called during syncer.inject in onCreate; scanFolder needs this store, so work must not run
     * before onCreate.
     */
    @Inject
    public void setFileStore(TempFileManager fileStore) {
        this.fileStore = fileStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSyncer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncer = null;
    }

    private void initSyncer() {
        syncer = DaggerFindEncodedFilesComponent.builder().build();
        syncer.inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String path = intent.getStringExtra("EXTRA_FOLDER_PATH");
        // Paths that StringUtils treats as empty, and paths already handled by this instance, are
        // skipped.
        if (StringUtils.isEmpty(path) || processedPaths.contains(path)) {
            return;
        }
        AppLogger.log(TAG, "onHandleIntent: path = " + path);
        // The path is marked before scanning, so if the scan fails this instance will not retry
        // it.
        processedPaths.add(path);
        scanFolder(path);
    }

    private void scanFolder(String path) {
        File folder = new File(path);
        int count = 0;
        FileScanner fileScanner = new FileScanner();
        for (File file : fileScanner.scan(folder)) {
            File test = null;
            try {
                // The file is parsed from its decoded temporary copy, while the track is keyed by
                // the original path as a URI.
                test = fileStore.decodeToTemp(file);
                Track groupTrack = TrackParser.parse(Uri.parse(file.getPath()), test);
                if (groupTrack != null) {
                    boolean isLocal = TrackDatabase.getInstance().isLocal(file.getAbsolutePath(), Uri.parse(file.getPath()).toString());
                    boolean hasTrackInDB = TrackDatabase.getInstance().contains(groupTrack);
                    AppLogger.log(TAG, groupTrack.getFullName() + " is local " + groupTrack.getLocalPath() + " " + isLocal);
                    // A track that is neither local nor stored is added and counted; a stored
                    // track is updated; a local but unstored track is left alone. Example: three
                    // new files and one known file give count 3 and one update.
                    if (!isLocal && !hasTrackInDB) {
                        TrackDatabase.getInstance().add(groupTrack);
                        count++;
                    } else if (hasTrackInDB) {
                        TrackDatabase.getInstance().update(groupTrack);
                    }
                }
            } catch (Exception e) {
                AppLogger.logError(this, e);
            } finally {
                // Runs even when parsing or a database call throws, so each temporary copy is
                // deleted. The error is logged and the loop goes on to the next file.
                if (test != null) {
                    fileStore.deleteTemp(test.getName());
                }
            }
        }
        if (count > 0) {
            // The message joins a prefix, a pluralized verb, the count and a pluralized noun, with
            // pluralize choosing among three forms by count.
            String message = StringUtils.getContext().getString(R.string.found_tracks) +
                    StringUtils.pluralize(count, R.string.found, R.string.founds, R.string.founds2) +
                    " " + count +
                    StringUtils.pluralize(count, R.string.e_track, R.string.e_tracks, R.string.e_tracks2);
            StringUtils.showToast(message, false);
        }
    }
}
