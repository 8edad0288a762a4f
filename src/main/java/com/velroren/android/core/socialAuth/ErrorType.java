/*
 * Two social-auth error categories as plain constants with no attached data.
 */
package com.velroren.android.core.socialAuth;

public enum ErrorType {
    INTERNAL_ERROR,
    NOT_DEFINED,
}
