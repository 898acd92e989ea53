package app.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Shows a single reused Toast; on API 24 and 25 its internal handler is wrapped
 * so that exceptions thrown while showing it are caught.
 */
public class ToastUtils {

    /**
     * One Toast reused by every call; it keeps the application Context from the first call.
     */
    public static Toast toast;
    public static Field mTNField;
    public static Field mHandlerField;
    public static boolean hookInstalled;

    public static class ToastRunnable implements Runnable {

        public Context context;
        public CharSequence message;
        public int duration;

        public ToastRunnable(Context context, CharSequence message, int duration) {
            this.context = context;
            this.message = message;
            this.duration = duration;
        }

        /**
         * Must run on a thread with a Looper, normally the main thread, since both Toast.makeText
         * and the new Handler use the current thread's Looper.
         */
        @Override
        public void run() {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), message, duration);
            } else {
                // reuse the existing toast instance.
                toast.setText(message);
                toast.setDuration(duration);
            }
            int sdkInt = Build.VERSION.SDK_INT;
            boolean safeFlag = false;
            if (sdkInt == 25 || sdkInt == 24) {
                safeFlag = true;
            }
            if (safeFlag) {
                try {
                    // Field lookups are done once; the handler is wrapped only if not already wrapped.
                    if (!hookInstalled) {
                        // reflect toast field, for toast callback exception
                        mTNField = Toast.class.getDeclaredField("mTN");
                        mTNField.setAccessible(true);
                        mHandlerField = mTNField.getType().getDeclaredField("mHandler");
                        mHandlerField.setAccessible(true);
                        hookInstalled = true;
                    }
                    Object mTN = mTNField.get(toast);
                    Handler mHandler = (Handler) mHandlerField.get(mTN);
                    if (!(mHandler instanceof SafeToastHandler)) {
                        mHandlerField.set(mTN, new SafeToastHandler(mHandler));
                    }
                } catch (Exception e) {
                    String msg = "Hook toast exception=" + e;
                }
            }
            toast.show();
        }
    }

    public static class SafeToastHandler extends Handler {

        public Handler delegate;

        public SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Exceptions from handling a toast message are caught here instead of reaching the
            // Looper.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                String msg1 = "Catch system toast exception:" + e;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (delegate != null) {
                delegate.handleMessage(msg);
            }
        }
    }
}
