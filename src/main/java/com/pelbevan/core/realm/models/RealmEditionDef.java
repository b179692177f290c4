/*
 * Realm-persisted edition definition: a row with a long primary key, an optional parent id,
 * subscription and trial flags, sort order, a highlight flag and a list of RealmEdition children.
 * The publication interval is stored as a string and converted to and from PublicationIntervalType
 * by its accessors. shallowCopy copies the scalar fields from another instance, and
 * deleteFromRealmCascade removes the children before the row itself.
 */
package com.pelbevan.core.realm.models;

import com.pelbevan.core.network.rest.enums.PublicationIntervalType;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class RealmEditionDef extends RealmObject implements
		RealmDeletable {

	@PrimaryKey
	private long id;

	/**
	 * Boxed Long so that a missing parent can be stored as null, which a primitive long could not
	 * hold.
	 */
	private Long parentId;// nullable

	@Required
	private String name;

	private boolean isUserSubscribed;

	private boolean isTrialEditionDef;

	private int sort;

	private boolean isHighlighted;

	private RealmList<RealmEdition> editions;

	private boolean isVirtual;

	private long lastUpdated;

	// PublicationIntervalType
	private String publicationIntervalValue;

	/**
	 * Starts with an empty interval string and an empty edition list, so a new unmanaged instance
	 * begins with neither one null.
	 */
	public RealmEditionDef() {

		this.publicationIntervalValue = "";
		this.editions = new RealmList<>();
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getParentId() {
		return this.parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isUserSubscribed() {
		return this.isUserSubscribed;
	}

	/**
	 * True when either flag is set, so a trial definition the user has not subscribed to still
	 * returns true.
	 */
	public boolean isSubscribedOrTrial() {
		return this.isUserSubscribed || this.isTrialEditionDef;
	}

	public void setUserSubscribed(boolean isUserSubscribed) {
		this.isUserSubscribed = isUserSubscribed;
	}

	public boolean isTrialEditionDef() {
		return this.isTrialEditionDef;
	}

	public void setTrialEditionDef(boolean isTrialEditionDef) {
		this.isTrialEditionDef = isTrialEditionDef;
	}

	public int getSort() {
		return this.sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isHighlighted() {
		return this.isHighlighted;
	}

	public void setHighlighted(boolean isHighlighted) {
		this.isHighlighted = isHighlighted;
	}

	public RealmList<RealmEdition> getEditions() {
		return this.editions;
	}

	public void setEditions(RealmList<RealmEdition> editions) {
		this.editions = editions;
	}

	public boolean isVirtual() {
		return this.isVirtual;
	}

	public void setVirtual(boolean isVirtual) {
		this.isVirtual = isVirtual;
	}

	public long getLastUpdated() {
		return this.lastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public PublicationIntervalType getPublicationInterval() {
		return PublicationIntervalType
				.getPublicationInterval(this.publicationIntervalValue);
	}

	/**
	 * Stores the enum's toString form, which getPublicationInterval parses back; a null interval
	 * throws NullPointerException here.
	 */
	public void setPublicationInterval(PublicationIntervalType interval) {
		this.publicationIntervalValue = interval.toString();
	}

	/**
	 * Copies every field except the edition list, including the primary key id, and returns this;
	 * the interval string is copied raw, so no enum conversion happens.
	 */
	public RealmEditionDef shallowCopy(RealmEditionDef other) {

		this.setId(other.getId());
		this.setParentId(other.getParentId());
		this.setName(other.getName());
		this.setUserSubscribed(other.isUserSubscribed());
		this.setTrialEditionDef(other.isTrialEditionDef());
		this.setVirtual(other.isVirtual());
		this.setSort(other.getSort());
		this.setHighlighted(other.isHighlighted());
		this.publicationIntervalValue = other.getPublicationIntervalValue();
		this.setLastUpdated(other.getLastUpdated());

		return this;
	}

	// RealmDeletable
	@Override
	public void deleteFromRealmCascade() {

		// Delete list & remove from DB
		RealmUtil.deleteRealmElementsFromListCascade(this.editions);

		// Delete object & remove from DB
		if (this.isManaged()) {
			// Runs only after the list has been passed to the cascade helper, because a deleted
			// Realm object can no longer be read.
			this.deleteFromRealm();
		}
	}

	private String getPublicationIntervalValue() {
		return this.publicationIntervalValue;
	}
}
