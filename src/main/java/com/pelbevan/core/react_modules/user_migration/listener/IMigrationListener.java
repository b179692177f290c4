/*
 * Callback pair through which a migration operation reports its outcome.
 */
package com.pelbevan.core.react_modules.user_migration.listener;

import java.util.Map;

public interface IMigrationListener {
    void success(Map<String, String> data);
    void error(String error, String message);
}
