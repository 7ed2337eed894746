/*
 * Holds one category name and carries it through a Bundle as a Parcelable, as in MoreFragment's
 * "listTb" list.
 */
package com.talsalia.taohuatong.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended goods category.
 */
public class TBbean implements Parcelable {
	private final String cate_name;

	public TBbean(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getCate_name() {
		return cate_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The only value written, so createFromParcel reads back exactly one string.
		dest.writeString(cate_name);
	}

	public static final Creator<TBbean> CREATOR = new Creator<TBbean>() {
		@Override
		public TBbean createFromParcel(Parcel source) {
			return new TBbean(source.readString());
		}

		@Override
		public TBbean[] newArray(int size) {
			return new TBbean[size];
		}
	};
}
