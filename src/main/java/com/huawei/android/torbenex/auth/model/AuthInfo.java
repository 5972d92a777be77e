package com.huawei.android.torbenex.auth.model;

/**
 * The authorisation facts of an update package (the source info of an {@code UpdateFileInfo}).
 */
public class AuthInfo {
}
