/*
 * Music set item read from JSON through Gson field annotations and passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must use the same field
 * order. Equality and hashing rest on id alone. getOptimalImg picks the best available image
 * address among the three stored ones.
 */
package com.app.model.musicset;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusicSetBean implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor when Android unparcels them.
     */
    public static final Creator<MusicSetBean> CREATOR = new Creator<MusicSetBean>() {
        @Override
        public MusicSetBean createFromParcel(Parcel source) {
            return new MusicSetBean(source);
        }

        @Override
        public MusicSetBean[] newArray(int size) {
            return new MusicSetBean[size];
        }
    };

    @Expose
    @SerializedName("id")
    private Long id = 0L;

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("tracksCount")
    private Integer tracksCount = 0;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl = "";

    @Expose
    @SerializedName("smallImageUrl")
    private String smallImageUrl = "";

    @Expose
    @SerializedName("imageUrlTop917")
    private String imageUrlTop917 = "";

    /**
     * The JSON key displayTitlePage is stored under this differently named field.
     */
    @Expose
    @SerializedName("displayTitlePage")
    private Boolean isTitleShow = true;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, name, tracksCount,
     * imageUrl, imageUrlTop917, smallImageUrl, then the title flag as a string. The image fields
     * here follow a different order from their declarations, so a change must be made on both
     * sides together.
     */
    public MusicSetBean(Parcel parcelIn) {
        id = parcelIn.readLong();
        name = parcelIn.readString();
        tracksCount = parcelIn.readInt();
        imageUrl = parcelIn.readString();
        imageUrlTop917 = parcelIn.readString();
        smallImageUrl = parcelIn.readString();
        // The flag travels as text: "true" parses back to true and any other string to false.
        isTitleShow = Boolean.parseBoolean(parcelIn.readString());
    }

    /**
     * Only id is set, and the other fields keep their declared defaults, such as empty strings and
     * a title shown.
     */
    public MusicSetBean(Long id) {
        this.id = id;
    }

    public MusicSetBean(Long id,
                        String name,
                        Integer tracksCount,
                        String imageUrl,
                        String smallImageUrl,
                        String imageUrlTop917,
                        Boolean isTitleShow) {
        this.id = id;
        this.name = name;
        this.tracksCount = tracksCount;
        this.imageUrl = imageUrl;
        this.smallImageUrl = smallImageUrl;
        this.imageUrlTop917 = imageUrlTop917;
        this.isTitleShow = isTitleShow;
    }

    public boolean isTitleShow() {
        return isTitleShow;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Integer getTracksCount() {
        return tracksCount;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    /**
     * Takes the first of imageUrlTop917, imageUrl and smallImageUrl that StringUtils.isEmpty does
     * not report as empty. For example, an empty imageUrlTop917 with a set imageUrl returns
     * imageUrl, and when all three are empty the result is "".
     */
    public String getOptimalImg() {
        if (!StringUtils.isEmpty(imageUrlTop917)) {
            return imageUrlTop917;
        } else if (!StringUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else if (!StringUtils.isEmpty(smallImageUrl)) {
            return smallImageUrl;
        } else {
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcelOut, int i) {
        // Nulls are written as defaults (0, "" or "true"), so the reading constructor always finds
        // a value of the expected type. A null field therefore comes back as that default after a
        // round trip.
        parcelOut.writeLong(id == null ? 0 : id);
        parcelOut.writeString(name == null ? "" : name);
        parcelOut.writeInt(tracksCount == null ? 0 : tracksCount);
        parcelOut.writeString(imageUrl == null ? "" : imageUrl);
        parcelOut.writeString(imageUrlTop917 == null ? "" : imageUrlTop917);
        parcelOut.writeString(smallImageUrl == null ? "" : smallImageUrl);
        parcelOut.writeString(isTitleShow == null ? "true" : String.valueOf(isTitleShow));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final MusicSetBean other = (MusicSetBean) obj;

        // Two beans are equal when their ids match, and two null ids also count as a match,
        // whatever their names or images. hashCode below uses the same id, keeping the two
        // consistent.
        if (this.id == null ? other.getId() != null : !this.id.equals(other.getId())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
