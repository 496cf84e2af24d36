package com.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user walk the file system folder by folder and pick one, where no document tree
 * picker exists. Each folder shows its sub-folders and a ".." entry to its parent.
 */
public class FolderPickerDialog {

    /**
     * Told about the folder the user picked.
     */
    public interface FolderSelectListener {
        void onFolderSelected(String folderPath);
    }

    private static final String PARENT_ENTRY = "..";

    private final Context context;
    private final FolderSelectListener listener;
    private boolean selectMode;
    private AlertDialog dialog;

    public FolderPickerDialog(Context context, FolderSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * In select mode the dialog offers a button that picks the folder being shown.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Shows the content of the folder at folderPath, replacing the folder shown before.
     */
    public void onFolderSelected(final String folderPath) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final File folder = new File(folderPath);
        final List<String> entries = new ArrayList<>();
        if (folder.getParentFile() != null) {
            entries.add(PARENT_ENTRY);
        }
        File[] children = folder.listFiles();
        if (children != null) {
            List<String> names = new ArrayList<>();
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    names.add(child.getName());
                }
            }
            String[] sorted = names.toArray(new String[0]);
            Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
            entries.addAll(Arrays.asList(sorted));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(folder.getAbsolutePath())
                .setItems(entries.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String entry = entries.get(which);
                        File next = PARENT_ENTRY.equals(entry) ? folder.getParentFile() : new File(folder, entry);
                        onFolderSelected(next.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (selectMode) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onFolderSelected(folder.getAbsolutePath());
                }
            });
        }
        dialog = builder.show();
    }
}
