package android.afw.app.admin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base receiver that maps each afw.app action to one abstract callback. Subclasses must implement
 * every callback, and intents with any other action are ignored.
 */
public abstract class AfwAppAdminReceiver extends BroadcastReceiver {

	/**
	 * MDM Connect/Disconnect Broadcast Actions
	 */
	public static final String ACTION_MDM_CONNECTED = "afw.app.action.ACTION_MDM_CONNECTED";
	public static final String ACTION_MDM_DISCONNECTED = "afw.app.action.ACTION_MDM_DISCONNECTED";
	/**
	 * Sent when connecting fails. Its reason is an int stored under EXTRA_CONNECT_ERROR.
	 */
	public static final String ACTION_MDM_CONNECT_ERROR = "afw.app.action.ACTION_MDM_CONNECT_ERROR";

	/**
	 * Key of an int extra whose values are the CONNECT_ERROR_ constants below. These codes are
	 * negative.
	 */
	public static final String EXTRA_CONNECT_ERROR = "afw.app.extra.CONNECT_ERROR";
	public static final int CONNECT_ERROR_SIGNATURE_INVALID = -1;

	/**
	 * Profile Provisioning Broadcast Actions
	 */
	public static final String ACTION_PROFILE_PROVISIONING_COMPLETE = "afw.app.action.ACTION_PROFILE_PROVISIONING_COMPLETE";
	public static final String ACTION_PROFILE_PROVISIONING_FAILED = "afw.app.action.ACTION_PROFILE_PROVISIONING_FAILED";
	
	/**
	 * Key of an int extra whose values are the PROVISIONING_ERROR_ constants below. These codes
	 * are negative.
	 */
	public static final String EXTRA_PROVISIONING_ERROR = "afw.app.extra.PROVISIONING_ERROR";
	public static final int PROVISIONING_ERROR_PROVISIONED = -1;
	public static final int PROVISIONING_ERROR_CANCELED = -2;
	public static final int PROVISIONING_ERROR_INVALID_ARGUMENTS = -3;

	public static final int PROVISIONING_ERROR_DUPLICATE_ACCOUNT_USER_CANCEL = -4;
 	
	/**
	 * Lock/Wipe Status Broadcast Actions
	 */
	public static final String ACTION_AVENGER_LOCKED = "afw.app.action.ACTION_AVENGER_LOCKED";
	public static final String ACTION_AVENGER_UNLOCKED = "afw.app.action.ACTION_AVENGER_UNLOCKED";
	public static final String ACTION_AVENGER_WIPED = "afw.app.action.ACTION_AVENGER_WIPED";
	
	/**
	 * Key of an int extra whose values are the WIPE_ constants below. These are positive, unlike
	 * the connect and provisioning error codes.
	 */
	public static final String EXTRA_WIPE_CODE = "afw.app.extra.WIPE_CODE";
	public static final int WIPE_CODE_UNKNOWN = 1;
	public static final int WIPE_BEFORE_ACTIVATION = 200;
	public static final int WIPE_REQUESTED_BY_MDM = 210;
	public static final int WIPE_EXTENSION_IS_INVALID = 240;
	public static final int WIPE_WORK_ACCOUNT_REMOVED = 250;

	public static final String EXTRA_WIPE_REASON = "afw.app.extra.WIPE_REASON";

	/**
	 * Avenger is MDM incompatible Broadcast Actions
	 */
	public static final String ACTION_AVENGER_MDM_INCOMPATIBLE = "afw.app.action.ACTION_AVENGER_MDM_INCOMPATIBLE";
	
	/**
	 * Extension Configuration verification failed Broadcast Actions
	 */
	public static final String ACTION_EXTENSION_CONFIG_INSUFFICIENT = "afw.app.action.ACTION_EXTENSION_CONFIG_INSUFFICIENT";
	public static final String EXTRA_INSUFFICIENT_CONFIG_EXTENSION_PACKAGE_NAME = "afw.app.extra.INSUFFICIENT_CONFIG_EXTENSION_PACKAGE_NAME";
	
	/** 
	 * Managed account provisioning Broadcast Actions
	 */
	public static final String ACTION_WORK_ACCOUNT_ADDED = "afw.app.action.ACTION_WORK_ACCOUNT_ADDED";

	/**
	 * Additional configuration Broadcast Actions
	 */
	public static final String ACTION_EXTENSION_CONFIGURATION_READY = "afw.app.action.ACTION_EXTENSION_CONFIGURATION_READY";
	
	/**
	 * This is the only action whose callback returns a value. onReceive reads the
	 * EXTRA_CHOOSE_PRIVATE_KEY_ extras below and sets the returned alias as the broadcast result
	 * data.
	 */
	public static final String ACTION_CHOOSE_PRIVATE_KEY_ALIAS = "afw.app.action.ACTION_CHOOSE_PRIVATE_KEY_ALIAS";
	public static final String EXTRA_CHOOSE_PRIVATE_KEY_SENDER_UID = "afw.app.extra.CHOOSE_PRIVATE_KEY_SENDER_UID";
	public static final String EXTRA_CHOOSE_PRIVATE_KEY_HOST = "afw.app.extra.CHOOSE_PRIVATE_KEY_HOST";
	public static final String EXTRA_CHOOSE_PRIVATE_KEY_PORT = "afw.app.extra.CHOOSE_PRIVATE_KEY_PORT";
	public static final String EXTRA_CHOOSE_PRIVATE_KEY_URL = "afw.app.extra.CHOOSE_PRIVATE_KEY_URL";
	public static final String EXTRA_CHOOSE_PRIVATE_KEY_ALIAS = "afw.app.extra.CHOOSE_PRIVATE_KEY_ALIAS";
	public static final String EXTRA_CHOOSE_PRIVATE_KEY_RESPONSE = "afw.app.extra.CHOOSE_PRIVATE_KEY_RESPONSE";
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Each action is compared with equals on the constant, so a null action matches no branch
		// and nothing is called.
		String action = intent.getAction();
		if (ACTION_MDM_CONNECTED.equals(action)) {
			onMdmConnected(context, intent);
		} else if (ACTION_MDM_DISCONNECTED.equals(action)) {
			onMdmDisconnected(context, intent);
		} else if (ACTION_MDM_CONNECT_ERROR.equals(action)) {
			onMdmConnectError(context, intent);
		} else if (ACTION_PROFILE_PROVISIONING_COMPLETE.equals(action)) {
			onProfileProvisioningComplete(context, intent);
		} else if (ACTION_PROFILE_PROVISIONING_FAILED.equals(action)) {
			onProfileProvisioningFailed(context, intent);
		} else if (ACTION_AVENGER_LOCKED.equals(action)) {
			onAfwAppLock(context, intent);
		} else if (ACTION_AVENGER_UNLOCKED.equals(action)) {
			onAfwAppUnlocked(context, intent);
		} else if (ACTION_AVENGER_WIPED.equals(action)) {
			onAfwAppWiped(context, intent);
		} else if (ACTION_AVENGER_MDM_INCOMPATIBLE.equals(action)) {
			onAfwAppMdmIncompatible(context, intent);
		} else if (ACTION_EXTENSION_CONFIG_INSUFFICIENT.equals(action)) {
			onAfwAppExtensionConfigInsufficient(context, intent);
		} else if (ACTION_WORK_ACCOUNT_ADDED.equals(action)) {
			onWorkAccountReady(context, intent);
		} else if (ACTION_EXTENSION_CONFIGURATION_READY.equals(action)) {
			onExtensionsConfigurationReady(context, intent);
		} else if (ACTION_CHOOSE_PRIVATE_KEY_ALIAS.equals(action)) {
			// The uid is read as an int extra and widened to long. It is 0 when the extra is
			// absent, and so is the port below.
			long uid = intent.getIntExtra(EXTRA_CHOOSE_PRIVATE_KEY_SENDER_UID, 0);
			// getStringExtra gives null for an absent extra, so host, url and alias may reach the
			// callback as null.
			String host = intent.getStringExtra(EXTRA_CHOOSE_PRIVATE_KEY_HOST);
			int port = intent.getIntExtra(EXTRA_CHOOSE_PRIVATE_KEY_PORT, 0);
			String url = intent.getStringExtra(EXTRA_CHOOSE_PRIVATE_KEY_URL);
			String alias = intent.getStringExtra(EXTRA_CHOOSE_PRIVATE_KEY_ALIAS);
		
			String ret = onChoosePrivateKeyAlias(context, intent, uid, host, port, url, alias);
			// The result data is what the sender of an ordered broadcast reads back. A null return
			// from the callback clears it.
			this.setResultData(ret);
		}
	}

	/**
	 * Handles MDM Connect Broadcast Action.
	 * @see  {@link AfwAppAdminReceiver#ACTION_MDM_CONNECTED}
	 */
	public abstract void onMdmConnected(Context context, Intent intent);
	
	/**
	 * Handles MDM Disconnect Broadcast Action.
	 * @see  {@link AfwAppAdminReceiver#ACTION_MDM_DISCONNECTED}
	 */
	public abstract void onMdmDisconnected(Context context, Intent intent);
	
	/**
	 * Handles MDM Connect Error Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_MDM_CONNECT_ERROR}
	 */
	public abstract void onMdmConnectError(Context context, Intent intent);
	
	/**
	 * Handles Profile Provisioning Complete Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_PROFILE_PROVISIONING_COMPLETE}
	 */
	public abstract void onProfileProvisioningComplete(Context context, Intent intent);
	
	/**
	 * Handles Profile Provisioning Failed Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_PROFILE_PROVISIONING_FAILED}
	 */
	public abstract void onProfileProvisioningFailed(Context context, Intent intent);
	
	/**
	 * Handles MDM Lock Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_AVENGER_LOCKED}
	 */
	public abstract void onAfwAppLock(Context context, Intent intent);
	
	/**
	 * Handles MDM Unlock Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_AVENGER_UNLOCKED}
	 */
	public abstract void onAfwAppUnlocked(Context context, Intent intent);
		
	/**
	 * Handles AfwApp Wipe Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_AVENGER_WIPED}
	 */
	public abstract void onAfwAppWiped(Context context, Intent intent);
	
	/**
	 * Handles AfwApp is MDM incompatible Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_AVENGER_MDM_INCOMPATIBLE}
	 */
	public abstract void onAfwAppMdmIncompatible(Context context, Intent intent);
	
	/**
	 * Handles Extension Configuration insufficient Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_EXTENSION_CONFIG_INSUFFICIENT}
	 */
	public abstract void onAfwAppExtensionConfigInsufficient(Context context, Intent intent);
	
	/**
	 * Handles Managed App Account is added Broadcast Action.
	 * @see {@link AfwAppAdminReceiver#ACTION_WORK_ACCOUNT_ADDED}
	 */
	public abstract void onWorkAccountReady(Context context, Intent intent);
	
	/**
	 * Additional configurable is received event.
	 * @see {@link AfwAppAdminReceiver#ACTION_EXTENSION_CONFIGURATION_READY}
	 */
	public abstract void onExtensionsConfigurationReady(Context context, Intent intent);

	/**
	 * Choose Private Key Alias for KeyChain Alias
	 * @see {@link AfwAppAdminReceiver#ACTION_CHOOSE_PRIVATE_KEY_ALIAS}
	 */
	public abstract String onChoosePrivateKeyAlias(Context context, Intent intent, long senderUid, String host, int port, String url, String alias);

}
