/*
 * Holds an artist's identity, biography and image and passes between components as a Parcelable.
 * Name-like setters ignore blank values and the literal text "null" in any case, so fields keep
 * their previous value, initially an empty string. getBestName picks the first non-blank of
 * display name, alias, nickname and name. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.app.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.AppUtils;

public class Artist implements Parcelable {

	/**
	 * Public, so it can be assigned directly without the null check in setBio.
	 */
	public String bio = "";
	private Long id = 0L;
	private String imageUrl = "";
	private String name = "";
	private String nickname = "";
	private String alias = "";
	private String displayName = "";
	private String url = "";

	public Artist() {
	}

	/**
	 * Reading order must match writeToParcel: id, bio, name, nickname, alias, imageUrl,
	 * displayName. Going through the setters means a parcelled blank or "null" name is dropped
	 * again.
	 */
	public Artist(Parcel parcel) {
		setId(parcel.readLong());
		setBio(parcel.readString());
		setName(parcel.readString());
		setNickname(parcel.readString());
		setAlias(parcel.readString());
		setImageUrl(parcel.readString());
		setDisplayName(parcel.readString());
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		// Example: passing "NULL" leaves the current display name unchanged.
		if (!AppUtils.isBlank(displayName) && !displayName.equalsIgnoreCase("null")) {
			this.displayName = displayName;
		}
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		// Unlike the name setters, an empty bio is accepted; only null is ignored.
		if (bio != null) {
			this.bio = bio;
		}
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (!AppUtils.isBlank(name) && !name.equalsIgnoreCase("null")) {
			this.name = name;
		}
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		if (!AppUtils.isBlank(nickname) && !nickname.equalsIgnoreCase("null")) {
			this.nickname = nickname;
		}
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		if (!AppUtils.isBlank(alias) && !alias.equalsIgnoreCase("null")) {
			this.alias = alias;
		}
	}

	/**
	 * Example: with display name and alias blank and nickname "dj", the result is "dj"; if all are
	 * blank, name is returned even when empty.
	 */
	public String getBestName() {
		if (!AppUtils.isBlank(getDisplayName())) {
			return getDisplayName();
		} else if (!AppUtils.isBlank(getAlias())) {
			return getAlias();
		} else if (!AppUtils.isBlank(getNickname())) {
			return getNickname();
		} else {
			return getName();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields written here must stay in step with the parcel constructor; url is not part of
		// the parcel.
		dest.writeLong(getId());
		dest.writeString(getBio());
		dest.writeString(getName());
		dest.writeString(getNickname());
		dest.writeString(getAlias());
		dest.writeString(getImageUrl());
		dest.writeString(getDisplayName());
	}

	public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
		public Artist createFromParcel(Parcel pc) {
			return new Artist(pc);
		}

		public Artist[] newArray(int size) {
			return new Artist[size];
		}
	};
}
