package app.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.attrs.AudioFileInfo;
import app.common.NetworkUtils;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2FrameSet;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Locale;

import net.solnoto.core.model.Track;

public class TrackFileUtils {

    @Nullable
    public static Track createTrackFromUri(Uri uri) {
        try {
            Track track;
            if (uri.getScheme() != null && uri.getScheme()
                    .equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                track = TrackDatabase.getInstance().getTrackFromUri(uri);
            } else {
                track = new Track(3);
                File file = new File(uri.getPath());
                track.setName(file.getName());
                track.setPath(file.getPath());
            }
            return track;
        } catch (Exception e) {
            return null;
        }
    }

    public static Track loadTrackFromFile(Uri uri, File file, File creationTimeFile) {
        Track track = null;
        try {
            track = createTrackFromUri(uri);

            if (track == null) {
                return null;
            }

            AudioFileInfo audioFile = new AudioFileInfo(file.getAbsolutePath());
            if (!audioFile.isValid()) {
                return null;
            }

            track.setTitle(audioFile.getTitle());
            track.setSize(String.format(Locale.getDefault(), "%.0f", (float) file.length() / (float) (1024 * 1024)));
            if (!TextUtils.isEmpty(audioFile.getArtist())) {
                track.getArtist().setName(audioFile.getArtist());
            }

            if (!TextUtils.isEmpty(audioFile.getDuration())) {
                track.setDuration(track.parseDuration(audioFile.getDuration()));
            }

            track.setId(getTrackIdFromFile(file.getAbsolutePath()));
            track.setCreationTime(getCreationTimeString(creationTimeFile));

            if (TextUtils.isEmpty(track.getFilePath())) {
                return null;
            }

            return track;

        } catch (Exception e) {
        }

        return null;
    }

    private static String getCreationTimeString(File file) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path path = Paths.get(file.getAbsolutePath());
            BasicFileAttributes attrs = Files.readAttributes(path, BasicFileAttributes.class);
            return String.valueOf(attrs.creationTime().toMillis());
        } else {
            return String.valueOf(file.lastModified());
        }
    }

    private static long readNegatedDuration(String artist) {
        long result;
        try {
            result = -NetworkUtils.getDuration(artist);
        } catch (Exception e) {
            result = -1L;
        }
        return result;
    }

    // Falls back to a negative id derived from the file when no id tag is present
    public static long getTrackIdFromFile(String path) {
        String metaContent = "";
        try {
            long id;
            metaContent = readTrackIdTag(new Mp3File(path, false));
            id = Long.parseLong(metaContent);

            return id;
        } catch (Exception e) {

        }

        long duration = -1;
        try {
            duration = readNegatedDuration(path);
        } catch (Exception e) {
        }

        return duration;
    }

    // The id is stored in a TXXX frame as "\0ZN\0<id>"
    private static String readTrackIdTag(Mp3File audioFile) {
        try {
            if (audioFile.getId3v2Tag() == null) {
                return "";
            }

            if (audioFile.getId3v2Tag().getFrameSets().get("TXXX") != null) {
                ID3v2FrameSet frame = audioFile.getId3v2Tag().getFrameSets().get("TXXX");
                ID3v2Frame meta = frame.getFrames().get(0);
                byte[] data = meta.getData();
                String content = new String(data);
                String[] arr = content.split("\u0000");

                if (!arr[2].isEmpty() && arr[2].matches("\\d+")) {
                    String trackIdInString = arr[2];
                    if (arr[1].equals("ZN")) {
                        return trackIdInString;
                    }
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static void writeTrackIdTag(Mp3File audioFile, Track track) {
        try {
            String content = "\u0000ZN\u0000" + track.getId();
            ID3v2 metaData = new ID3v24Tag();
            metaData.setTitle(track.getTitle());
            metaData.setArtist(track.getArtist().getName());

            ID3v2FrameSet metaContentFrame = new ID3v2FrameSet("TXXX");
            ID3v2Frame userStringFrame = new ID3v2Frame("TXXX", content.getBytes());
            metaContentFrame.addFrame(userStringFrame);
            metaData.getFrameSets().put("TXXX", metaContentFrame);

            audioFile.setId3v2Tag(metaData);
        } catch (Exception e) {
        }
    }
}
