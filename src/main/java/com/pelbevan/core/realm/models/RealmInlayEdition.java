/*
 * Realm-persisted inlay edition keyed by a string id and tied to its definition and edition by
 * numeric ids, with a publication date, name and type that Realm requires to be non-null.
 */
package com.pelbevan.core.realm.models;

import com.pelbevan.core.realm.persistence.RealmDeletable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class RealmInlayEdition extends RealmObject implements
		RealmDeletable {

	@PrimaryKey
	private String id;

	/**
	 * Stored as plain ids, not links, so deleting this row leaves the referenced definition and
	 * edition untouched, and the reverse holds too.
	 */
	private long editionDefId;

	private long editionId;

	/**
	 * Required strings make Realm reject null, so the date, name and type must all be set before
	 * the object is stored.
	 */
	@Required
	private String publicationDate;

	@Required
	private String name;

	@Required
	private String type;

	public RealmInlayEdition() {

	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getEditionDefId() {
		return this.editionDefId;
	}

	public void setEditionDefId(long editionDefId) {
		this.editionDefId = editionDefId;
	}

	public long getEditionId() {
		return this.editionId;
	}

	public void setEditionId(long editionId) {
		this.editionId = editionId;
	}

	public String getPublicationDate() {
		return this.publicationDate;
	}

	public void setPublicationDate(String publicationDate) {
		this.publicationDate = publicationDate;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// RealmDeletable
	@Override
	public void deleteFromRealmCascade() {

		// Delete object & remove from DB
		if (this.isManaged()) {
			// No child lists exist here, so only this row is removed, and only when the object is
			// managed.
			this.deleteFromRealm();
		}
	}

}
