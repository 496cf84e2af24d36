/*
 * Carries the title, text and picture URL of a Firebase push message and passes them between
 * Android components as a Parcelable. The values come from the message's data map, so a missing
 * key leaves its field null.
 */
package com.app.receivers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;

public class NotificationMessage implements Parcelable {

    private String title;
    private String text;
    private String pictureUrl;

    public NotificationMessage(RemoteMessage remoteMessage) {
        this.text = remoteMessage.getData().get("text");
        this.title = remoteMessage.getData().get("title");
        this.pictureUrl = remoteMessage.getData().get("pictureUrl");
    }

    public NotificationMessage(Parcel parcel) {
        // The array is sized 3 to match the array writeToParcel writes, because readStringArray
        // needs the same length.
        String[] strings = new String[3];
        parcel.readStringArray(strings);
        title = strings[0];
        text = strings[1];
        pictureUrl = strings[2];
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order title, text, pictureUrl must stay in step with the Parcel constructor, which
        // reads by position.
        parcel.writeStringArray(new String[]{title, text, pictureUrl});
    }


    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel parcel) {
            return new NotificationMessage(parcel);
        }

        @Override
        public NotificationMessage[] newArray(int i) {
            return new NotificationMessage[i];
        }
    };
}
