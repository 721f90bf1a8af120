package android.afw.app.admin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.avenger.CertificateHelper;
import com.avenger.org.conscrypt.TrustedCertificateStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * AfwAppPolicyManager class centralizes container policy configuration through the afw app service.
 * Acquired using {@link #getInstance(Context)}
 *
 * @hide
 */
public class AfwAppPolicyManager {
    private static final String TAG = "AfwAppPolicyManager";

    /**
     * The only package this manager binds to, through setPackage in bindMdmClient.
     */
    private static final String AFW_APP_PKG_NAME = "com.google.android.apps.work.core";
     /** @hide **/
    public static final int MDM_LIB_VERSION = 1;

     /** @hide **/
    public static final int PASSWORD_QUALITY_UNSPECIFIED = 0;

     /** @hide **/
    public static final int PASSWORD_QUALITY_SOMETHING = 65536;

     /** @hide **/
    public static final int PASSWORD_QUALITY_NUMERIC = 131072;

     /** @hide **/
    public static final int PASSWORD_QUALITY_ALPHABETIC = 262144;

     /** @hide **/
    public static final int PASSWORD_QUALITY_ALPHANUMERIC = 327680;

     /** @hide **/
    public static final int PASSWORD_QUALITY_COMPLEX = 393216;

    /** @hide **/
    public static final int COPY_PASTE_ALLOW = 0;

     /** @hide **/
    public static final int COPY_PASTE_WITHIN_PROFILE = 65536;

     /** @hide **/
    public static final int COPY_PASTE_DISALLOW = 131072;

     /** @hide **/
    public static final int NOTIFICATION_REDACT = 0;

     /** @hide **/
    public static final int NOTIFICATION_FULL = 65536;

     /** @hide **/
    public static final int SERVER_TYPE_EXCHANGE = 65536;

     /** @hide **/
    public static final int SERVER_TYPE_LOTUS = 131072;

     /** @hide **/
    public static int CONTACTS_SHARING_ALLOW = 0;
     /** @hide **/
    public static int CONTACTS_SHARING_DISALLOW = 65536;
     /** @hide **/
    public static int CONTACTS_SHARING_NAME_AND_NUMBER = 131072;

    private Context mContext;
    /**
     * Written only under MDM_CONNECTION_LOCK. It is set only after the signature check passes.
     */
    private boolean mIsMdmConnected = false;
    /**
     * Null until a signature-checked connection is made, and null again after the service
     * disconnects or the client unbinds. Every policy call checks it under MDM_CONNECTION_LOCK.
     */
    private IAfwAppPolicyManagerService mService;

    /**
     * INSTANCE_LOCK guards singleton creation only. Connection state uses MDM_CONNECTION_LOCK.
     */
    private static Object INSTANCE_LOCK = new Object();
    private static AfwAppPolicyManager sInstance;
    /**
     * Guards mIsMdmConnected and mService, and is held across every remote call.
     */
    private static final Object MDM_CONNECTION_LOCK = new Object();

    // true means the development signature is also accepted for the service
    private boolean mAllowDebugSignature = false;

    private AfwAppPolicyManager(Context context) {
        // The application context is kept so the process-wide singleton does not hold an Activity.
        // The binding and broadcasts are tied to the application instead.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used. Later calls return the existing instance and ignore
     * the context they pass.
     */
    public static AfwAppPolicyManager getInstance(Context context) {
        synchronized (INSTANCE_LOCK) {
            if (sInstance == null) {
                sInstance = new AfwAppPolicyManager(context);
            }
        }
        return sInstance;
    }

    /**
     * Set this before bindMdmClient. The flag is not synchronized and is consulted only in
     * onServiceConnected.
     */
    public void setAllowDebugSignature(boolean isAllowed) {
        mAllowDebugSignature = isAllowed;
    }

    public boolean getAllowDebugSignature() {
        return mAllowDebugSignature;
    }

    // verify the caller has a valid signature
    private boolean isSignatureValid(String packageName) {
        final PackageManager pm = mContext.getPackageManager();
        try {
            final PackageInfo appPackageInfo = pm.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            // A package with no signers or with more than one signer is rejected outright. Only a
            // single-signer package can match one of the stored certificate strings.
            if (appPackageInfo.signatures == null || appPackageInfo.signatures.length != 1) {
                return false;
            }

            final Signature signature = appPackageInfo.signatures[0];
            final byte[] rawSignature = signature.toByteArray();
            // NO_WRAP keeps the Base64 output on one line without line breaks. The exact string
            // comparison against sProdSignature and sDevSignature depends on that, because a
            // wrapped encoding of the same bytes would never match.
            String base64Signature = Base64.encodeToString(rawSignature,Base64.NO_WRAP);
            // check for production signature
            if (TextUtils.equals(sProdSignature, base64Signature)) {
                return true;
            }
            // check for development signature
            if (mAllowDebugSignature) {
                if (TextUtils.equals(sDevSignature, base64Signature)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            synchronized (MDM_CONNECTION_LOCK) {
                // The check runs on the package that actually answered the bind, not on
                // AFW_APP_PKG_NAME. If it fails, mService is never assigned, so every policy call
                // below keeps returning its not-connected default, and the binding is released.
                if (isSignatureValid(className.getPackageName())) {
                    mIsMdmConnected = true;
                    // get the mdm service
                    mService = IAfwAppPolicyManagerService.Stub.asInterface(service);

                    // Broadcast intent so MDM can startProvsioning flow.
                    Intent intent = new Intent("afw.app.action.ACTION_MDM_CONNECTED");
                    // The connected broadcast goes out before the lib version is set. A receiver
                    // that calls back right away blocks on MDM_CONNECTION_LOCK until this callback
                    // finishes.
                    mContext.sendBroadcast(intent);
                    // Set mdm lib version
                    try {
                        // setMdmLibVersion takes MDM_CONNECTION_LOCK again while this thread
                        // already holds it. Java monitors are reentrant, so this nesting does not
                        // deadlock.
                        setMdmLibVersion(MDM_LIB_VERSION);
                    } catch (AfwAppManagerException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Signature not valid
                    Intent intent = new Intent("afw.app.action.ACTION_MDM_CONNECT_ERROR");
                    // CONNECT_ERROR_SIGNATURE_INVALID is the only error code this class sends.
                    intent.putExtra("afw.app.extra.CONNECT_ERROR",
                            AfwAppAdminReceiver.CONNECT_ERROR_SIGNATURE_INVALID);
                    mContext.sendBroadcast(intent);
                    mContext.unbindService(this);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized (MDM_CONNECTION_LOCK) {
                // Android calls this when the service process goes away. It is not called for an
                // unbind this client starts itself, which is why unbindMdmClient sends its own
                // disconnect broadcast. With BIND_AUTO_CREATE the binding stays registered, so
                // onServiceConnected may run again later and repeat the signature check.
                mIsMdmConnected = false;
                // Clearing mService makes every policy method return its default (false, -1 or
                // null) instead of throwing until a reconnect.
                mService = null;
                Intent intent = new Intent("afw.app.action.ACTION_MDM_DISCONNECTED");
                mContext.sendBroadcast(intent);
            }
        }
    };

    /**
     * @hide
     * Indicates if the MDM service is currently connected.
     * Until successfully connected, service-based methods will not succeed.
     * Listen to broadcasts afw.app.action.ACTION_MDM_CONNECTED and afw.app.action.ACTION_MDM_DISCONNECTED
     * @return true if the service is connected and ready to accept calls
     */
    public boolean isMdmConnected() {
        synchronized (MDM_CONNECTION_LOCK) {
            return mIsMdmConnected;
        }
    }


    public void bindMdmClient() {
        synchronized (MDM_CONNECTION_LOCK) {
            // mIsMdmConnected becomes true only inside onServiceConnected after the signature
            // check. A call made while a bind is still pending, or after a failed signature check,
            // binds again.
            if (!mIsMdmConnected) {
                // The bind intent's action is the fully qualified name of the AIDL interface.
                // setPackage limits resolution to AFW_APP_PKG_NAME, so no other package can
                // receive this bind.
                Intent intent = new Intent(IAfwAppPolicyManagerService.class.getName());
                intent.setPackage(AFW_APP_PKG_NAME);
                mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public void unbindMdmClient() {
        synchronized (MDM_CONNECTION_LOCK) {
            if (mIsMdmConnected) {
                // The flag and mService are cleared before unbinding so isMdmConnected reports
                // false, and policy calls return their defaults, as soon as this call returns.
                mIsMdmConnected = false;
                mService = null;
                // unbindService does not trigger onServiceDisconnected for a client-initiated
                // unbind, so the disconnect broadcast has to be sent here.
                mContext.unbindService(mConnection);
                // broadcast unbind
                Intent intent = new Intent("afw.app.action.ACTION_MDM_DISCONNECTED");
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Indicates if the container is provisioned and ready to accepts MDM
     * policy commands.
     *
     * @return true if container is currently provisioned
     * @throws AfwAppManagerException if unable to query container status.
     */
    public boolean isContainerProvisioned() throws AfwAppManagerException {
        try {
            // Each policy method holds MDM_CONNECTION_LOCK for the whole remote call, so a
            // disconnect cannot clear mService halfway through. The lock also puts all policy
            // calls in a single queue.
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    boolean provisioned = mService.isContainerProvisioned(error);
                    throwExceptionIfError(error);
                    return provisioned;
                }
            }
        } catch (RemoteException e) {
            // A RemoteException is printed and swallowed, so the caller sees the same false result
            // as when not connected. Only service-reported error codes reach the caller as
            // AfwAppManagerException.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the provisioning flow.
     * @param packageName The package name passed to the service
     * @param passwordQuality The desired password quality
     * @param passwordMinimumLength The minimum password length
     * @param extras Any extras to be used later to complete the provisioning
     * @throws AfwAppManagerException if error occurs during provisioning step
     */
    public void startProvisioning(String packageName, int passwordQuality,
            int passwordMinimumLength, Bundle extras) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.startProvisioning(packageName, passwordQuality,
                            passwordMinimumLength, extras, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a list of enterprise app info to whitelist so that the apps can be installed
     * automatically without certification process. AFW host will check the package name and signature
     * to verify.
     *
     * @param info a list of enterprise app whitelist info which includes the package name, signature
     * @return true if signature whitelist has successfully added package name and signature. Otherwise, false
     * @throws AfwAppManagerException if unable to add apps into whitelisst.
     */
    public boolean addEnterpriseAppSignatureToWhitelist(AfwAppEnterpriseAppInfo[] info)
            throws AfwAppManagerException {
        boolean ret = false;
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    ret = mService.addEnterpriseAppSignatureToWhitelist(info, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns a list of enterprise app whitelist info (package name and signature) that will allow
     * the app to be installed automatically without certification process
     *
     * @return Array of {@link AfwAppEnterpriseAppInfo} of whitelist info
     * @throws AfwAppManagerException if unable to get ENT app from MDM
     */
    public AfwAppEnterpriseAppInfo[] getEnterpriseAppSignatureWhitelist()
            throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    AfwAppEnterpriseAppInfo[] mdmWhitelistInfos = mService.getEnterpriseAppSignatureWhitelist(error);
                    throwExceptionIfError(error);
                    return mdmWhitelistInfos ;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes current enterprise app whitelist info for the app with the given
     * package name from the current whitelist.
     *
     * @return true if package name is removed successfully
     * @throws AfwAppManagerException if unable to remove ENT app from MDM
     */
    public boolean removeEnterpriseAppSignatureFromWhitelist(String packageName)
            throws AfwAppManagerException {
        boolean success = false;
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    success = mService.removeEnterpriseAppSignatureFromWhitelist(packageName, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns whether active password matches/passes against against the current password settings
     *
     * @return true if active password matches/passes based on password settings
     * @throws AfwAppManagerException If unable to check for sufficient password
     */
    public boolean isActivePasswordSufficient() throws AfwAppManagerException {
        boolean sufficient = false;
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    sufficient = mService.isActivePasswordSufficient(error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sufficient;
    }

    /**
     * Prompt user to set a new container password
     * @throws AfwAppManagerException if any error setting a new password
     */
    public void promptForNewPassword() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.promptForNewPassword(error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set/reset the container password.
     * Passing in an empty password will reset the password to empty.
     * @param password to be set
     * @return true if password is set successfully
     */
    public boolean resetPassword(String password) {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    // Only the boolean result is returned. The error holder's code is not passed
                    // to throwExceptionIfError, so this method never throws
                    // AfwAppManagerException.
                    return mService.resetPassword(password, error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set container password quality constraint
     * @param passwordQuality to be set
     * @throws AfwAppManagerException if unable to set password quality
     */
    public void setPasswordQuality(int passwordQuality) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setPasswordQuality(passwordQuality, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get container password quality constraint
     * @throws AfwAppManagerException if unable to get password quality
     */
    public int getPasswordQuality() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int quality = mService.getPasswordQuality(error);
                    throwExceptionIfError(error);
                    return quality;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -1 is returned both when not connected and after a RemoteException. It cannot be told
        // apart from a -1 returned by the service itself.
        return -1;
    }

    /**
     * Set container password minimum length constraint
     * @param passwordLength to be set
     * @throws AfwAppManagerException if unable to set password minimum length
     */
    public void setPasswordMinimumLength(int passwordLength) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setPasswordMinimumLength(passwordLength, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get container password minimum length constraint
     * @return minimum length of passwords that are allowed
     * @throws AfwAppManagerException if unable to get password minimum length
     */
    public int getPasswordMinimumLength() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int length = mService.getPasswordMinimumLength(error);
                    throwExceptionIfError(error);
                    return length;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Set container password history constraint
     * @param passwordHistoryLength to be set
     * @throws AfwAppManagerException if error occurs when trying to set password history
     */
    public void setPasswordHistoryLength(int passwordHistoryLength) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setPasswordHistoryLength(passwordHistoryLength, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get container password history constraint
     * @return password history length (how many past passwords are saved)
     *
     * @throws AfwAppManagerException if unable to get password history length
     */
    public int getPasswordHistoryLength() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int length = mService.getPasswordHistoryLength(error);
                    throwExceptionIfError(error);
                    return length;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Set container password expiration timeout constraint
     * @param timeoutMs to be set. Use '0' for unlimited.
     * @throws AfwAppManagerException if error occurs during setting password expiration timeout
     */
    public void setPasswordExpirationTimeout(long timeoutMs) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setPasswordExpirationTimeout(timeoutMs, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get container password expiration timeout constraint
     * @return password expiration timeout.
     *
     * @throws AfwAppManagerException if unable to get password expiration timeout
     */
    public long getPasswordExpirationTimeout() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    long timeout = mService.getPasswordExpirationTimeout(error);
                    throwExceptionIfError(error);
                    return timeout;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -1 here means the service was not reached. It is not the "0 for unlimited" value that
        // setPasswordExpirationTimeout accepts.
        return -1;
    }

    /**
     * Set container maximum failed passwords allowed before wipe.
     * @param failedPasswords allowed
     * @throws AfwAppManagerException if error when trying to set max failed passwords
     */
    public void setMaximumFailedPasswordsForWipe(int failedPasswords) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setMaximumFailedPasswordsForWipe(failedPasswords, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get container maximum failed passwords allowed constraint
     * @return failed password count that will cause container wipe
     * @throws AfwAppManagerException if unable to determine max failed passwords
     */
    public int getMaximumFailedPasswordsForWipe() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int count = mService.getMaximumFailedPasswordsForWipe(error);
                    throwExceptionIfError(error);
                    return count;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Set container maximum timeout for screen lock constraint.
     * @param timeMs
     * @throws AfwAppManagerException if unable to set maximum time to lock
     */
    public void setMaximumTimeToLock(long timeMs) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setMaximumTimeToLock(timeMs, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get maximum timeout for container screen lock constraint.
     * @return time in milliseconds for how long to wait before auto-locking container
     *
     * @throws AfwAppManagerException if unable to get maximum time to lock setting
     */
    public long getMaximumTimeToLock() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    long time = mService.getMaximumTimeToLock(error);
                    throwExceptionIfError(error);
                    return time;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Locks the container immediately
     */
    public void lockNow() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.lockNow(error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every service call gets a fresh error holder that the service fills in. NO_ERROR is taken as
     * success, and any other code is rethrown with that value. A null holder is ignored.
     */
    private void throwExceptionIfError(AfwAppManagerErrorCode error) throws AfwAppManagerException {
        if (error != null && error.getErrorCode() != AfwAppManagerErrorCode.NO_ERROR) {
            throw new AfwAppManagerException(error.getErrorCode());
        }
    }

    /**
     * Sets copy paste policy on the container
     * @param copyPastePolicy the policy to set
     * @throws AfwAppManagerException if an error occurs during setting copy paste restriction
     */
    public void setCopyPastePolicy(int copyPastePolicy) throws AfwAppManagerException {
        try {
            // Returns without any call or exception when not connected.
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService == null)
                    return;
                AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                mService.setCopyPastePolicy(copyPastePolicy, error);
                throwExceptionIfError(error);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get copy paste policy on the container
     * @return copy paste policy set for this device
     * @throws AfwAppManagerException if unable to get copy paste restriction
     */
    public int getCopyPastePolicy() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int retVal = mService.getCopyPastePolicy(error);
                    throwExceptionIfError(error);
                    return retVal;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Set whether show all notifications on keyguard screen (or
     * only show system notifications).
     * @param notificationPolicy to be set
     * @throws AfwAppManagerException If error occurs
     */
    public void setNotificationPolicy(int notificationPolicy) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setNotificationPolicy(notificationPolicy, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Return whether show all notifications on keyguard screen (or
     * only show system notifications).
     * @return current notification policy
     * @throws AfwAppManagerException If error
     */
    public int getNotificationPolicy() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int retVal = mService.getNotificationPolicy(error);
                    throwExceptionIfError(error);
                    return retVal;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Set the list of IMEs that should be able to be chosen by user for input method on the container
     * @param whitelistedInputMethods to be set
     * @throws AfwAppManagerException if error occurs during setting the IME whitelist
     */
    public void setIMEWhitelist(String[] whitelistedInputMethods) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setIMEWhitelist(whitelistedInputMethods, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the list of IMEs that are 'whitelisted' to be chosen as input method for this container
     * @return the current list of whitelisted input methods
     * @throws AfwAppManagerException if unable to get IME whitelist
     */
    public String[] getIMEWhitelist() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    String[] imeList = mService.getIMEWhitelist(error);
                    throwExceptionIfError(error);
                    return imeList;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the application restrictions for the packageName provided.
     * @param packageName of the package to set the restrictions of
     * @param settings application restrictions set of data.
     * @throws AfwAppManagerException if error occurs while setting app restrictions
     */
    public void setApplicationRestrictions(String packageName, Bundle settings) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setApplicationRestrictions(packageName, settings, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the application restrictions for the packageName provided
     * @param packageName of the package to return the restrictions for
     * @return a Bundle with the restrictions.
     * @throws AfwAppManagerException if unable to get app restrictions
     */
    public Bundle getApplicationRestrictions(String packageName) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    Bundle bundle = mService.getApplicationRestrictions(packageName, error);
                    throwExceptionIfError(error);
                    return bundle;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Enables or disables screenshots on the container.
     * @param isScreeshotsEnabled if true, allows screenshots. Otherwise, screenshots are
     * disabled.
     * @throws AfwAppManagerException if any errors occur while setting screenshot policy
     */
    public void setScreenshotsEnabled(boolean isScreeshotsEnabled) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setScreenshotsEnabled(isScreeshotsEnabled, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true, if screenshots are allowed on the container. Otherwise, false.
     * @throws AfwAppManagerException if error occurs
     */
    public boolean getScreenshotsEnabled() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    boolean isEnabled = mService.getScreenshotsEnabled(error);
                    throwExceptionIfError(error);
                    return isEnabled;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets a contact sharing policy on the caller.
     * @param contactSharingPolicy One of the policies CONTACTS_SHARING_NAME_AND_NUMBER,
     * CONTACTS_SHARING_ALLOW, or CONTACTS_SHARING_DISALLOW
     * @throws AfwAppManagerException if error occurs
     */
    public void setContactSharingPolicy(int contactSharingPolicy) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setContactSharingPolicy(contactSharingPolicy, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the contact sharing policy for the caller
     * @throws AfwAppManagerException if error occurs
     */
    public int getContactSharingPolicy() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int contactSharingPolicy = mService.getContactSharingPolicy(error);
                    throwExceptionIfError(error);
                    return contactSharingPolicy;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * Wipe the device's container data
     */
    public void wipeData() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.wipeData(error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Install the given cert authority cert in DER format to the container
     * @param certBuffer containing the DER-format certificate
     * @throws AfwAppManagerException if unable to install cert in DER format
     */
    public boolean installCaCert(byte[] certBuffer) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    boolean isInstalled = mService.installCaCert(certBuffer, error);
                    throwExceptionIfError(error);
                    return isInstalled;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Remove the given ca certifificate from the container's trusted certificate store, if present.
     * @param certBuffer
     * @throws AfwAppManagerException if unable to uninstall specified certificate in DER format
     */
    public void uninstallCaCert(byte[] certBuffer) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    // The alias is found in the local trusted certificate store before the remote
                    // call, and only the alias is sent to the service, never the certificate
                    // bytes.
                    String alias = getCaCertAlias(certBuffer);
                    mService.uninstallCaCert(alias, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (CertificateException ce) {
            ce.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a list of all user CA certificates currently installed
     * @return list containing all user CA certs installed in the container. Each result item is still
     * DER-encoded and should be parsed accordingly.
     */
    public List<byte[]> getInstalledCaCerts() throws AfwAppManagerException {
        synchronized (MDM_CONNECTION_LOCK) {
            List<byte[]> certs = new ArrayList<byte[]>();
            if (mService != null) {
                // The list is read from the local trusted certificate store. The service
                // connection only decides between null and a list; the service itself is never
                // queried.
                TrustedCertificateStore certStore = new TrustedCertificateStore();
                for (String alias : certStore.userAliases()) {
                    try {
                        certs.add(certStore.getCertificate(alias).getEncoded());
                    } catch (CertificateException ce) {
                        // A certificate that cannot be encoded is skipped with a warning, so the
                        // list can be shorter than the number of user aliases.
                        Log.w(TAG, "Could not encode certificate: " + alias, ce);
                    }
                }
            } else {
                // null means not connected. An empty list means connected but no user CA
                // certificates were found.
                return null;
            }
            return certs;
        }
    }

    /**
     * Uninstalls all custom trusted CAs that were added to the container
     */
    public void uninstallAllUserCaCerts() throws AfwAppManagerException {
        synchronized (MDM_CONNECTION_LOCK) {
            if (mService != null) {
                // A single error holder is shared by every uninstall call and checked only once
                // after the loop. A failure on one alias therefore does not stop the remaining
                // aliases from being attempted.
                AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                TrustedCertificateStore certStore = new TrustedCertificateStore();
                for (String alias : certStore.userAliases()) {
                    try {
                        mService.uninstallCaCert(alias, error);
                    } catch (RemoteException re) {
                        // A RemoteException on one alias is logged and the loop moves on to the
                        // next alias, so it never reaches the caller.
                        Log.w(TAG, "Failed talking with device policy service", re);
                    }
                }
                throwExceptionIfError(error);
            }
        }
    }

    /**
     * Check if a given certificate (in DER form) is installed in the container
     * @param certBuffer to check
     * @return true if a DER-encoded certBuffer is installed in the container
     * @throws AfwAppManagerException if unable to check whether certificate is installed or not
     */
    public boolean hasCaCertInstalled(byte[] certBuffer) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    // A null alias means the parsed certificate is not in the local trusted store.
                    // The service is not consulted; the connection only gates the lookup.
                    return (getCaCertAlias(certBuffer) != null);
                }
            }
        } catch (CertificateException ce) {
            // A buffer that cannot be parsed counts as not installed, so the method returns false
            // and does not throw.
            Log.w(TAG, "Could not parse certificate", ce);
        }
        return false;
    }

    /**
     * Installs the given certificate with the given private key in the container.
     * @param privKey
     * @param cert
     * @param alias Alias to identify the given certificate.
     * @return true, if the key pair was installed successfully. Otherwise, false.
     */
    public boolean installKeyPair(PrivateKey privKey, Certificate cert, String alias) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    // The certificate is sent as PEM text, not DER, and the key is sent as its
                    // PKCS#8 encoding. Both are converted locally before the remote call.
                    byte[] pemCert = CertificateHelper.convertToPem(new Certificate[] {cert});
                    KeyFactory fact = KeyFactory.getInstance(privKey.getAlgorithm());
                    // getKeySpec throws InvalidKeySpecException when the key cannot be exported as
                    // PKCS#8. That exception is caught below and the method returns false.
                    PKCS8EncodedKeySpec keySpec = fact.getKeySpec(privKey, PKCS8EncodedKeySpec.class);
                    byte[] keyEncoding = keySpec.getEncoded();
                    boolean installedSuccessfully = mService.installKeyPair(keyEncoding, pemCert, alias,
                            error);
                    throwExceptionIfError(error);
                    return installedSuccessfully;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "Failed to obtain private key material", e);
        } catch (InvalidKeySpecException e) {
            Log.w(TAG, "Failed to obtain private key material", e);
        } catch (CertificateException e) {
            Log.w(TAG, "Could not pem-encode certificate", e);
        } catch (IOException e) {
            Log.w(TAG, "Could not pem-encode certificate", e);
        }

        return false;
    }

    private static String getCaCertAlias(byte[] certBuffer) throws CertificateException {
        // generateCertificate throws CertificateException on malformed input. Callers treat that
        // as "no alias" or skip the operation.
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        Certificate cert = certFactory.generateCertificate(
                new ByteArrayInputStream(certBuffer));
        TrustedCertificateStore certStore = new TrustedCertificateStore();
        // The lookup is a local store query and does not use the service connection, so this
        // helper can run while disconnected.
        return certStore.getCertificateAlias(cert);
    }

    /**
     * Obtains the API version of the AfwApp service.
     * @return Version int of the API
     * @throws AfwAppManagerException if unable to get version from the ENT app
     */
    public int getAfwAppApiVersion() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    int version = mService.getAfwAppApiVersion(error);
                    throwExceptionIfError(error);
                    return version;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Sets the given extension package onto the host. Extension can then be set with setExtensionConfiguration.
     * @param info of the extension
     * @throws AfwAppManagerException if error occurs while setting the extension
     */
    public void setExtension(AfwAppExtensionInfo info) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setExtension(info, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets an extension configuration bundle for the given extension package name.
     * @param packageName
     * @param extensionConfig
     * @throws AfwAppManagerException if error occurs when trying to set extension configuration
     */
    public void setExtensionConfiguration(String packageName, Bundle extensionConfig) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setExtensionConfiguration(packageName, extensionConfig, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the afw app from running
     * @param blockReason
     * @throws AfwAppManagerException
     */
    public void blockAfwApp(String blockReason) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.blockAfwApp(blockReason, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unblocks the afw app from running
     * @throws AfwAppManagerException
     */
    public void unblockAfwApp() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.unblockAfwApp(error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the provisioning
     * @param requiredEntApps that remain to be installed
     * @throws AfwAppManagerException
     */
    public void finishProvisioning(AfwAppEnterpriseAppInfo[] requiredEntApps)
            throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.finishProvisioning(requiredEntApps, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get logs from the afw app.
     * @return the log file descriptor to read the logs back
     * @throws AfwAppManagerException
     */
    public ParcelFileDescriptor getLogs() throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    // The returned descriptor is a new file handle that the caller now owns and
                    // should close after reading.
                    ParcelFileDescriptor logPfd = mService.getLogs(error);
                    throwExceptionIfError(error);
                    return logPfd;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set the MDM lib version.
     * @param version
     * @throws AfwAppManagerException
     */
    private void setMdmLibVersion(int version) throws AfwAppManagerException {
        try {
            synchronized (MDM_CONNECTION_LOCK) {
                if (mService != null) {
                    AfwAppManagerErrorCode error = new AfwAppManagerErrorCode();
                    mService.setMdmLibVersion(version, error);
                    throwExceptionIfError(error);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * These must be the Base64 (NO_WRAP) encoding of the whole signing certificate as returned by
     * Signature.toByteArray. Any change in encoding or whitespace makes the comparison in
     * isSignatureValid fail.
     */
    private static final String sProdSignature = "MIIDxTCCAq2gAwIBAgIJAMKu/QG9SRJeMA0GCSqGSIb3DQEBBQUAMHkxCzAJBgNVBAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4GA1UECwwHQW5kcm9pZDEVMBMGA1UEAwwMYXZlbmdlcl9jb3JlMB4XDTE0MTAxNjA2MjE0NVoXDTQyMDMwMzA2MjE0NVoweTELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMRUwEwYDVQQDDAxhdmVuZ2VyX2NvcmUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCkt+BZuQ7g2p5U+UQoM7GNfloSFt2d8nY4HMNleQgoTFGZkXQWAXhJh9E10cJVpAf0ReR07HuS0VyihjKRFPLjaWPtlz+u021hcAOikjCk1JSLjiLCl09Jo4xORDMLbHeC3LtzZqactEfIrgM8TQN9EwzlvNIsTJuO+ORcD2VOucbCAvqs+j8QluEYwMw1ddcafr/SLALRpBB1clWPaMemd8UCCY7CG2pRNagM1/Cs2CkXHIFtIOX2BoZI4i9qAkI1X4W62NHlpX9Sj/sPtmwYIdQBf0Oai1KICoUfNqWnVprvULIILm2eCc8g0mIBub7dT9yw2Q8fyyuAps3vfN8/AgMBAAGjUDBOMB0GA1UdDgQWBBSUek8jo9og1r6zgI6RiEahF0ilmzAfBgNVHSMEGDAWgBSUek8jo9og1r6zgI6RiEahF0ilmzAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBdvDJqlKlQlDHl3CvtvOu41rN1AUGlFhNsmRT/HH+KQrV5ukflDpAagmB8pZbPjsBIbC9zTwrZA6daszkgqu4/438DAGuHemYl/yOPxbi1jbxw5P+0vHQpS36cYBoWVP/kZF7ko8aNf9Mva5vXKzh6MqIW1ydRVcH0DC2G128vnI1FnFGd+sa45pqys++sA+zV8xTWdH6fWRO7XKLothL8srFXFrLDHuw8HjgKBunP1H0QEvZTHV6x83JOZT5eOAF4c7AjKTcEBj6MBQc+TMxfkputnGFpZoO1zpXDW/ZXYPkoGcUCwxvwELsT3D+6TvheUC0fo46mOCMAPX4QuZDE";
    /**
     * Accepted only while mAllowDebugSignature is true at the moment the service connects.
     */
    private static final String sDevSignature = "MIIDxTCCAq2gAwIBAgIJALwVTWy7B2MuMA0GCSqGSIb3DQEBBQUAMHkxCzAJBgNVBAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4GA1UECwwHQW5kcm9pZDEVMBMGA1UEAwwMYXZlbmdlcl9jb3JlMB4XDTE0MTAxNjA2MjE0M1oXDTQyMDMwMzA2MjE0M1oweTELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMRUwEwYDVQQDDAxhdmVuZ2VyX2NvcmUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDOLZA4/ABPSQwL49NFDC67/1+y5lzxvWJG4hm/uvXia3IeF2cvybzAW7BcAAHZztE4lPK+ZsPvFzIqIV5wNQYcPXLWLBETUwG8WYpoXa1cTeFTtJZswUifPRwUNETAj0ra4gv4oMol9atskf3dgIe9fzhnH9LOE+T/3GAzVU6xu+TDcwQsB+jYzAsK7zkLrxhd8u9AZYNGzEfUIG+NJdWag4A3HSsI0X/A78B6qW+eHlrTYvaVBSGQEWZI+z6UoxjBsNZxKRO/5jfzlrefRdxlmbRJDfT7UGfHnddKMcsPbz9ynbvKKgpgLQa6Mc0gwDg5O7vXSXxiUEJYNQQ6JkPvAgMBAAGjUDBOMB0GA1UdDgQWBBTCq3hBm0e9zgwNUF3sfcY+MpNwpzAfBgNVHSMEGDAWgBTCq3hBm0e9zgwNUF3sfcY+MpNwpzAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQB2NByhVBUMAhe5WOPtF7jPf/SwY7G7DkUBo8rg5hSyIQZBLAI3mr7KxP6YqQXW0jpLUZZ7aVu9P/MW1cmAtbIQiqIXbeKKNQghYLiEeto8xVSQqlTehkFvaQncxZ8Xm0HMCOm/pLQrgqGwauj5emvPuYPJfmm/dOqT3J1Eg4+r1wik6Si9K7KBSSbnFtCl8DL0Tv9tJ90v/+bNxG6KdhXKxSVI4crNak3zxi2uFwqO75Wej/ySGvwWCWExm9HBOr4VZ7RIvwoEPo1n0xqq0mFMenq5kAM3kjkgu/dAh6fPkfogiKqOgAf+BkO9+2XGl4gZWF3CyLoGKaMraUIXCeCO";

}
