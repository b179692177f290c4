/*
 * Declares an empty final class in this package that holds no members.
 */
package com.pelbevan.core.config;

public final class RemoteConfigLoader$$ExternalSyntheticBackport0 {
}
