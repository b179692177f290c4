/*
 * Returns the first UserPreferences row, or null if none exists. RealmRepository seeds such a row
 * when the database file is first created, so a row is normally there to find.
 */
package com.pelbevan.core.realm.persistence.specification;

import com.meldelio.Meldelio;
import com.pelbevan.core.realm.models.UserPreferences;
import com.pelbevan.core.realm.persistence.RealmObjectSpecification;

import io.realm.Realm;

public class UserPreferenceSpecification implements RealmObjectSpecification<UserPreferences> {

    @Override
    public UserPreferences toRealmResult(Realm realm) {
        Meldelio.evaluateEvent(this, "toRealmResult", new Object[]{realm});
        return  realm
            .where(UserPreferences.class)
            .findFirst();
    }
}
