package com.app.tools;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Finds the storage volume that a folder lies on, for a plain file path or for a document tree
 * URI of the external storage provider.
 */
public final class StoragePathUtils {

    private static final String PRIMARY_VOLUME = "primary";
    private static final String STORAGE_DIR = "/storage/";

    private StoragePathUtils() {
    }

    /**
     * The root of the volume that the document tree lies on: the shared external storage for
     * the "primary" volume, /storage/&lt;volume id&gt; for a removable one. Throws
     * IllegalArgumentException when the URI is not a document tree URI.
     */
    public static String getRootFromUri(Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = documentId.indexOf(':');
        String volumeId = colon >= 0 ? documentId.substring(0, colon) : documentId;
        if (PRIMARY_VOLUME.equalsIgnoreCase(volumeId)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return STORAGE_DIR + volumeId;
    }

    /**
     * The root of the volume that the file path lies on: the shared external storage when the
     * path is inside it, /storage/&lt;volume&gt; for another mounted volume, the path itself
     * otherwise.
     */
    public static String getStorageRootPath(String path) {
        String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        String absolutePath = new File(path).getAbsolutePath();
        if (absolutePath.equals(externalRoot) || absolutePath.startsWith(externalRoot + File.separator)) {
            return externalRoot;
        }
        if (absolutePath.startsWith(STORAGE_DIR)) {
            int end = absolutePath.indexOf(File.separatorChar, STORAGE_DIR.length());
            return end < 0 ? absolutePath : absolutePath.substring(0, end);
        }
        return absolutePath;
    }
}
