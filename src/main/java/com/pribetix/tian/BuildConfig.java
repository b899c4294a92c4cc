package com.pribetix.tian;

/**
 * com.pribetix.tian 的 自动生成类
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
