/*
 * Build-time constants for the payment library: its package name, a release build with debugging
 * off, and version fields.
 */
package unnamed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class PayBuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.libPay";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "";
    public static final int VERSION_CODE = -1;
}
