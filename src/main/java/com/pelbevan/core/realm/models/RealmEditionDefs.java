/*
 * Realm-persisted group of RealmEditionDef rows under one newspaper name, which is the primary
 * key, so at most one group is stored per name.
 */
package com.pelbevan.core.realm.models;

import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmEditionDefs extends RealmObject implements
		RealmDeletable {

	@PrimaryKey
	private String newspaperName;

	private RealmList<RealmEditionDef> editionDefs;

	/**
	 * Creates an empty list so a new unmanaged instance does not start with a null list.
	 */
	public RealmEditionDefs() {

		this.editionDefs = new RealmList<>();
	}

	public String getNewspaperName() {
		return this.newspaperName;
	}

	public void setNewspaperName(String newspaperName) {
		this.newspaperName = newspaperName;
	}

	public RealmList<RealmEditionDef> getEditionDefs() {
		return this.editionDefs;
	}

	public void setEditionDefs(RealmList<RealmEditionDef> editionDefs) {
		this.editionDefs = editionDefs;
	}

	// RealmDeletable
	@Override
	public void deleteFromRealmCascade() {

		// Delete list & remove from DB
		RealmUtil.deleteRealmElementsFromListCascade(this.editionDefs);

		// Delete object & remove from DB
		if (this.isManaged()) {
			// The child definitions go to the cascade helper first, since this object's fields
			// cannot be read once it is deleted.
			this.deleteFromRealm();
		}
	}

}
