/*
 * Exercises AfwAppPolicyManager end to end against WorkProfileServiceStandIn, which is reached
 * through a binder that forces each call through parcels. setUp clears the manager singleton and
 * the keychain directory, then registers a RecordingReceiver, so each test starts unbound, with no
 * certificates and no recorded callbacks. Most tests call connect first, then check either the
 * manager's return values or what the service recorded. assertDefaults sets out what calls return
 * while not connected, and it is reused after a refused connection and after the service goes
 * away.
 */
package android.afw.app.admin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import afw.app.example.AfwAppHost;
import afw.app.example.RecordingReceiver;
import afw.app.standin.WorkProfileServiceStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfwAppPolicyManagerTest {
    /**
     * These bytes serve as the signature of enterprise apps and extensions.
     * certificateNotAcceptedRefusesConnection also uses them as a signing certificate that the
     * manager does not accept.
     */
    private static final byte[] SIGNATURE = {1, 2, 3};

    private Application app;
    private RecordingReceiver receiver;
    private AfwAppPolicyManager manager;
    private WorkProfileServiceStandIn service;

    @Before
    public void setUp() throws Exception {
        // getInstance keeps its instance in the static sInstance, so without clearing it every
        // test would share the first test's manager and its binding.
        Field instance = AfwAppPolicyManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ANDROID_DATA must be set in the environment, or Paths.get throws on the null first
        // argument.
        Path keychain = Paths.get(System.getenv("ANDROID_DATA"), "misc", "keychain");
        if (Files.exists(keychain)) {
            try (Stream<Path> files = Files.walk(keychain)) {
                // Files are deleted in reverse path order so that each file goes before its
                // directory, since File.delete fails on a directory that is not empty.
                // caCertificates relies on starting with no installed certificates.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        app = RuntimeEnvironment.getApplication();
        receiver = new RecordingReceiver();
        AfwAppHost.register(app, receiver);
        manager = AfwAppPolicyManager.getInstance(app);
    }

    /**
     * The order matters: install sets up the package and the bind answer, setAllowDebugSignature
     * must come before bindMdmClient, and idle delivers the connection and its broadcast. The
     * service field is what later asserts inspect.
     */
    private void connect(WorkProfileServiceStandIn standIn, byte[] signingCert, boolean allowDebug) {
        service = AfwAppHost.install(app, signingCert, standIn);
        manager.setAllowDebugSignature(allowDebug);
        manager.bindMdmClient();
        idle();
    }

    private void connect() {
        // This is the usual successful path, using the debug certificate with debug signatures
        // allowed.
        connect(new WorkProfileServiceStandIn(app), AfwAppHost.debugCertificate(), true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The path is resolved against the working directory, so these tests must run from the project
     * root.
     */
    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(Paths.get(path));
    }

    private static AfwAppEnterpriseAppInfo app(String packageName) {
        return new AfwAppEnterpriseAppInfo(packageName, SIGNATURE);
    }

    /**
     * The apps are compared by package name and signature bytes, position by position, so both
     * order and count must match.
     */
    private static void assertSameApps(AfwAppEnterpriseAppInfo[] expected, AfwAppEnterpriseAppInfo[] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].getEnterpriseAppPackageName(), actual[i].getEnterpriseAppPackageName());
            assertArrayEquals(expected[i].getEnterpriseAppSignature(), actual[i].getEnterpriseAppSignature());
        }
    }

    @Test
    public void connectSendsConnectedAndLibVersion() {
        connect();
        assertTrue(manager.isMdmConnected());
        assertEquals(List.of("onMdmConnected"), receiver.callbacks);
        // The service records the library version it receives during binding, and
        // certificateNotAcceptedRefusesConnection checks that a refused bind leaves it at 0.
        assertEquals(AfwAppPolicyManager.MDM_LIB_VERSION, service.getMdmLibVersion());
    }

    @Test
    public void unbindSendsDisconnected() {
        connect();
        // AfwAppHost makes unbinds skip onServiceDisconnected, so the onMdmDisconnected asserted
        // below comes from unbindMdmClient itself.
        manager.unbindMdmClient();
        idle();
        assertFalse(manager.isMdmConnected());
        // Exactly one connection being unbound shows that unbindMdmClient released the binding it
        // made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(List.of("onMdmConnected", "onMdmDisconnected"), receiver.callbacks);
    }

    @Test
    public void provisioning() throws Exception {
        connect();
        assertFalse(manager.isContainerProvisioned());
        manager.startProvisioning("com.example.mdm", AfwAppPolicyManager.PASSWORD_QUALITY_NUMERIC, 4, new Bundle());
        idle();
        assertTrue(manager.isContainerProvisioned());
        // The callback is at index 1 because index 0 holds the onMdmConnected from connect.
        assertEquals("onProfileProvisioningComplete", receiver.callbacks.get(1));

        AfwAppEnterpriseAppInfo[] required = {app("com.example.mail")};
        manager.finishProvisioning(required);
        // finishProvisioning hands the required apps to the service, which keeps them in the order
        // given.
        assertSameApps(required, service.getRequiredEntApps());
    }

    @Test
    public void enterpriseAppWhitelist() throws Exception {
        connect();
        AfwAppEnterpriseAppInfo mail = app("com.example.mail");
        AfwAppEnterpriseAppInfo docs = app("com.example.docs");
        assertTrue(manager.addEnterpriseAppSignatureToWhitelist(new AfwAppEnterpriseAppInfo[] {mail, docs}));
        assertSameApps(new AfwAppEnterpriseAppInfo[] {mail, docs}, manager.getEnterpriseAppSignatureWhitelist());
        assertTrue(manager.removeEnterpriseAppSignatureFromWhitelist("com.example.mail"));
        // The second removal of the same package returns false because it is no longer listed.
        assertFalse(manager.removeEnterpriseAppSignatureFromWhitelist("com.example.mail"));
        assertSameApps(new AfwAppEnterpriseAppInfo[] {docs}, manager.getEnterpriseAppSignatureWhitelist());
    }

    @Test
    public void passwordPolicies() throws Exception {
        connect();
        manager.setPasswordQuality(AfwAppPolicyManager.PASSWORD_QUALITY_COMPLEX);
        manager.setPasswordMinimumLength(8);
        manager.setPasswordHistoryLength(5);
        // The timeout is one day in milliseconds, and each value below is read back unchanged.
        manager.setPasswordExpirationTimeout(86400000L);
        manager.setMaximumFailedPasswordsForWipe(10);
        manager.setMaximumTimeToLock(30000L);
        assertEquals(AfwAppPolicyManager.PASSWORD_QUALITY_COMPLEX, manager.getPasswordQuality());
        assertEquals(8, manager.getPasswordMinimumLength());
        assertEquals(5, manager.getPasswordHistoryLength());
        assertEquals(86400000L, manager.getPasswordExpirationTimeout());
        assertEquals(10, manager.getMaximumFailedPasswordsForWipe());
        assertEquals(30000L, manager.getMaximumTimeToLock());
    }

    @Test
    public void resetAndPromptForPassword() throws Exception {
        connect();
        manager.setPasswordMinimumLength(8);
        // Setting "short" (5 characters) succeeds, yet with a minimum length of 8 the password is
        // then not sufficient. "long enough" (11 characters) satisfies the minimum.
        assertTrue(manager.resetPassword("short"));
        assertFalse(manager.isActivePasswordSufficient());
        assertTrue(manager.resetPassword("long enough"));
        assertTrue(manager.isActivePasswordSufficient());

        manager.promptForNewPassword();
        // promptForNewPassword works by starting an activity with the platform's set-new-password
        // action.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void lockAndWipeReachTheReceiver() throws Exception {
        connect();
        manager.lockNow();
        manager.wipeData();
        idle();
        // The lock and wipe notices arrive only after idle, in call order after the connection
        // callback.
        assertEquals(List.of("onMdmConnected", "onAfwAppLock", "onAfwAppWiped"), receiver.callbacks);
        // The default of 0 makes a missing extra fail the comparison with WIPE_REQUESTED_BY_MDM.
        assertEquals(AfwAppAdminReceiver.WIPE_REQUESTED_BY_MDM,
                receiver.intents.get(2).getIntExtra(AfwAppAdminReceiver.EXTRA_WIPE_CODE, 0));
    }

    @Test
    public void restrictions() throws Exception {
        connect();
        manager.setCopyPastePolicy(AfwAppPolicyManager.COPY_PASTE_WITHIN_PROFILE);
        manager.setNotificationPolicy(AfwAppPolicyManager.NOTIFICATION_FULL);
        manager.setIMEWhitelist(new String[] {"com.example.ime"});
        Bundle mail = new Bundle();
        mail.putString("server", "mail.example.com");
        manager.setApplicationRestrictions("com.example.mail", mail);
        manager.setScreenshotsEnabled(true);
        manager.setContactSharingPolicy(AfwAppPolicyManager.CONTACTS_SHARING_NAME_AND_NUMBER);

        assertEquals(AfwAppPolicyManager.COPY_PASTE_WITHIN_PROFILE, manager.getCopyPastePolicy());
        assertEquals(AfwAppPolicyManager.NOTIFICATION_FULL, manager.getNotificationPolicy());
        assertArrayEquals(new String[] {"com.example.ime"}, manager.getIMEWhitelist());
        assertEquals("mail.example.com", manager.getApplicationRestrictions("com.example.mail").getString("server"));
        // Restrictions are kept per package, so a package that never had any returns null rather
        // than an empty Bundle.
        assertNull(manager.getApplicationRestrictions("com.example.docs"));
        assertTrue(manager.getScreenshotsEnabled());
        assertEquals(AfwAppPolicyManager.CONTACTS_SHARING_NAME_AND_NUMBER, manager.getContactSharingPolicy());
    }

    @Test
    public void caCertificates() throws Exception {
        connect();
        byte[] ca = read("example/ca.der");
        byte[] other = read("src/test/resources/other-ca.der");
        assertFalse(manager.hasCaCertInstalled(ca));
        assertTrue(manager.getInstalledCaCerts().isEmpty());

        assertTrue(manager.installCaCert(ca));
        assertTrue(manager.hasCaCertInstalled(ca));
        // The installed list returns the same DER bytes that were given, not a re-encoding.
        assertArrayEquals(ca, manager.getInstalledCaCerts().get(0));
        manager.uninstallCaCert(ca);
        assertFalse(manager.hasCaCertInstalled(ca));

        assertTrue(manager.installCaCert(ca));
        assertTrue(manager.installCaCert(other));
        assertEquals(2, manager.getInstalledCaCerts().size());
        // After two installs, one call removes both, which leaves an empty list rather than null
        // because the service is still connected.
        manager.uninstallAllUserCaCerts();
        assertTrue(manager.getInstalledCaCerts().isEmpty());
    }

    @Test
    public void installKeyPair() throws Exception {
        connect();
        // The EC private key comes from a PKCS#8 file and is paired with the CA certificate from
        // example/ca.der. The test does not check that the two match.
        PrivateKey key = KeyFactory.getInstance("EC")
                .generatePrivate(new PKCS8EncodedKeySpec(read("src/test/resources/ca-key.pk8")));
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(read("example/ca.der")));
        assertTrue(manager.installKeyPair(key, cert, "client"));
        KeyStore.PrivateKeyEntry entry = service.getKeyPair("client");
        // Comparing encodings checks the key that arrived after crossing the binder, since the
        // object instances differ.
        assertArrayEquals(key.getEncoded(), entry.getPrivateKey().getEncoded());
        assertEquals(cert, entry.getCertificate());
    }

    @Test
    public void extensions() throws Exception {
        connect();
        manager.setExtension(new AfwAppExtensionInfo(AfwAppExtensionInfo.EXTENSION_TYPE_VPN, "com.example.vpn", SIGNATURE));
        Bundle config = new Bundle();
        config.putString("gateway", "vpn.example.com");
        manager.setExtensionConfiguration("com.example.vpn", config);

        // The service keeps the extension and its configuration under the package name, so both
        // can be read back by that name.
        AfwAppExtensionInfo extension = service.getExtension("com.example.vpn");
        assertEquals(AfwAppExtensionInfo.EXTENSION_TYPE_VPN, extension.getExtensionType());
        assertArrayEquals(SIGNATURE, extension.getExtensionSignature());
        assertEquals("vpn.example.com", service.getExtensionConfiguration("com.example.vpn").getString("gateway"));
    }

    @Test
    public void blockAndUnblock() throws Exception {
        connect();
        manager.blockAfwApp("compromised");
        assertTrue(service.isBlocked());
        assertEquals("compromised", service.getBlockReason());
        manager.unblockAfwApp();
        assertFalse(service.isBlocked());
    }

    @Test
    public void apiVersionAndLogs() throws Exception {
        connect();
        assertEquals(WorkProfileServiceStandIn.API_VERSION, manager.getAfwAppApiVersion());
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(manager.getLogs())) {
            // The service logs each call it receives, including getLogs itself. The expected text
            // lists the version sent at connect, then the API version query, then the log request.
            assertEquals("setMdmLibVersion 1\ngetAfwAppApiVersion\ngetLogs\n", new String(in.readAllBytes(), UTF_8));
        }
    }

    @Test
    public void certificateNotAcceptedRefusesConnection() throws Exception {
        // With SIGNATURE as the signing certificate the bind is refused even though debug
        // signatures are allowed. The error extra names a signature problem, and the service never
        // receives the library version.
        connect(new WorkProfileServiceStandIn(app), SIGNATURE, true);
        assertFalse(manager.isMdmConnected());
        assertEquals(List.of("onMdmConnectError"), receiver.callbacks);
        assertEquals(AfwAppAdminReceiver.CONNECT_ERROR_SIGNATURE_INVALID,
                receiver.intents.get(0).getIntExtra(AfwAppAdminReceiver.EXTRA_CONNECT_ERROR, 0));
        assertEquals(0, service.getMdmLibVersion());
        assertDefaults();

        // The debug certificate alone is not enough: with setAllowDebugSignature(false) the same
        // certificate gives a second connect error.
        connect(new WorkProfileServiceStandIn(app), AfwAppHost.debugCertificate(), false);
        assertFalse(manager.isMdmConnected());
        assertEquals(List.of("onMdmConnectError", "onMdmConnectError"), receiver.callbacks);
    }

    @Test
    public void callsBeforeConnectingReturnDefaults() throws Exception {
        assertDefaults();
    }

    @Test
    public void serviceGoingAwayDisconnects() throws Exception {
        connect();
        // Calling onServiceDisconnected on the bound connection directly mimics the service going
        // away without any unbind from the client.
        shadowOf(app).getBoundServiceConnections().get(0)
                .onServiceDisconnected(new ComponentName(app, "service"));
        idle();
        assertFalse(manager.isMdmConnected());
        assertEquals(List.of("onMdmConnected", "onMdmDisconnected"), receiver.callbacks);
        assertDefaults();
    }

    /**
     * These are the results while not connected. Setters and actions return without throwing,
     * booleans are false, int and long getters give -1, and object getters give null. The null
     * Bundle passed to startProvisioning is accepted in this state.
     */
    private void assertDefaults() throws Exception {
        byte[] ca = read("example/ca.der");
        assertFalse(manager.isContainerProvisioned());
        manager.startProvisioning("com.example.mdm", 0, 0, null);
        manager.setCopyPastePolicy(AfwAppPolicyManager.COPY_PASTE_DISALLOW);
        manager.lockNow();
        manager.uninstallAllUserCaCerts();
        assertFalse(manager.resetPassword("password"));
        assertFalse(manager.addEnterpriseAppSignatureToWhitelist(new AfwAppEnterpriseAppInfo[0]));
        assertNull(manager.getEnterpriseAppSignatureWhitelist());
        assertEquals(-1, manager.getPasswordQuality());
        assertEquals(-1L, manager.getMaximumTimeToLock());
        assertEquals(-1, manager.getCopyPastePolicy());
        assertNull(manager.getIMEWhitelist());
        assertNull(manager.getApplicationRestrictions("com.example.mail"));
        assertFalse(manager.installCaCert(ca));
        assertFalse(manager.hasCaCertInstalled(ca));
        assertNull(manager.getInstalledCaCerts());
        assertEquals(-1, manager.getAfwAppApiVersion());
        assertNull(manager.getLogs());
    }

    @Test
    public void serviceErrorCodesThrowExceptResetPassword() throws Exception {
        // This override answers resetPassword with an error code and false, to show that this call
        // reports failure through its result instead of throwing.
        connect(new WorkProfileServiceStandIn(app) {
            @Override
            public boolean resetPassword(String password, AfwAppManagerErrorCode error) {
                error.setErrorCode(AfwAppManagerErrorCode.NOT_UNLOCKED);
                return false;
            }
        }, AfwAppHost.debugCertificate(), true);
        manager.startProvisioning("com.example.mdm", 0, 0, null);
        try {
            // The first provisioning succeeded, so the second gets ALREADY_PROVISIONED from the
            // service as an AfwAppManagerException.
            manager.startProvisioning("com.example.mdm", 0, 0, null);
            fail();
        } catch (AfwAppManagerException e) {
            assertEquals(AfwAppManagerErrorCode.ALREADY_PROVISIONED, e.getErrorCode());
        }
        try {
            // The service reports this two-byte array as INVALID_ARGUMENT, which surfaces as an
            // exception with that code.
            manager.installCaCert(new byte[] {0x30, 0x00});
            fail();
        } catch (AfwAppManagerException e) {
            assertEquals(AfwAppManagerErrorCode.INVALID_ARGUMENT, e.getErrorCode());
        }
        // resetPassword returns false even though the service set NOT_UNLOCKED.
        assertFalse(manager.resetPassword("password"));
    }

    @Test
    public void unreadableInputsReturnFalse() throws Exception {
        connect();
        // Bytes that are not a certificate give false rather than an exception.
        assertFalse(manager.hasCaCertInstalled(new byte[] {1, 2, 3}));
        // With null from getEncoded the key cannot be sent, so installKeyPair returns false and
        // the service stores nothing under the alias.
        PrivateKey opaque = new PrivateKey() {
            public String getAlgorithm() {
                return "RSA";
            }

            public String getFormat() {
                return null;
            }

            public byte[] getEncoded() {
                return null;
            }
        };
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(read("example/ca.der")));
        assertFalse(manager.installKeyPair(opaque, cert, "opaque"));
        assertNull(service.getKeyPair("opaque"));
    }
}
