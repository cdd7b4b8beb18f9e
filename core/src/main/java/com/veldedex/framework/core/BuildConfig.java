package com.veldedex.framework.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.veldedex.framework.core";
  public static final String BUILD_TYPE = "debug";
}
