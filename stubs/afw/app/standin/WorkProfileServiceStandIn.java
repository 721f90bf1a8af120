/*
 * Stand-in for the work-profile app's policy service, which AfwAppPolicyManager binds in that
 * separate app on a device. That app is a host program and is not rebuilt here: this class keeps
 * each policy in memory, fills every error holder (NO_ERROR on success), sends the broadcasts the
 * app sends for provisioning, lock and wipe, and writes the calls it receives to a log file.
 */
package afw.app.standin;

import android.afw.app.admin.AfwAppAdminReceiver;
import android.afw.app.admin.AfwAppEnterpriseAppInfo;
import android.afw.app.admin.AfwAppExtensionInfo;
import android.afw.app.admin.AfwAppManagerErrorCode;
import android.afw.app.admin.IAfwAppPolicyManagerService;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.avenger.org.conscrypt.TrustedCertificateStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkProfileServiceStandIn extends IAfwAppPolicyManagerService.Stub {
    public static final int API_VERSION = 1;

    private final Context mContext;
    private final File mLogFile;

    private boolean mProvisioned;
    private AfwAppEnterpriseAppInfo[] mRequiredEntApps;
    private final Map<String, AfwAppEnterpriseAppInfo> mWhitelist = new LinkedHashMap<>();
    private String mPassword = "";
    private int mPasswordQuality;
    private int mPasswordMinimumLength;
    private int mPasswordHistoryLength;
    private long mPasswordExpirationTimeout;
    private int mMaximumFailedPasswordsForWipe;
    private long mMaximumTimeToLock;
    private int mCopyPastePolicy;
    private int mNotificationPolicy;
    private String[] mIMEWhitelist;
    private final Map<String, Bundle> mApplicationRestrictions = new HashMap<>();
    private boolean mScreenshotsEnabled;
    private int mContactSharingPolicy;
    private final Map<String, KeyStore.PrivateKeyEntry> mKeyPairs = new HashMap<>();
    private final Map<String, AfwAppExtensionInfo> mExtensions = new HashMap<>();
    private final Map<String, Bundle> mExtensionConfigurations = new HashMap<>();
    private boolean mBlocked;
    private String mBlockReason;
    private int mMdmLibVersion;

    public WorkProfileServiceStandIn(Context context) {
        mContext = context;
        mLogFile = new File(context.getFilesDir(), "afw-app.log");
    }

    /** Logs the call and answers it with the given code. */
    private void answer(AfwAppManagerErrorCode error, int code, String call) {
        try (FileWriter log = new FileWriter(mLogFile, true)) {
            log.write(call + "\n");
        } catch (IOException e) {
            code = AfwAppManagerErrorCode.UNKNOWN;
        }
        error.setErrorCode(code);
    }

    private void ok(AfwAppManagerErrorCode error, String call) {
        answer(error, AfwAppManagerErrorCode.NO_ERROR, call);
    }

    @Override
    public boolean isContainerProvisioned(AfwAppManagerErrorCode error) {
        ok(error, "isContainerProvisioned");
        return mProvisioned;
    }

    @Override
    public void startProvisioning(String packageName, int passwordQuality, int passwordMinimumLength,
            Bundle extras, AfwAppManagerErrorCode error) {
        if (mProvisioned) {
            answer(error, AfwAppManagerErrorCode.ALREADY_PROVISIONED, "startProvisioning " + packageName);
            return;
        }
        mProvisioned = true;
        ok(error, "startProvisioning " + packageName);
        mContext.sendBroadcast(new Intent(AfwAppAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE));
    }

    @Override
    public void finishProvisioning(AfwAppEnterpriseAppInfo[] requiredEntApps, AfwAppManagerErrorCode error) {
        mRequiredEntApps = requiredEntApps;
        ok(error, "finishProvisioning");
    }

    public AfwAppEnterpriseAppInfo[] getRequiredEntApps() {
        return mRequiredEntApps;
    }

    @Override
    public boolean addEnterpriseAppSignatureToWhitelist(AfwAppEnterpriseAppInfo[] info,
            AfwAppManagerErrorCode error) {
        for (AfwAppEnterpriseAppInfo app : info) {
            mWhitelist.put(app.getEnterpriseAppPackageName(), app);
        }
        ok(error, "addEnterpriseAppSignatureToWhitelist");
        return true;
    }

    @Override
    public AfwAppEnterpriseAppInfo[] getEnterpriseAppSignatureWhitelist(AfwAppManagerErrorCode error) {
        ok(error, "getEnterpriseAppSignatureWhitelist");
        return mWhitelist.values().toArray(new AfwAppEnterpriseAppInfo[0]);
    }

    @Override
    public boolean removeEnterpriseAppSignatureFromWhitelist(String packageName, AfwAppManagerErrorCode error) {
        ok(error, "removeEnterpriseAppSignatureFromWhitelist " + packageName);
        return mWhitelist.remove(packageName) != null;
    }

    @Override
    public boolean isActivePasswordSufficient(AfwAppManagerErrorCode error) {
        ok(error, "isActivePasswordSufficient");
        return mPassword.length() >= mPasswordMinimumLength;
    }

    @Override
    public void promptForNewPassword(AfwAppManagerErrorCode error) {
        mContext.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ok(error, "promptForNewPassword");
    }

    @Override
    public boolean resetPassword(String password, AfwAppManagerErrorCode error) {
        mPassword = password;
        ok(error, "resetPassword");
        return true;
    }

    @Override
    public void setPasswordQuality(int passwordQuality, AfwAppManagerErrorCode error) {
        mPasswordQuality = passwordQuality;
        ok(error, "setPasswordQuality " + passwordQuality);
    }

    @Override
    public int getPasswordQuality(AfwAppManagerErrorCode error) {
        ok(error, "getPasswordQuality");
        return mPasswordQuality;
    }

    @Override
    public void setPasswordMinimumLength(int passwordLength, AfwAppManagerErrorCode error) {
        mPasswordMinimumLength = passwordLength;
        ok(error, "setPasswordMinimumLength " + passwordLength);
    }

    @Override
    public int getPasswordMinimumLength(AfwAppManagerErrorCode error) {
        ok(error, "getPasswordMinimumLength");
        return mPasswordMinimumLength;
    }

    @Override
    public void setPasswordHistoryLength(int passwordHistoryLength, AfwAppManagerErrorCode error) {
        mPasswordHistoryLength = passwordHistoryLength;
        ok(error, "setPasswordHistoryLength " + passwordHistoryLength);
    }

    @Override
    public int getPasswordHistoryLength(AfwAppManagerErrorCode error) {
        ok(error, "getPasswordHistoryLength");
        return mPasswordHistoryLength;
    }

    @Override
    public void setPasswordExpirationTimeout(long timeoutMs, AfwAppManagerErrorCode error) {
        mPasswordExpirationTimeout = timeoutMs;
        ok(error, "setPasswordExpirationTimeout " + timeoutMs);
    }

    @Override
    public long getPasswordExpirationTimeout(AfwAppManagerErrorCode error) {
        ok(error, "getPasswordExpirationTimeout");
        return mPasswordExpirationTimeout;
    }

    @Override
    public void setMaximumFailedPasswordsForWipe(int failedPasswords, AfwAppManagerErrorCode error) {
        mMaximumFailedPasswordsForWipe = failedPasswords;
        ok(error, "setMaximumFailedPasswordsForWipe " + failedPasswords);
    }

    @Override
    public int getMaximumFailedPasswordsForWipe(AfwAppManagerErrorCode error) {
        ok(error, "getMaximumFailedPasswordsForWipe");
        return mMaximumFailedPasswordsForWipe;
    }

    @Override
    public void setMaximumTimeToLock(long timeMs, AfwAppManagerErrorCode error) {
        mMaximumTimeToLock = timeMs;
        ok(error, "setMaximumTimeToLock " + timeMs);
    }

    @Override
    public long getMaximumTimeToLock(AfwAppManagerErrorCode error) {
        ok(error, "getMaximumTimeToLock");
        return mMaximumTimeToLock;
    }

    @Override
    public void lockNow(AfwAppManagerErrorCode error) {
        ok(error, "lockNow");
        mContext.sendBroadcast(new Intent(AfwAppAdminReceiver.ACTION_AVENGER_LOCKED));
    }

    @Override
    public void wipeData(AfwAppManagerErrorCode error) {
        ok(error, "wipeData");
        mContext.sendBroadcast(new Intent(AfwAppAdminReceiver.ACTION_AVENGER_WIPED)
                .putExtra(AfwAppAdminReceiver.EXTRA_WIPE_CODE, AfwAppAdminReceiver.WIPE_REQUESTED_BY_MDM));
    }

    @Override
    public void setCopyPastePolicy(int copyPastePolicy, AfwAppManagerErrorCode error) {
        mCopyPastePolicy = copyPastePolicy;
        ok(error, "setCopyPastePolicy " + copyPastePolicy);
    }

    @Override
    public int getCopyPastePolicy(AfwAppManagerErrorCode error) {
        ok(error, "getCopyPastePolicy");
        return mCopyPastePolicy;
    }

    @Override
    public void setNotificationPolicy(int notificationPolicy, AfwAppManagerErrorCode error) {
        mNotificationPolicy = notificationPolicy;
        ok(error, "setNotificationPolicy " + notificationPolicy);
    }

    @Override
    public int getNotificationPolicy(AfwAppManagerErrorCode error) {
        ok(error, "getNotificationPolicy");
        return mNotificationPolicy;
    }

    @Override
    public void setIMEWhitelist(String[] whitelistedInputMethods, AfwAppManagerErrorCode error) {
        mIMEWhitelist = whitelistedInputMethods;
        ok(error, "setIMEWhitelist");
    }

    @Override
    public String[] getIMEWhitelist(AfwAppManagerErrorCode error) {
        ok(error, "getIMEWhitelist");
        return mIMEWhitelist;
    }

    @Override
    public void setApplicationRestrictions(String packageName, Bundle settings, AfwAppManagerErrorCode error) {
        mApplicationRestrictions.put(packageName, settings);
        ok(error, "setApplicationRestrictions " + packageName);
    }

    @Override
    public Bundle getApplicationRestrictions(String packageName, AfwAppManagerErrorCode error) {
        ok(error, "getApplicationRestrictions " + packageName);
        return mApplicationRestrictions.get(packageName);
    }

    @Override
    public void setScreenshotsEnabled(boolean isScreeshotsEnabled, AfwAppManagerErrorCode error) {
        mScreenshotsEnabled = isScreeshotsEnabled;
        ok(error, "setScreenshotsEnabled " + isScreeshotsEnabled);
    }

    @Override
    public boolean getScreenshotsEnabled(AfwAppManagerErrorCode error) {
        ok(error, "getScreenshotsEnabled");
        return mScreenshotsEnabled;
    }

    @Override
    public void setContactSharingPolicy(int contactSharingPolicy, AfwAppManagerErrorCode error) {
        mContactSharingPolicy = contactSharingPolicy;
        ok(error, "setContactSharingPolicy " + contactSharingPolicy);
    }

    @Override
    public int getContactSharingPolicy(AfwAppManagerErrorCode error) {
        ok(error, "getContactSharingPolicy");
        return mContactSharingPolicy;
    }

    @Override
    public boolean installCaCert(byte[] certBuffer, AfwAppManagerErrorCode error) {
        try {
            new TrustedCertificateStore().installCertificate(parseCertificate(certBuffer));
        } catch (GeneralSecurityException | IOException e) {
            answer(error, AfwAppManagerErrorCode.INVALID_ARGUMENT, "installCaCert");
            return false;
        }
        ok(error, "installCaCert");
        return true;
    }

    @Override
    public void uninstallCaCert(String alias, AfwAppManagerErrorCode error) {
        try {
            new TrustedCertificateStore().deleteCertificateEntry(alias);
        } catch (GeneralSecurityException | IOException e) {
            answer(error, AfwAppManagerErrorCode.INVALID_ARGUMENT, "uninstallCaCert " + alias);
            return;
        }
        ok(error, "uninstallCaCert " + alias);
    }

    @Override
    public boolean installKeyPair(byte[] keyEncoding, byte[] pemCert, String alias, AfwAppManagerErrorCode error) {
        try {
            X509Certificate cert = parseCertificate(pemCert);
            PrivateKey key = KeyFactory.getInstance(cert.getPublicKey().getAlgorithm())
                    .generatePrivate(new PKCS8EncodedKeySpec(keyEncoding));
            mKeyPairs.put(alias, new KeyStore.PrivateKeyEntry(key, new Certificate[] {cert}));
        } catch (GeneralSecurityException e) {
            answer(error, AfwAppManagerErrorCode.INVALID_ARGUMENT, "installKeyPair " + alias);
            return false;
        }
        ok(error, "installKeyPair " + alias);
        return true;
    }

    public KeyStore.PrivateKeyEntry getKeyPair(String alias) {
        return mKeyPairs.get(alias);
    }

    private static X509Certificate parseCertificate(byte[] encoded) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    @Override
    public int getAfwAppApiVersion(AfwAppManagerErrorCode error) {
        ok(error, "getAfwAppApiVersion");
        return API_VERSION;
    }

    @Override
    public void setExtension(AfwAppExtensionInfo info, AfwAppManagerErrorCode error) {
        mExtensions.put(info.getExtensionPackageName(), info);
        ok(error, "setExtension " + info.getExtensionPackageName());
    }

    public AfwAppExtensionInfo getExtension(String packageName) {
        return mExtensions.get(packageName);
    }

    @Override
    public void setExtensionConfiguration(String packageName, Bundle extensionConfig, AfwAppManagerErrorCode error) {
        mExtensionConfigurations.put(packageName, extensionConfig);
        ok(error, "setExtensionConfiguration " + packageName);
    }

    public Bundle getExtensionConfiguration(String packageName) {
        return mExtensionConfigurations.get(packageName);
    }

    @Override
    public void blockAfwApp(String blockReason, AfwAppManagerErrorCode error) {
        mBlocked = true;
        mBlockReason = blockReason;
        ok(error, "blockAfwApp " + blockReason);
    }

    @Override
    public void unblockAfwApp(AfwAppManagerErrorCode error) {
        mBlocked = false;
        mBlockReason = null;
        ok(error, "unblockAfwApp");
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public String getBlockReason() {
        return mBlockReason;
    }

    @Override
    public ParcelFileDescriptor getLogs(AfwAppManagerErrorCode error) {
        ok(error, "getLogs");
        try {
            return ParcelFileDescriptor.open(mLogFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            error.setErrorCode(AfwAppManagerErrorCode.UNKNOWN);
            return null;
        }
    }

    @Override
    public void setMdmLibVersion(int version, AfwAppManagerErrorCode error) {
        mMdmLibVersion = version;
        ok(error, "setMdmLibVersion " + version);
    }

    public int getMdmLibVersion() {
        return mMdmLibVersion;
    }
}
