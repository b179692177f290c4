package com.pelbevan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.albedor.fp.ste.epaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "N";
  public static final int VERSION_CODE = 1663;
  public static final String VERSION_NAME = "4.4.0";
  // Field from default config.
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  // Field from default config.
  public static final boolean IS_HERMES_ENABLED = true;
}
