/*
 * Loads remote bitmaps into ImageViews or a DRAW_VIEW through an in-memory LRU cache. The cache
 * key is the MD5 of the URL before '?', and the query text is stored in urlTokens as a token that
 * must match before a cached bitmap is reused. On a miss, the target gets a LoadingDrawable that
 * weakly holds a LoadTask, and the task runs on BackgroundTask's pool. CANCEL_TASK reads that
 * drawable to drop a superseded task for a view. The task's onPostExecute fills the cache and the
 * token map, then updates a view only if the view still shows that task's drawable.
 */
package app.widget;

import android.support.v4.util.LruCache;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.live.momo520.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._BACKUP.DRAW_VIEW;

public class ImageLoader {

    public APP app = null;
    public LruCache<String, Bitmap> memoryCache = null;
    public HashMap<String, String> urlTokens = new HashMap<>();

    public Bitmap emptyEmojiBitmap = null;
    public Bitmap emptyGiftBitmap = null;
    public Bitmap groupBitmap = null;
    public Bitmap viewerMaleBitmap = null;
    public Bitmap viewerFemaleBitmap = null;

    /**
     * The five fallback bitmaps are decoded once here and shared by every load.
     */
    public ImageLoader() {

        app = (APP) APP.instance;

        emptyEmojiBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.empty_emoji);
        emptyGiftBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.empty_gift);
        groupBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.group);
        viewerMaleBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.viewer_m);
        viewerFemaleBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.viewer_f);

        // maxMemory / 1024 is the heap limit in KB, and one eighth of it becomes the cache budget.
        // For example, a 256 MB heap gives 262144 KB, so the cache holds 32768 KB.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        // A raw LruCache is used, so the overrides take Object and cast back to String and Bitmap.
        memoryCache = new LruCache(cacheSize)
        {
            @Override
            protected void entryRemoved(boolean OLD, Object KEY, Object VALUE_OLD, Object VALUE_NEW)
            {
                String key = (String)KEY;
                Bitmap value_old = (Bitmap)VALUE_OLD;
                Bitmap value_new = (Bitmap)VALUE_NEW;

                if (OLD && value_old != null)
                {
                    String LOG_MSG = "protected void entryRemoved(): key = " + key;
                }
            }

            @Override
            protected int sizeOf(Object KEY, Object VALUE)
            {
                String key = (String)KEY;
                Bitmap value = (Bitmap)VALUE;
                // Sizes are in KB to match cacheSize. For example, a 200x200 ARGB_8888 bitmap has
                // 800 bytes per row, and 800 * 200 / 1024 = 156 KB.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    /**
     * Returns true when the caller should start a new task and false when it should not. A null
     * view returns false. A view whose LoadingDrawable task has the same key (ignoring case) also
     * returns false, because that download is already running. Any other pending task is flagged
     * and its future interrupted. Returns true when the view shows an ordinary image or the weakly
     * held task is gone. Passing "" as the key cancels any pending task whose key is not empty.
     */
    public final boolean CANCEL_TASK(String KEY, ImageView IMAGE_VIEW)
    {
        String LOG_MSG = "private boolean CANCEL_TASK(String KEY:" + KEY + ", ImageView IMAGE_VIEW) {";

        if (IMAGE_VIEW == null)
            return false;

        if (IMAGE_VIEW.getDrawable() instanceof LoadingDrawable)
        {
            LoadTask task = ((LoadingDrawable)IMAGE_VIEW.getDrawable()).taskRef.get();
            if (task != null)
            {
                if (task.key.equalsIgnoreCase(KEY) == true)
                    return false;

                task.cancelled.set(true);
                task.future.cancel(true);
            }
        }
        return true;
    }

    /**
     * Types 0 to 3 map to bundled bitmaps, and any other type yields null, so setImageBitmap
     * clears the view. The female viewer bitmap is reached only through a URL containing
     * "viewerF".
     */
    public final Bitmap DEFAULT_IMG(int TYPE)
    {
        String LOG_MSG = "private Bitmap DEFAULT_IMG(int TYPE:" + TYPE + ") {";

        if (TYPE == 0)
            return emptyEmojiBitmap;
        else if (TYPE == 1)
            return emptyGiftBitmap;

        else if (TYPE == 2)
            return groupBitmap;
        else if (TYPE == 3)
            return viewerMaleBitmap;
        else
            return null;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, so 0x0A gives "a",
     * which is padded to "0a". A 16-byte digest becomes 32 characters. Returns "" if MD5 is
     * unavailable. The input is encoded with the platform default charset.
     */
    public String MD5(String STR)
    {
        String LOG_MSG = "public String MD5(String STR:" + STR + ") {";

        MessageDigest md = null;

        try
        {
            md = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            String ERROR_MSG = "MD5(): NoSuchAlgorithmException: " + e;
            return "";
        }

        md.update(STR.getBytes());

        byte bytes[] = md.digest();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bytes.length; i++)
        {
            String s = Integer.toHexString((bytes[i] & 0xff));

            if (s.length() == 1)
                sb.append('0');

            sb.append(s);
        }

        String DIGEST = sb.toString();
        String DIGEST_MSG = "MD5(): Digest(in hex format): " + DIGEST;

        return DIGEST;
    }

    public void load(int TYPE, String URL, ImageView IMAGE_VIEW)
    {
        String LOG_MSG = "public void LOAD(int TYPE:" + TYPE + ", String URL:" + URL + ", ImageView IMAGE_VIEW) {";

        if (URL == null || IMAGE_VIEW == null)
        {
            // Cancelling first stops a download still pending for this view before the fixed image
            // replaces it.
            CANCEL_TASK("", IMAGE_VIEW);
            if (IMAGE_VIEW != null)
                IMAGE_VIEW.setImageBitmap(DEFAULT_IMG(TYPE));
            return;
        }

        if (URL.isEmpty())
        {
            CANCEL_TASK("", IMAGE_VIEW);
            IMAGE_VIEW.setImageBitmap(DEFAULT_IMG(TYPE));
            return;
        }

        // "135x135" must be tested before "35x35" because it contains it. Otherwise "135x135"
        // would become "1200x200". At most one size tag is rewritten.
        if (URL.contains("135x135"))
            URL = URL.replace("135x135", "200x200");
        else
        if (URL.contains("35x35"))
            URL = URL.replace("35x35", "200x200");
        else
        if (URL.contains("50x50"))
            URL = URL.replace("50x50", "200x200");

        // These substring checks run on the rewritten URL and match anywhere in it, including the
        // host and path.
        if (URL.contains("viewerF") == true)
        {
            CANCEL_TASK("", IMAGE_VIEW);
            IMAGE_VIEW.setImageBitmap(viewerFemaleBitmap);
            return;
        }

        if (URL.contains("viewerM") == true)
        {
            CANCEL_TASK("", IMAGE_VIEW);
            IMAGE_VIEW.setImageBitmap(viewerMaleBitmap);
            return;
        }

        if (URL.contains("group") == true)
        {
            CANCEL_TASK("", IMAGE_VIEW);
            IMAGE_VIEW.setImageBitmap(groupBitmap);
            return;
        }

        // For "a.jpg?v=3", the key is MD5("a.jpg") and the token is "v=3". A URL without '?' gets
        // the token "0". Two URLs that differ only in their query share one key but not one token.
        final String KEY = MD5(URL.split("\\?")[0]);

        String[] token = URL.split("\\?");
        final String TOKEN = (token.length > 1 ? token[1] : "0");

        // urlTokens.get returns null for an unknown key, so the comparison is false and the cache
        // is skipped. A matching token whose bitmap was evicted is removed so the download stores
        // a fresh one.
        if (TOKEN.equalsIgnoreCase(urlTokens.get(KEY)) == true)
        {
            Bitmap bitmap = memoryCache.get(KEY);

            if (bitmap != null)
            {
                // The return value is ignored because the cached bitmap is shown either way.
                CANCEL_TASK(KEY, IMAGE_VIEW);
                IMAGE_VIEW.setImageBitmap(bitmap);
                return;
            }

            urlTokens.remove(KEY);
        }

        // A view already loading this key keeps its running task, and no second download starts.
        if (CANCEL_TASK(KEY, IMAGE_VIEW) == true)
        {
            final LoadTask task = new LoadTask(KEY, TYPE, URL, TOKEN, IMAGE_VIEW);
            // With a null bitmap, the view shows nothing while loading. The drawable exists so
            // CANCEL_TASK and onPostExecute can find the task.
            LoadingDrawable loadingDrawable = new LoadingDrawable(app.getResources(), null, task);
            IMAGE_VIEW.setImageDrawable(loadingDrawable);

            task.execute2(BackgroundTask.threadPoolExecutor, new Void[0]);
        }
    }

    /**
     * Uses the same key and token cache as load, but does not rewrite sizes, map placeholders or
     * cancel earlier tasks. The fallback is always type 0. The three sizes pass unchanged to every
     * replaceImage call.
     */
    public void loadToDrawView(String URL, DRAW_VIEW DRAW_VIEW, int DST_WIDTH, int DST_HEIGH, int DST_SIZE)
    {
        if (URL == null || DRAW_VIEW == null)
        {
            if (DRAW_VIEW != null)
                DRAW_VIEW.replaceImage(new BitmapDrawable(DEFAULT_IMG(0)), DST_WIDTH, DST_HEIGH, DST_SIZE);
            return;
        }

        if (URL.isEmpty())
        {
            DRAW_VIEW.replaceImage(new BitmapDrawable(DEFAULT_IMG(0)), DST_WIDTH, DST_HEIGH, DST_SIZE);
            return;
        }

        final String KEY = MD5(URL.split("\\?")[0]);

        String[] token = URL.split("\\?");
        final String TOKEN = (token.length > 1 ? token[1] : "0");

        if (TOKEN.equalsIgnoreCase(urlTokens.get(KEY)) == true)
        {
            Bitmap bitmap = memoryCache.get(KEY);

            if (bitmap != null)
            {
                DRAW_VIEW.replaceImage(new BitmapDrawable(bitmap), DST_WIDTH, DST_HEIGH, DST_SIZE);
                return;
            }

            urlTokens.remove(KEY);
        }

        // The width, height and size are stored in offsetX, offsetY and offsetZ and given back to
        // replaceImage in the same order.
        final LoadTask task = new LoadTask(KEY, 0, URL, TOKEN, DRAW_VIEW, DST_WIDTH, DST_HEIGH, DST_SIZE);
        LoadingDrawable loadingDrawable = new LoadingDrawable(app.getResources(), null, task);
        DRAW_VIEW.replaceImage(loadingDrawable, DST_WIDTH, DST_HEIGH, DST_SIZE);

        task.execute2(BackgroundTask.threadPoolExecutor, new Void[0]);
    }

    /**
     * Holding the task weakly keeps a view's drawable from keeping a task alive. Once the task is
     * collected, taskRef.get() returns null.
     */
    public class LoadingDrawable extends BitmapDrawable
    {
        public final WeakReference<LoadTask> taskRef;

        public LoadingDrawable(Resources RES, Bitmap BITMAP, LoadTask TASK)
        {
            super(RES, BITMAP);
            this.taskRef = new WeakReference<LoadTask>(TASK);
        }
    }

    /**
     * One download for either an ImageView or a DRAW_VIEW. The other reference is null, and the
     * target is held weakly.
     */
    public class LoadTask extends BackgroundTask<Void, Void, Bitmap>
    {
        /**
         * Both timeouts are in milliseconds, so 10 seconds each.
         */
        public int READ_TIMEOUT = 10000;
        public int CONN_TIMEOUT = 10000;

        /**
         * Checked between connection steps to stop early. In the code here, only onPostExecute
         * sets it.
         */
        public volatile boolean cancelled2 = false;

        public String key = null;

        public final int type;
        public final String url;
        /**
         * Holds the URL's query token, which becomes the urlTokens entry once a download succeeds.
         */
        public final String sizeTag;

        public final WeakReference<ImageView> imageViewRef;
        public final WeakReference<DRAW_VIEW> drawViewRef;
        public final int offsetX, offsetY, offsetZ;


        public LoadTask(String KEY, int TYPE, String URL, String SIZE_TAG, ImageView IMAGE_VIEW)
        {
            this.key = KEY;
            this.type = TYPE;
            this.url = URL;
            this.sizeTag = SIZE_TAG;
            this.imageViewRef = new WeakReference<ImageView>(IMAGE_VIEW);
            this.drawViewRef = null;
            this.offsetX = 0;
            this.offsetY = 0;
            this.offsetZ = 0;
        }

        public LoadTask(String KEY, int TYPE, String URL, String SIZE_TAG, DRAW_VIEW DRAW_VIEW, int OFFSET_X, int OFFSET_Y, int OFFSET_Z)
        {
            this.key = KEY;
            this.type = TYPE;
            this.url = URL;
            this.sizeTag = SIZE_TAG;
            this.imageViewRef = null;
            this.drawViewRef = new WeakReference<>(DRAW_VIEW);
            this.offsetX = OFFSET_X;
            this.offsetY = OFFSET_Y;
            this.offsetZ = OFFSET_Z;
        }

        /**
         * Returns null for an empty URL, a non-200 response, an undecodable body or any exception,
         * and the caller then shows the fallback.
         */
        @Override
        public Bitmap doInBackground(Void... params)
        {
            if (url == null) return null;

            if (url.isEmpty() == true) return null;

            if (cancelled2 == true) return null;

            HttpURLConnection httpURLConnection = null;
            InputStream in = null;
            Bitmap bitmap = null;

            try
            {
                httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(false);
                // The HTTP cache is bypassed, so memoryCache is the only cache.
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONN_TIMEOUT);
                httpURLConnection.setRequestProperty("Connection", "Keep-Alive");

                if (cancelled2 == true) return null;

                int RESPONSE_CODE = httpURLConnection.getResponseCode();

                if (cancelled2 == true) return null;

                if (RESPONSE_CODE != HttpURLConnection.HTTP_OK)
                {
                    String ERROR_MSG = "HTTP==>GET==>RESPONSE_CODE:" + RESPONSE_CODE + "\n" + "URL:" + url;
                    return null;
                }

                in = httpURLConnection.getInputStream();

                // decodeStream returns null when the body is not a decodable image.
                bitmap = BitmapFactory.decodeStream(in);
            }
            catch (MalformedURLException e)
            {
                String ERROR_MSG = "HTTP==>GET==>MalformedURLException:" + e + "\n" + "URL:" + url;
            }
            catch (java.net.SocketTimeoutException SocketTimeoutException)
            {
                String ERROR_MSG = "HTTP==>GET==>SocketTimeoutException:" + SocketTimeoutException + "\n" + "URL:" + url;
            }
            catch (InterruptedIOException InterruptedIOException)
            {
                String ERROR_MSG = "HTTP==>GET==>InterruptedIOException:" + InterruptedIOException + "\n" + "URL:" + url;
            }
            catch (java.io.IOException IOException)
            {
                String ERROR_MSG = "HTTP==>GET==>IOException:" + IOException + "\n" + "URL:" + url;
            }
            catch (Exception Exception)
            {
                String ERROR_MSG = "HTTP==>GET==>Exception:" + Exception + "\n" + "URL:" + url;
            }
            finally
            {
                // This also runs after the early returns inside try, so the stream and connection
                // are released on every path.
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException IOException)
                    {
                        String ERROR_MSG = "HTTP==>GET==>IN==>IOException:" + IOException + "\n" + "URL:" + url;
                    }
                }

                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap BITMAP)
        {
            super.onPostExecute(BITMAP);
            cancelled2 = true;
            // The download is handed on: cached under key with its query as the token load()
            // compares, and shown by the view still waiting for this task. A failed download
            // shows the type's fallback image.
            if (BITMAP != null) {
                memoryCache.put(key, BITMAP);
                urlTokens.put(key, sizeTag);
            }
            Bitmap shown = BITMAP != null ? BITMAP : DEFAULT_IMG(type);
            ImageView view = imageViewRef != null ? imageViewRef.get() : null;
            // The identity check keeps a view that was reused for another URL from being
            // overwritten by this result.
            if (view != null && view.getDrawable() instanceof LoadingDrawable && ((LoadingDrawable) view.getDrawable()).taskRef.get() == this) {
                view.setImageBitmap(shown);
            }
            DRAW_VIEW drawView = drawViewRef != null ? drawViewRef.get() : null;
            if (drawView != null) {
                // DRAW_VIEW gets this result with no check that this task is its latest.
                drawView.replaceImage(new BitmapDrawable(app.getResources(), shown), offsetX, offsetY, offsetZ);
            }
        }
    }

    // load under the names the chat message views call it by.
    public void display(int TYPE, String URL, ImageView IMAGE_VIEW)
    {
        load(TYPE, URL, IMAGE_VIEW);
    }

    /**
     * A second alias that also passes its arguments straight to load.
     */
    public void loadImage(int TYPE, String URL, ImageView IMAGE_VIEW)
    {
        load(TYPE, URL, IMAGE_VIEW);
    }
}
