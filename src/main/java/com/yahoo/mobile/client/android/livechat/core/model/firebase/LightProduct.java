/*
 * Holds one product entry (image, link, price, text and time) read from a snapshot during
 * construction, so every instance is already filled.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import android.nfc.FormatException;

import com.google.firebase.database.DataSnapshot;
import com.yahoo.mobile.client.android.livechat.core.DataSnapshotUtils;

public class LightProduct extends FireBaseModel {

	private String image;
	private String link;
	private String price;
	private String message;
	private long time;

	/**
	 * Because filling happens in the constructor, a FormatException aborts creation and no
	 * half-filled object is returned.
	 */
	public LightProduct(String path, DataSnapshot dataSnapshot) throws FormatException {
		super(path);
		fillFromDataSnapshot(dataSnapshot);
	}

	@Override
	public void fillFromDataSnapshot(DataSnapshot dataSnapshot) throws FormatException {
		// Snapshot keys differ from field names: imgUrl is the image, itemUrl the link, and text
		// the message.
		image = DataSnapshotUtils.getString(dataSnapshot, "imgUrl");
		link = DataSnapshotUtils.getString(dataSnapshot, "itemUrl");
		price = DataSnapshotUtils.getString(dataSnapshot, "price");
		message = DataSnapshotUtils.getString(dataSnapshot, "text");
		time = DataSnapshotUtils.getLong(dataSnapshot, "time");
	}

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}

	public String getMessage() {
		return message;
	}

	public String getPrice() {
		return price;
	}

	public long getTime() {
		return time;
	}

	@Override
	public String toString() {
		// The message field is labelled bg_message_light in this text.
		return "LightProduct{" +
				"path=\'" + path + '\'' +
				", image=\'" + image + '\'' +
				", link=\'" + link + '\'' +
				", price=\'" + price + '\'' +
				", bg_message_light=\'" + message + '\'' +
				", time=" + time +
				'}';
	}
}
