/*
 * Realm-persisted wrapper with no primary key, holding a list of RealmEditionDoc rows; deleting it
 * cascades to the list before removing the wrapper itself.
 */
package com.pelbevan.core.realm.models;

import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmEditionDocs extends RealmObject implements
		RealmDeletable {

	private RealmList<RealmEditionDoc> editionDocs;

	public RealmEditionDocs() {

	}

	public RealmList<RealmEditionDoc> getEditionDocs() {
		return this.editionDocs;
	}

	public void setEditionDocs(RealmList<RealmEditionDoc> editionDocs) {
		this.editionDocs = editionDocs;
	}

	// RealmDeletable
	@Override
	public void deleteFromRealmCascade() {

		// Delete list & remove from DB
		RealmUtil.deleteRealmElementsFromListCascade(this.editionDocs);

		// Delete object & remove from DB
		if (this.isManaged()) {
			// Deletes itself last, once the documents in the list have been passed to the cascade
			// helper.
			this.deleteFromRealm();
		}
	}

}
