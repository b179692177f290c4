package com.pelbevan.core.realm.persistence;

/**
 * ListSpecification
 * Master interface for all the list based specifications
 */
public interface ListSpecification<T> {
}
