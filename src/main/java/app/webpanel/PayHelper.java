/*
 * Runs in-app purchases through the platform's in-app billing service, with all state kept in
 * static fields. bindBillingService binds the service through activity, and billingService stays
 * null until onServiceConnected and again after a disconnect. buyItem first consumes what the user
 * already owns, then starts the purchase screen. The result comes back through
 * handlePurchaseResult to app.purchaseHelper. tokenReceiver and queryOwnedPurchases hand purchase
 * tokens to consumePurchase.
 */
package app.webpanel;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._VIEW.LOADING;

public class PayHelper {
	public static IInAppBillingService billingService;
	public static APP app;
	/**
	 * Must be set before bindBillingService or any billing call, since each one uses it either to
	 * bind the service or for its package name.
	 */
	public static LOADING activity;


	public static BroadcastReceiver tokenReceiver =
			new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final Bundle extra = intent.getExtras();
					final String msg =
							"private BroadcastReceiver FCS_CHAT3_UID_LOGON_OK = new BroadcastReceiver() {:DATA:" + extra;
					// Acts only when the broadcast's extras hold a TOKEN entry; any other
					// broadcast is ignored.
					if (extra.containsKey("TOKEN")) consumePurchase(extra.getString("TOKEN"));
				}
			};
	public static ServiceConnection billingConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Until this runs, billingService is null, so calls through it throw inside the try
			// blocks below, where the exception is caught.
			billingService = IInAppBillingService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}
	};

	public static void bindBillingService() {
		app = (APP) APP.W0;
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Limits the bind to the store's own package, so the implicit action resolves to that
		// service alone.
		serviceIntent.setPackage("com.android.vending");
		activity.bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
	}

	public static void queryOwnedPurchases() {
		try {
			// Asks with billing API version 3 for one-time ("inapp") items, passing a null
			// continuation token, so only the first page of owned items is returned.
			Bundle ownedItems = billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
			String msg = ":ownedItems:" + ownedItems.toString();
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> ownedSkus =
						ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> purchaseDataList =
						ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList =
						ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				String continuationToken =
						ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				// The three lists are read in parallel by index i, which pairs each purchase with
				// its signature and SKU. Each item goes to purchaseHelper first and is consumed
				// only after that.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					String signature = signatureList.get(i);
					String sku = ownedSkus.get(i);

					String obj_msg = ":purchaseData:" + purchaseData;
					obj_msg += ":signature:" + signature;
					obj_msg += ":sku:" + sku;

					JSONObject js = new JSONObject(purchaseData);
					final String token = (String) (js.get("purchaseToken"));
					final String purchaseToken = (String) (js.get("purchaseToken"));

					app.purchaseHelper.handlePurchase(signature, purchaseData);
					consumePurchase(purchaseToken);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a service not yet connected or malformed purchase JSON, stops
			// the query, and items after the failing one are neither handled nor consumed.
			String msg = ":} catch (Exception e) {:" + e.toString();
		}
	}

	public static void handlePurchaseResult(int resultCode, Intent data) {
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

		// Only a successful activity result is handled; a cancelled purchase falls through and
		// nothing is done.
		if (resultCode == Activity.RESULT_OK) {
			try {
				String msg = ":purchaseData:" + purchaseData.toString();
				String msg1 = ":dataSignature:" + dataSignature.toString();
				JSONObject jo = new JSONObject(purchaseData);
				// getString throws when productId is absent, so such data skips handlePurchase
				// below and only prints the stack trace.
				String sku = jo.getString("productId");
				String resultStr = "You have bought the " + sku + ". Excellent choice, adventurer!";

				app.purchaseHelper.handlePurchase(dataSignature, purchaseData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void consumePurchase(final String purchaseToken) {
		String log = "public static void RESET_BUY(String " + purchaseToken + "){";
		try {
			// Any failure here, including a service that is not yet connected, is caught, and the
			// consume is dropped.
			String msg = ":response:" + billingService.b(3, activity.getPackageName(), purchaseToken);
		} catch (Exception e) {
			String msg = ":} catch (Exception e) {:" + e.toString();
		}
	}


	public static void buyItem(final String itemId, final String accId) {
		String log = "public static void BUY(String " + itemId + ",String " + accId + "){";
		try {
			// Consumes what the user already owns before a new buy intent is requested.
			queryOwnedPurchases();
			Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(), itemId, "inapp", accId);

			String msg = ":buyIntentBundle:" + buyIntentBundle.toString();

			// The value is read as an Object so that its type can be checked. An Integer must be 0
			// to go on, while a Long of any value or any other type ends the purchase; for
			// example, an Integer 7 returns here and no buy screen is shown.
			Object response = buyIntentBundle.get("RESPONSE_CODE");
			if (response == null) {
				// a missing response code is treated as success
			} else if (response instanceof Integer) {
				if (((Integer) response).intValue() != 0) {
					String error = ":ERROR1:" + ((Integer) response).intValue();
					return;
				}
			} else if (response instanceof Long) {
				String error = ":ERROR2:" + ((Long) response).longValue();
				return;
			} else {
				String error = "Unexpected type for bundle response code: " + response.getClass().getName();
				return;
			}

			PendingIntent buyIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
			// Starts the purchase screen. Any exception here or above is swallowed by the catch,
			// so the caller is never told that no screen appeared.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), 900000, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			String msg = ":} catch (Exception e) {:" + e.toString();
		}
	}



	// LOADING registers this under "LOADING_PAY_RESET" in initUi and removes it in
	// releaseResources; it is the same receiver as tokenReceiver.
	public static BroadcastReceiver payResetReceiver = tokenReceiver;

	// Called by LOADING.setupLobbyAndEngine once the lobby is shown.
	public static void init() {
		bindBillingService();
	}

	// Called by LOADING.onActivityResult for request code 900000 (see buyItem).
	public static void onActivityResult(int resultCode, Intent data) {
		handlePurchaseResult(resultCode, data);
	}
}
