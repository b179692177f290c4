package com.pelbevan.core.realm.models;

import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;

/**
 * One meta entry of a page box: a type and its text value, both as the server sent them.
 */
public class RealmPageBoxMeta extends RealmObject implements RealmDeletable {

	private String type;

	private String value;

	public RealmPageBoxMeta() {

	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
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
