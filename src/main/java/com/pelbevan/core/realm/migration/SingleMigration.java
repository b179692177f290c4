package com.pelbevan.core.realm.migration;

import io.realm.DynamicRealm;

/**
 * Represents a single database migration. Should have dedicated implementation for every different
 * transformation between 2 subsequent database versions.
 */
public interface SingleMigration {
    /**
     * Transform database (realm) from some version 'x' to version 'x + 1'.
     */
    void migrate(final DynamicRealm realm);
}
