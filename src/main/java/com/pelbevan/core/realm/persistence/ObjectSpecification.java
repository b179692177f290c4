package com.pelbevan.core.realm.persistence;

/**
 * ObjectSpecification
 * The master interface for all the specification returning single based objects
 */
public interface ObjectSpecification<T> {
}
