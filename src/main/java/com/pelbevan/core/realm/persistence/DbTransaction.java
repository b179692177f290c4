package com.pelbevan.core.realm.persistence;

import io.realm.Realm;

/**
 * DbTransaction
 * Package-private transaction type run through the repository's executeTransaction method
 */
abstract class DbTransaction implements Realm.Transaction {
}
