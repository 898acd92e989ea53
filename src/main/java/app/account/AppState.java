/*
 * Holds an initialized flag that the constructor sets to true; getBundle always returns null.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;

import tv.solvolor.J1.APP;

public class AppState {

    public boolean initialized = false;

    public AppState(Context context) {
        initialized = true;
        APP app = (APP) APP.instance;
        return;
    }

    public Bundle getBundle() {
        return null;
    }

}
