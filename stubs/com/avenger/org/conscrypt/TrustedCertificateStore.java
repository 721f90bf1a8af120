/*
 * Stand-in for the repackaged copy of conscrypt's user CA store that the work-profile app and this
 * library share on a device. It hands every call on to the platform's own
 * com.android.org.conscrypt.TrustedCertificateStore, which keeps user certificates under
 * $ANDROID_DATA/misc/keychain.
 */
package com.avenger.org.conscrypt;

public class TrustedCertificateStore extends com.android.org.conscrypt.TrustedCertificateStore {
}
