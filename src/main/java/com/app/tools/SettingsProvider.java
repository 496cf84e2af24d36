package com.app.tools;

import android.database.MatrixCursor;

/**
 * Settings handed to other processes through content-provider cursors.
 */
public class SettingsProvider {

    /**
     * A cursor of one row and one column ("value") that carries a single value.
     */
    public static class ValueCursor extends MatrixCursor {

        public ValueCursor(String value) {
            super(new String[]{"value"}, 1);
            addRow(new Object[]{value});
        }
    }
}
