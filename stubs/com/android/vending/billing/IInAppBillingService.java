// Billing stand-in for Google Play's in-app billing service, AIDL version 3
// (com.android.vending.billing.IInAppBillingService) as the app calls it: getPurchases,
// getBuyIntent, and b(apiVersion, packageName, purchaseToken) for consumePurchase. Play billing is
// not rebuilt. The stand-in answers unpaid: nothing is owned, and getBuyIntent answers
// BILLING_UNAVAILABLE (3) with no BUY_INTENT, so nothing can be bought. Only a test's own call to
// Stub.addOwnedPurchase puts an owned purchase in; consuming it removes it.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        public static final int RESULT_OK = 0;
        public static final int RESULT_BILLING_UNAVAILABLE = 3;
        public static final int RESULT_ITEM_NOT_OWNED = 8;

        /** Owned purchases, in the order added: sku, purchase data (JSON), signature, token. */
        public static final ArrayList<String> ownedSkus = new ArrayList<String>();
        public static final ArrayList<String> ownedData = new ArrayList<String>();
        public static final ArrayList<String> ownedSignatures = new ArrayList<String>();
        public static final ArrayList<String> ownedTokens = new ArrayList<String>();

        /** For tests only: records an owned in-app purchase. */
        public static synchronized void addOwnedPurchase(String sku, String purchaseData, String signature, String purchaseToken) {
            ownedSkus.add(sku);
            ownedData.add(purchaseData);
            ownedSignatures.add(signature);
            ownedTokens.add(purchaseToken);
        }

        /** Hands back the stand-in service for the bound binder (null for none). */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return new Unpaid();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Unpaid extends Stub {
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            synchronized (Stub.class) {
                boolean inapp = "inapp".equals(type);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", inapp ? new ArrayList<String>(ownedSkus) : new ArrayList<String>());
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", inapp ? new ArrayList<String>(ownedData) : new ArrayList<String>());
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", inapp ? new ArrayList<String>(ownedSignatures) : new ArrayList<String>());
            }
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return result;
        }

        @Override
        public int b(int apiVersion, String packageName, String purchaseToken) {
            synchronized (Stub.class) {
                int i = ownedTokens.indexOf(purchaseToken);
                if (purchaseToken == null || i < 0) {
                    return RESULT_ITEM_NOT_OWNED;
                }
                ownedSkus.remove(i);
                ownedData.remove(i);
                ownedSignatures.remove(i);
                ownedTokens.remove(i);
                return RESULT_OK;
            }
        }
    }
}
