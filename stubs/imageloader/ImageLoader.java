// Stand-in for Glide 3's entry point under the name imageloader.ImageLoader (UserCardView):
// with(context) is Glide.with and load(url) / load(resourceId) start a request, handed back as
// imageloader.RequestBuilder2. Hands on to the real com.bumptech.glide.RequestManager.
package imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {
    public final RequestManager manager;

    public ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public RequestBuilder2 load(String url) {
        return new RequestBuilder2(manager.load(url));
    }

    public RequestBuilder2 load(Integer resourceId) {
        return new RequestBuilder2(manager.load(resourceId));
    }
}
