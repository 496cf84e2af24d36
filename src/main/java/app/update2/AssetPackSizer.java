/*
 * Measures the disk space used by the assetpacks folder under the app's private files directory by
 * adding up file lengths recursively.
 */
package app.update2;

import android.content.Context;

import java.io.File;

final class AssetPackSizer {

    private final Context context;

    AssetPackSizer(Context context) {
        this.context = context;
    }

    // Sums the sizes of all files below the given file, recursing into directories
    private static long computeSize(File file) {
        long result = 0;
        if (!file.isDirectory()) {
            // File.length() gives 0 for a path that does not exist, so a missing assetpacks folder
            // has size 0.
            return file.length();
        } else {
            File[] files = file.listFiles();
            // listFiles returns null when a directory can't be read, and that directory then
            // counts as 0.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    result += computeSize(files[i]);
                }
            }
            return result;
        }
    }

    final long getSize() {
        return computeSize(new File(context.getFilesDir(), "assetpacks"));
    }
}
