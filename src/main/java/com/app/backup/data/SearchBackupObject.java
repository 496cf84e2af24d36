/*
 * Holds the saved search strings as a backup item of type 2; toString writes "Search: " and then
 * each string on its own line, with a null entry written as "null".
 */
package com.app.backup.data;

import com.app.backup.data.BackupObject;

public final class SearchBackupObject implements BackupObject {
    private static final long serialVersionUID = -1325971630058246897L;

    private final String[] mSearchList;

    public SearchBackupObject(final String [] searchList) {
        mSearchList = searchList;
    }

    @Override
    public int getBackupType() {
        return 2;
    }

    public String[] getSearchList() {
        return mSearchList;
    }

    @Override
    public String toString() {
        final StringBuilder data = new StringBuilder("Search: ");
        for(String orb : mSearchList){
            data.append(orb);
            data.append("\n");
        }
        return data.toString();
    }
}
