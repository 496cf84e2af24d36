/*
 * Marks a serializable backup item that reports its backup type as an int.
 */
package com.app.backup.data;

import java.io.Serializable;

public interface BackupObject extends Serializable{
    int getBackupType();
}
