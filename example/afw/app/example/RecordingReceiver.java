/*
 * Records every callback that AfwAppAdminReceiver dispatches, by name, together with the intent
 * that carried it. Each override sends its data to record, so a subclass changes what happens for
 * all callbacks by overriding that one method, as MdmExample does to print instead of store.
 */
package afw.app.example;

import android.afw.app.admin.AfwAppAdminReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** An MDM app's receiver that keeps the name and intent of each callback it gets. */
public class RecordingReceiver extends AfwAppAdminReceiver {
    /**
     * Both lists are appended in the same call, so the entry at index i in callbacks belongs with
     * the entry at index i in intents. Tests read the two lists by position.
     */
    public final List<String> callbacks = new ArrayList<>();
    public final List<Intent> intents = new ArrayList<>();

    /**
     * This is the single hook that every callback passes through. By default it stores the name
     * and intent, and subclasses may override it.
     */
    protected void record(String callback, Intent intent) {
        callbacks.add(callback);
        intents.add(intent);
    }

    @Override
    public void onMdmConnected(Context context, Intent intent) {
        record("onMdmConnected", intent);
    }

    @Override
    public void onMdmDisconnected(Context context, Intent intent) {
        record("onMdmDisconnected", intent);
    }

    @Override
    public void onMdmConnectError(Context context, Intent intent) {
        record("onMdmConnectError", intent);
    }

    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        record("onProfileProvisioningComplete", intent);
    }

    @Override
    public void onProfileProvisioningFailed(Context context, Intent intent) {
        record("onProfileProvisioningFailed", intent);
    }

    @Override
    public void onAfwAppLock(Context context, Intent intent) {
        record("onAfwAppLock", intent);
    }

    @Override
    public void onAfwAppUnlocked(Context context, Intent intent) {
        record("onAfwAppUnlocked", intent);
    }

    @Override
    public void onAfwAppWiped(Context context, Intent intent) {
        record("onAfwAppWiped", intent);
    }

    @Override
    public void onAfwAppMdmIncompatible(Context context, Intent intent) {
        record("onAfwAppMdmIncompatible", intent);
    }

    @Override
    public void onAfwAppExtensionConfigInsufficient(Context context, Intent intent) {
        record("onAfwAppExtensionConfigInsufficient", intent);
    }

    @Override
    public void onWorkAccountReady(Context context, Intent intent) {
        record("onWorkAccountReady", intent);
    }

    @Override
    public void onExtensionsConfigurationReady(Context context, Intent intent) {
        record("onExtensionsConfigurationReady", intent);
    }

    @Override
    public String onChoosePrivateKeyAlias(Context context, Intent intent, long senderUid, String host,
            int port, String url, String alias) {
        record("onChoosePrivateKeyAlias " + senderUid + " " + host + ":" + port + " " + url + " " + alias, intent);
        // Returning the offered alias unchanged picks it as the answer. The receiver test reads it
        // back as the ordered broadcast's result data.
        return alias;
    }
}
