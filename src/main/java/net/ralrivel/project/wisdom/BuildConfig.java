package net.ralrivel.project.wisdom;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.ralrivel.project.wisdom.sxxyzhxy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YYB-ZHXY-SXXXXY-HCJY";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
