/*
 * Realm-persisted reference to one edition document, holding its definition id, document id, URL
 * and publication date string.
 */
package com.pelbevan.core.realm.models;

import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;

public class RealmEditionDoc extends RealmObject implements
		RealmDeletable {

	/**
	 * Ids are plain longs rather than Realm links, and the class has no primary key, so several
	 * rows with the same ids can be stored.
	 */
	private long editionDefId;// id

	private long editionDocId;// id

	private String editionDocUrl;

	private String publicationDate;

	public RealmEditionDoc() {

	}

	public long getEditionDefId() {
		return this.editionDefId;
	}

	public void setEditionDefId(long editionDefId) {
		this.editionDefId = editionDefId;
	}

	public long getEditionDocId() {
		return this.editionDocId;
	}

	public void setEditionDocId(long editionDocId) {
		this.editionDocId = editionDocId;
	}

	public String getEditionDocUrl() {
		return this.editionDocUrl;
	}

	public void setEditionDocUrl(String editionDocUrl) {
		this.editionDocUrl = editionDocUrl;
	}

	public String getPublicationDate() {
		return this.publicationDate;
	}

	public void setPublicationDate(String publicationDate) {
		this.publicationDate = publicationDate;
	}

	// RealmDeletable
	@Override
	public void deleteFromRealmCascade() {

		// Delete object & remove from DB
		if (this.isManaged()) {
			// With no child lists, the cascade only removes this row, and it is skipped when the
			// object is unmanaged and has no row.
			this.deleteFromRealm();
		}

	}

}
