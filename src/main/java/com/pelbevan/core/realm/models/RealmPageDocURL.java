package com.pelbevan.core.realm.models;

import com.pelbevan.core.realm.models.enums.RealmPageDocUrlDownloadStatus;
import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One downloadable file of a page (page PDF, thumbnail, zip), keyed by "<date>.<pageDocId>.<key>".
 * It records where the file was saved and how its download went.
 */
public class RealmPageDocURL extends RealmObject implements RealmDeletable {

	@PrimaryKey
	private String id;

	private int pageDocId;

	private int width;

	private int height;

	private String docType;

	private String url;

	/**
	 * The page doc URL key, a PageDocUrlKey name.
	 */
	private String key;

	/**
	 * Holds the enum's toString text rather than the enum, since the field is persisted as a
	 * string.
	 */
	private String downloadStatus;

	private String downloadedLocationPath;

	/**
	 * New entries start as notStarted.
	 */
	public RealmPageDocURL() {
		this.setDownloadStatus(RealmPageDocUrlDownloadStatus.notStarted);
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPageDocId() {
		return this.pageDocId;
	}

	public void setPageDocId(int pageDocId) {
		this.pageDocId = pageDocId;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getDocType() {
		return this.docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public RealmPageDocUrlDownloadStatus getDownloadStatus() {
		return RealmPageDocUrlDownloadStatus.valueOf(this.downloadStatus);
	}

	/**
	 * The status must not be null.
	 */
	public void setDownloadStatus(RealmPageDocUrlDownloadStatus downloadStatus) {
		this.downloadStatus = downloadStatus.toString();
	}

	public String getDownloadedLocationPath() {
		return this.downloadedLocationPath;
	}

	public void setDownloadedLocationPath(String downloadedLocationPath) {
		this.downloadedLocationPath = downloadedLocationPath;
	}

	/**
	 * Copies every field but the id from other into this; callers match entries by id first.
	 */
	public void clone(RealmPageDocURL other) {
		this.setPageDocId(other.getPageDocId());
		this.setWidth(other.getWidth());
		this.setHeight(other.getHeight());
		this.setDocType(other.getDocType());
		this.setUrl(other.getUrl());
		this.setKey(other.getKey());
		this.setDownloadStatus(other.getDownloadStatus());
		this.setDownloadedLocationPath(other.getDownloadedLocationPath());
	}

	// RealmDeletable
	@Override
	public void deleteFromRealmCascade() {

		// Delete object & remove from DB
		if (this.isManaged()) {
			this.deleteFromRealm();
		}
	}
}
