package com.pelbevan.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.pelbevan.core";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_CONFIG_FILENAME = "config.json";
  public static final String BASE_SETTINGS_SCREEN_CONFIG_FILENAME = "settings-screen.json";
}
