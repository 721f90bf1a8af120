/*
 * Runs one session of the library as an MDM app would, printing what it sees. The test installs
 * the work-profile package signed with the debug certificate, registers a receiver, allows debug
 * signatures, binds, and idles the main looper. Idling delivers the connected broadcast, and that
 * callback runs configure on the same manager. All policy calls therefore happen inside
 * onMdmConnected, after the connection is up, and the last print reports the state after
 * configuration.
 */
package afw.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.afw.app.admin.AfwAppPolicyManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library as an MDM app uses it, under Robolectric with the work-profile app's stand-in:
 * mvn -q test -Dtest=MdmExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MdmExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The install comes first so that the bind intent the manager sends resolves to the
        // service.
        AfwAppHost.install(app, AfwAppHost.debugCertificate());

        AfwAppPolicyManager manager = AfwAppPolicyManager.getInstance(app);
        // The receiver is registered before bindMdmClient so that the connected broadcast has
        // somewhere to go when it is delivered.
        AfwAppHost.register(app, new RecordingReceiver() {
            @Override
            protected void record(String callback, Intent intent) {
                System.out.println("callback: " + callback);
            }

            @Override
            public void onMdmConnected(Context context, Intent intent) {
                super.onMdmConnected(context, intent);
                // The override of onMdmConnected cannot throw checked exceptions, so configure's
                // failures are wrapped in an unchecked exception to leave the callback.
                try {
                    configure(manager);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Without this the debug certificate from install is refused, and onMdmConnectError
        // arrives instead of onMdmConnected, so configure never runs.
        manager.setAllowDebugSignature(true);
        manager.bindMdmClient();
        // The broadcasts, and configure with them, run only when the main looper is idled, so the
        // connected state is printed after configuration.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("connected: " + manager.isMdmConnected());
    }

    /**
     * Each setter is followed by its getter, so the printout shows what the service stored rather
     * than what was asked for.
     */
    private static void configure(AfwAppPolicyManager manager) throws Exception {
        manager.startProvisioning("com.example.mdm", AfwAppPolicyManager.PASSWORD_QUALITY_NUMERIC, 6, new Bundle());
        System.out.println("provisioned: " + manager.isContainerProvisioned());

        manager.setPasswordQuality(AfwAppPolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
        manager.setPasswordMinimumLength(8);
        manager.setMaximumTimeToLock(60000);
        System.out.println("password quality: " + manager.getPasswordQuality());
        System.out.println("password minimum length: " + manager.getPasswordMinimumLength());
        System.out.println("maximum time to lock: " + manager.getMaximumTimeToLock());
        // The return value of resetPassword is printed before isActivePasswordSufficient, so both
        // results show.
        System.out.println("reset password: " + manager.resetPassword("s3cret-pass"));
        System.out.println("password sufficient: " + manager.isActivePasswordSufficient());

        manager.setCopyPastePolicy(AfwAppPolicyManager.COPY_PASTE_DISALLOW);
        manager.setScreenshotsEnabled(false);
        Bundle restrictions = new Bundle();
        restrictions.putBoolean("allow_sync", false);
        manager.setApplicationRestrictions("com.example.mail", restrictions);
        System.out.println("copy paste policy: " + manager.getCopyPastePolicy());
        System.out.println("screenshots enabled: " + manager.getScreenshotsEnabled());
        // The default of true means that the printed false can only come from the stored
        // restriction.
        System.out.println("mail allow_sync: "
                + manager.getApplicationRestrictions("com.example.mail").getBoolean("allow_sync", true));

        // The path is resolved against the working directory, so the example must run from the
        // project root where example/ca.der lies.
        byte[] caCert = Files.readAllBytes(Paths.get("example", "ca.der"));
        System.out.println("CA certificate installed: " + manager.installCaCert(caCert));
        System.out.println("has CA certificate: " + manager.hasCaCertInstalled(caCert));

        manager.lockNow();
        System.out.println("lock requested");
    }
}
