package com.p74.player.misc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The device's media store (authority {@code media}), which Robolectric lacks: its audio table lists
 * the WAV files on the external storage as a device's media scanner indexes them (path, title,
 * artist from the file name "Artist - Title.wav", duration from the WAV header, size, music flag),
 * and a query filters and orders them as the media provider's SQL does.
 */
public class ScanMediaStore extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT,"
                + " duration INTEGER, _size INTEGER, is_music INTEGER, date_modified INTEGER)");
        index(Environment.getExternalStorageDirectory(), db);
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static void index(File folder, SQLiteDatabase db) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                index(file, db);
            } else if (file.getName().endsWith(".wav")) {
                String name = file.getName().substring(0, file.getName().length() - 4);
                String[] artistTitle = name.split(" - ", 2);
                ContentValues row = new ContentValues();
                row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
                row.put(MediaStore.Audio.Media.ARTIST, artistTitle.length == 2 ? artistTitle[0] : "<unknown>");
                row.put(MediaStore.Audio.Media.TITLE, artistTitle.length == 2 ? artistTitle[1] : name);
                row.put(MediaStore.Audio.Media.DURATION, durationMillis(file));
                row.put(MediaStore.Audio.Media.SIZE, file.length());
                row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
                row.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
                db.insertOrThrow("audio", null, row);
            }
        }
    }

    /** Data bytes over bytes a second, from a plain 44-byte WAV header. */
    private static long durationMillis(File wav) {
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] header = new byte[44];
            in.readFully(header);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            return b.getInt(40) * 1000L / b.getInt(28);
        } catch (IOException e) {
            return 0;
        }
    }

    /** Writes a silent 8 kHz, 8-bit mono WAV of the given length, as a recorded song would be put on the device. */
    static File writeWav(File file, int seconds) throws IOException {
        file.getParentFile().mkdirs();
        int data = 8000 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            byte[] silence = new byte[data];
            java.util.Arrays.fill(silence, (byte) 128);
            out.write(silence);
        }
        return file;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
