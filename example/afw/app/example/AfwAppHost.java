package afw.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.afw.app.admin.AfwAppAdminReceiver;
import android.afw.app.admin.AfwAppPolicyManager;
import android.afw.app.admin.IAfwAppPolicyManagerService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import afw.app.standin.WorkProfileServiceStandIn;

/**
 * The host's part under Robolectric: installs the work-profile app's package with a signing
 * certificate and answers the library's bind intent with the service stand-in.
 */
public final class AfwAppHost {
    public static final String[] ACTIONS = {
            AfwAppAdminReceiver.ACTION_MDM_CONNECTED, AfwAppAdminReceiver.ACTION_MDM_DISCONNECTED,
            AfwAppAdminReceiver.ACTION_MDM_CONNECT_ERROR, AfwAppAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE,
            AfwAppAdminReceiver.ACTION_PROFILE_PROVISIONING_FAILED, AfwAppAdminReceiver.ACTION_AVENGER_LOCKED,
            AfwAppAdminReceiver.ACTION_AVENGER_UNLOCKED, AfwAppAdminReceiver.ACTION_AVENGER_WIPED,
            AfwAppAdminReceiver.ACTION_AVENGER_MDM_INCOMPATIBLE, AfwAppAdminReceiver.ACTION_EXTENSION_CONFIG_INSUFFICIENT,
            AfwAppAdminReceiver.ACTION_WORK_ACCOUNT_ADDED, AfwAppAdminReceiver.ACTION_EXTENSION_CONFIGURATION_READY,
            AfwAppAdminReceiver.ACTION_CHOOSE_PRIVATE_KEY_ALIAS };

    private AfwAppHost() {
    }

    /** The development certificate that AfwAppPolicyManager accepts with setAllowDebugSignature. */
    public static byte[] debugCertificate() {
        return Base64.decode(managerField("sDevSignature"), Base64.NO_WRAP);
    }

    /** Installs the work-profile app signed with signingCert and returns the service that answers its bind. */
    public static WorkProfileServiceStandIn install(Application app, byte[] signingCert) {
        return install(app, signingCert, new WorkProfileServiceStandIn(app));
    }

    public static WorkProfileServiceStandIn install(Application app, byte[] signingCert,
            WorkProfileServiceStandIn service) {
        String packageName = managerField("AFW_APP_PKG_NAME");
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature(signingCert)};
        shadowOf(app.getPackageManager()).installPackage(info);

        Intent bind = new Intent(IAfwAppPolicyManagerService.class.getName()).setPackage(packageName);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(packageName, WorkProfileServiceStandIn.class.getName()), new RemoteBinder(service));
        // As on a device, an unbind the client starts does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        return service;
    }

    /** Registers receiver for every action AfwAppAdminReceiver handles, as the MDM app's manifest would. */
    public static void register(Context context, AfwAppAdminReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Hides the service's local interface, so that each call goes through the AIDL proxy and
     * parcels, as it does from the MDM app to the work-profile app on a device.
     */
    private static final class RemoteBinder extends Binder {
        private final IBinder mService;

        RemoteBinder(IBinder service) {
            mService = service;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return mService.transact(code, data, reply, flags);
        }
    }

    private static String managerField(String name) {
        try {
            java.lang.reflect.Field field = AfwAppPolicyManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
