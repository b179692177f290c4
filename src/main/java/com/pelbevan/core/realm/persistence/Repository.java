/*
 * Declares the generic storage contract that RealmRepository implements for RealmObject. Every
 * method is generic in U bounded by T, so one repository instance serves each subtype and returns
 * that subtype without a cast at the call site.
 */
package com.pelbevan.core.realm.persistence;

import java.util.List;

public interface Repository<T> {
	public <U extends T> U createOrUpdate(U object);

	public <U extends T> void insert(U item);

	public <U extends T> void insert(List<U> items);

	public <U extends T> void remove(U object);

	public <U extends T> void remove(ListSpecification<U> specification);

	public <U extends T> List<U> query(ListSpecification<U> specification);

	public <U extends T> U queryFirst(ObjectSpecification<U> specification);

	public <U extends DbTransaction> void executeTransaction(U transaction);
}
