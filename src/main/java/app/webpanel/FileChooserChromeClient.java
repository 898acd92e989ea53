/*
 * Routes a page's file-input request to the app's image picker. It parks the WebView callback on
 * the shared app object and then opens the picker.
 */
package app.webpanel;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {
    public final WebOverlay host;

    public FileChooserChromeClient(WebOverlay host) {
        this.host = host;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        host.app.filePathCallback = filePathCallback;
        host.showImagePicker();
        // Returning true tells WebView the request is being handled, so the stored callback must
        // be answered later.
        return true;
    }
}
