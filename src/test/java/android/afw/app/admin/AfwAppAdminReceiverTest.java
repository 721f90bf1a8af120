/*
 * Checks how AfwAppAdminReceiver dispatches, seen from the receiving side with no service bound.
 * One broadcast per action must reach the matching callback in order, and the key-alias action
 * must pass its extras and return an alias. The four provisioning error codes must be distinct,
 * and intents with no action or an unknown action must do nothing. RecordingReceiver collects what
 * arrives, and the main looper is idled before each set of asserts.
 */
package android.afw.app.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import afw.app.example.AfwAppHost;
import afw.app.example.RecordingReceiver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AfwAppAdminReceiverTest {

    @Test
    public void eachActionReachesItsCallback() {
        Application app = RuntimeEnvironment.getApplication();
        RecordingReceiver receiver = new RecordingReceiver();
        AfwAppHost.register(app, receiver);
        // ACTIONS ends with the key-alias action, which needs extras and an ordered broadcast, so
        // it is left out here. The other twelve are sent in array order.
        List<String> actions = Arrays.asList(AfwAppHost.ACTIONS).subList(0, AfwAppHost.ACTIONS.length - 1);
        for (String action : actions) {
            app.sendBroadcast(new Intent(action));
        }
        // Registered receivers get the broadcasts only when the main looper runs, so nothing is
        // recorded before this call.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected names follow the order of ACTIONS, so a swapped mapping between two actions
        // fails here, not just a missing call.
        assertEquals(List.of("onMdmConnected", "onMdmDisconnected", "onMdmConnectError",
                "onProfileProvisioningComplete", "onProfileProvisioningFailed", "onAfwAppLock", "onAfwAppUnlocked",
                "onAfwAppWiped", "onAfwAppMdmIncompatible", "onAfwAppExtensionConfigInsufficient",
                "onWorkAccountReady", "onExtensionsConfigurationReady"), receiver.callbacks);
        // Each recorded intent must carry the action sent at the same position, which confirms
        // that the callback was given the original intent.
        for (int i = 0; i < actions.size(); i++) {
            assertEquals(actions.get(i), receiver.intents.get(i).getAction());
        }
    }

    @Test
    public void provisioningFailureCodesTellEachFailureApart() {
        // A set drops duplicates, so the size is 4 only if no two of the four codes are equal.
        assertEquals(4, new HashSet<>(Arrays.asList(AfwAppAdminReceiver.PROVISIONING_ERROR_PROVISIONED,
                AfwAppAdminReceiver.PROVISIONING_ERROR_CANCELED, AfwAppAdminReceiver.PROVISIONING_ERROR_INVALID_ARGUMENTS,
                AfwAppAdminReceiver.PROVISIONING_ERROR_DUPLICATE_ACCOUNT_USER_CANCEL)).size());
    }

    @Test
    public void choosePrivateKeyAliasPassesExtrasAndReturnsAlias() {
        Application app = RuntimeEnvironment.getApplication();
        RecordingReceiver receiver = new RecordingReceiver();
        AfwAppHost.register(app, receiver);
        // A one-element array is used because the anonymous receiver can only write through an
        // effectively final variable.
        String[] result = new String[1];
        Intent intent = new Intent(AfwAppAdminReceiver.ACTION_CHOOSE_PRIVATE_KEY_ALIAS)
                .putExtra(AfwAppAdminReceiver.EXTRA_CHOOSE_PRIVATE_KEY_SENDER_UID, 10042)
                .putExtra(AfwAppAdminReceiver.EXTRA_CHOOSE_PRIVATE_KEY_HOST, "vpn.example.com")
                .putExtra(AfwAppAdminReceiver.EXTRA_CHOOSE_PRIVATE_KEY_PORT, 443)
                .putExtra(AfwAppAdminReceiver.EXTRA_CHOOSE_PRIVATE_KEY_URL, "https://vpn.example.com/")
                .putExtra(AfwAppAdminReceiver.EXTRA_CHOOSE_PRIVATE_KEY_ALIAS, "client");
        // The final receiver of an ordered broadcast runs after the registered ones, so
        // getResultData returns whatever the admin receiver set.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onChoosePrivateKeyAlias 10042 vpn.example.com:443 https://vpn.example.com/ client"),
                receiver.callbacks);
        // The alias returned by onChoosePrivateKeyAlias becomes the broadcast's result data, here
        // "client".
        assertEquals("client", result[0]);
    }

    @Test
    public void intentWithNoOrAnotherActionCallsNothing() {
        RecordingReceiver receiver = new RecordingReceiver();
        // onReceive is called directly with no broadcast. The empty intent has a null action, and
        // neither it nor the unknown action may reach a callback.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("afw.app.action.OTHER"));
        assertTrue(receiver.callbacks.isEmpty());
    }
}
