/*
 * Checked exceptions for backup failures, each carrying an integer code read through getCode. The
 * nested subclasses fix the code: 5 for a failure tied to a list of sessions with a message and an
 * optional token, and 8 for a failure with a title and detail.
 */
package app.backup.error;

import androidx.annotation.NonNull;

import app.auth.model.SessionInfo;

import java.util.List;

public class BackupException extends Exception {
    public int getCode() {
        return code;
    }

    private int code;

    public BackupException(int code) {
        this.code = code;
    }

    public static class BatchBackupException extends BackupException {
        private final List<SessionInfo> items;
        private final String message;

        /**
         * This form leaves token null; the three-argument form delegates here and then sets it.
         */
        public BatchBackupException(@NonNull List<SessionInfo> items, @NonNull String message) {
            super(5);
            this.items = items;
            this.message = message;
        }

        public List<SessionInfo> getItems() {
            return items;
        }

        public String getMessageText() {
            return message;
        }

        /**
         * The token that may end the listed sessions; null when the reply carried none.
         */
        private String token;

        public BatchBackupException(@NonNull List<SessionInfo> items, @NonNull String message, String token) {
            this(items, message);
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    public static class TitledBackupException extends BackupException {
        @NonNull
        private final String title;

        @NonNull
        private final String detail;

        public TitledBackupException(@NonNull String title, @NonNull String detail) {
            super(8);
            this.title = title;
            this.detail = detail;
        }

        @NonNull
        public String getDetail() {
            return detail;
        }

        @NonNull
        public String getTitle() {
            return title;
        }
    }
}
