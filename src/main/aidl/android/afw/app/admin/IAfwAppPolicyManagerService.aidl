package android.afw.app.admin;

import android.afw.app.admin.AfwAppEnterpriseAppInfo;
import android.afw.app.admin.AfwAppExtensionInfo;
import android.afw.app.admin.AfwAppManagerErrorCode;

/**
 * The work-profile app's policy service that AfwAppPolicyManager binds. Each call fills the
 * error holder it is given: NO_ERROR on success, another code on failure.
 */
interface IAfwAppPolicyManagerService {
    boolean isContainerProvisioned(out AfwAppManagerErrorCode error);
    void startProvisioning(String packageName, int passwordQuality, int passwordMinimumLength,
            in Bundle extras, out AfwAppManagerErrorCode error);
    void finishProvisioning(in AfwAppEnterpriseAppInfo[] requiredEntApps, out AfwAppManagerErrorCode error);
    boolean addEnterpriseAppSignatureToWhitelist(in AfwAppEnterpriseAppInfo[] info, out AfwAppManagerErrorCode error);
    AfwAppEnterpriseAppInfo[] getEnterpriseAppSignatureWhitelist(out AfwAppManagerErrorCode error);
    boolean removeEnterpriseAppSignatureFromWhitelist(String packageName, out AfwAppManagerErrorCode error);

    boolean isActivePasswordSufficient(out AfwAppManagerErrorCode error);
    void promptForNewPassword(out AfwAppManagerErrorCode error);
    boolean resetPassword(String password, out AfwAppManagerErrorCode error);
    void setPasswordQuality(int passwordQuality, out AfwAppManagerErrorCode error);
    int getPasswordQuality(out AfwAppManagerErrorCode error);
    void setPasswordMinimumLength(int passwordLength, out AfwAppManagerErrorCode error);
    int getPasswordMinimumLength(out AfwAppManagerErrorCode error);
    void setPasswordHistoryLength(int passwordHistoryLength, out AfwAppManagerErrorCode error);
    int getPasswordHistoryLength(out AfwAppManagerErrorCode error);
    void setPasswordExpirationTimeout(long timeoutMs, out AfwAppManagerErrorCode error);
    long getPasswordExpirationTimeout(out AfwAppManagerErrorCode error);
    void setMaximumFailedPasswordsForWipe(int failedPasswords, out AfwAppManagerErrorCode error);
    int getMaximumFailedPasswordsForWipe(out AfwAppManagerErrorCode error);
    void setMaximumTimeToLock(long timeMs, out AfwAppManagerErrorCode error);
    long getMaximumTimeToLock(out AfwAppManagerErrorCode error);
    void lockNow(out AfwAppManagerErrorCode error);
    void wipeData(out AfwAppManagerErrorCode error);

    void setCopyPastePolicy(int copyPastePolicy, out AfwAppManagerErrorCode error);
    int getCopyPastePolicy(out AfwAppManagerErrorCode error);
    void setNotificationPolicy(int notificationPolicy, out AfwAppManagerErrorCode error);
    int getNotificationPolicy(out AfwAppManagerErrorCode error);
    void setIMEWhitelist(in String[] whitelistedInputMethods, out AfwAppManagerErrorCode error);
    String[] getIMEWhitelist(out AfwAppManagerErrorCode error);
    void setApplicationRestrictions(String packageName, in Bundle settings, out AfwAppManagerErrorCode error);
    Bundle getApplicationRestrictions(String packageName, out AfwAppManagerErrorCode error);
    void setScreenshotsEnabled(boolean isScreeshotsEnabled, out AfwAppManagerErrorCode error);
    boolean getScreenshotsEnabled(out AfwAppManagerErrorCode error);
    void setContactSharingPolicy(int contactSharingPolicy, out AfwAppManagerErrorCode error);
    int getContactSharingPolicy(out AfwAppManagerErrorCode error);

    boolean installCaCert(in byte[] certBuffer, out AfwAppManagerErrorCode error);
    void uninstallCaCert(String alias, out AfwAppManagerErrorCode error);
    boolean installKeyPair(in byte[] keyEncoding, in byte[] pemCert, String alias, out AfwAppManagerErrorCode error);

    int getAfwAppApiVersion(out AfwAppManagerErrorCode error);
    void setExtension(in AfwAppExtensionInfo info, out AfwAppManagerErrorCode error);
    void setExtensionConfiguration(String packageName, in Bundle extensionConfig, out AfwAppManagerErrorCode error);
    void blockAfwApp(String blockReason, out AfwAppManagerErrorCode error);
    void unblockAfwApp(out AfwAppManagerErrorCode error);
    ParcelFileDescriptor getLogs(out AfwAppManagerErrorCode error);
    void setMdmLibVersion(int version, out AfwAppManagerErrorCode error);
}
