package tv.solvolor.J1;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The device's part that Robolectric leaves out: a device has an ANDROID_ID (APP reads it at start
 * and sends it as DID); Robolectric's settings hold none. Named in robolectric.properties.
 */
@Implements(Settings.Secure.class)
public class DeviceSettings extends ShadowSettings.ShadowSecure {

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        return Settings.Secure.ANDROID_ID.equals(name) ? "5f3a9c1e2b7d4a60" : ShadowSettings.ShadowSecure.getString(resolver, name);
    }
}
