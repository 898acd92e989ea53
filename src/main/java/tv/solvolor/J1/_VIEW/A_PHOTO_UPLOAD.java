/*
 * Shows a full-screen dimmed overlay with a white panel holding two buttons: one takes a photo
 * with a camera app, the other picks an image through a picker. show attaches the click handlers
 * and prepares app.photoDir, trimming it to the ten newest files. Tapping the backdrop or either
 * button hides the overlay and removes the handlers again. Activities start through app.activity
 * with request codes 2001 and 2002, and failures go out as a local A_PHOTO_UPLOAD_ERR broadcast
 * whose STAT extra names the failed step. Size and position come from screen size, orientation and
 * four app.model.config values.
 */
package tv.solvolor.J1._VIEW;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.live.momo520.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Writes useExternalStorage, photoDir and photoCamPath on the shared APP object rather than
 * keeping them itself, so those values outlive the overlay being hidden.
 */
public class A_PHOTO_UPLOAD extends AbsoluteLayout_V1 {
    public APP app = null;

    /**
     * zoom holds the last value from app.getOrientation. viewWidth, viewHeight, posX and posY hold
     * the overlay's last computed size and position, which updateSizes compares to detect a
     * change.
     */
    public int zoom = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int posX = 0;
    public int posY = 0;

    public AbsoluteLayout_V1 panel = null;
    public Button camButton = null;
    public Button fileButton = null;

    /**
     * "1" while shown and "0" once hidden; the view starts hidden.
     */
    public String state = "0";

    public A_PHOTO_UPLOAD(Context context){
        super(context);
        app = (APP) APP.instance;

        initViews();
    }

    public A_PHOTO_UPLOAD (Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (APP) APP.instance;

        initViews();
    }

    public A_PHOTO_UPLOAD (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        app = (APP) APP.instance;

        initViews();
    }

    public final void initViews(){
        // Inflates into this view, so the PANEL_OBJ, CAM_BTN and FILE_BTN lookups below search the
        // inflated layout.
        inflate(getContext(), R.layout.a_photo_upload, this);

        // Stays invisible until show is called; 0x99000000 is black at alpha 0x99 (153 of 255),
        // which dims whatever lies behind.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(0x99000000);

        panel = (AbsoluteLayout_V1) findViewById(R.id.PANEL_OBJ);
        panel.setBackgroundColor(0xFFFFFFFF);

        //<Button
        GradientDrawable grad0 = new GradientDrawable();
        grad0.setColor(0x00000000);

        GradientDrawable grad1 = new GradientDrawable();
        grad1.setColor(0x33888888);

        // The pressed entry must come before the empty state set: a StateListDrawable uses the
        // first entry that matches, and an empty set matches every state.
        StateListDrawable stateListDraw = new StateListDrawable();
        stateListDraw.addState(new int[]{android.R.attr.state_pressed}, grad1);
        stateListDraw.addState(new int[]{}, grad0);

        camButton = (Button) findViewById(R.id.CAM_BTN);
        camButton.setBackgroundDrawable(stateListDraw);
        camButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        camButton.setTextColor(0xFF333333);
        camButton.setText("拍攝照片");

        // Each button gets its own StateListDrawable because a drawable tracks the state of the
        // view it is attached to; only grad0 and grad1 are shared.
        StateListDrawable fileDraw = new StateListDrawable();
        fileDraw.addState(new int[]{android.R.attr.state_pressed}, grad1);
        fileDraw.addState(new int[]{}, grad0);

        fileButton = (Button) findViewById(R.id.FILE_BTN);
        fileButton.setBackgroundDrawable(fileDraw);
        fileButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        fileButton.setTextColor(0xFF333333);
        fileButton.setText("從相簿中選擇");
    }

    /**
     * The three listeners are attached only by prepareStorage and removed by clearListeners, so
     * they can fire only while the overlay is shown.
     */
    public OnClickListener hideListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    /**
     * Hiding first removes all listeners, so further taps cannot start a second activity.
     */
    public OnClickListener cameraListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
            openCamera();
        }
    };

    public OnClickListener galleryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
            pickFile();
        }
    };

    public void show(){
        state = "1";
        // prepareStorage also attaches the listeners, so making the view visible without it would
        // leave buttons that do nothing.
        prepareStorage();
        setVisibility(View.VISIBLE);
    }

    public void hide(){
        state = "0";
        clearListeners();
        setVisibility(View.INVISIBLE);
    }

    public void clearListeners(){
        setOnClickListener(null);
        camButton.setOnClickListener(null);
        fileButton.setOnClickListener(null);
    }

    public void prepareStorage(){
        setOnClickListener(hideListener);
        camButton.setOnClickListener(cameraListener);
        fileButton.setOnClickListener(galleryListener);

        // With external storage mounted, photos go to the app's external Pictures folder;
        // otherwise a Pictures folder is made under internal files, and an existing folder is left
        // as it is.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            app.useExternalStorage = true;
            app.photoDir = app.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }else{
            app.useExternalStorage = false;
            app.photoDir = new File(app.activity.getFilesDir(), "Pictures");
            app.photoDir.mkdir();
        }

        // Keep the first ten files (newest first) and delete the rest
        if(app.photoDir != null && app.photoDir.isDirectory()) {
            if (app.photoDir.listFiles().length > 10) {
                File[] files = app.photoDir.listFiles();
                // Newest first, by modification time.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        long x = a.lastModified();
                        long y = b.lastModified();
                        return (x < y) ? 1 : ((x > y) ? -1 : 0);
                    }
                });

                // With 13 files, indexes 10, 11 and 12 are deleted, leaving ten.
                for (int i = 10; i < files.length; i++) {
                    new StringBuilder().append("+++++ FILES[").append(i).append("]:").append(files[i].getName()).append(", ").append(files[i].lastModified()).append(" +++++").toString();
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Starts a camera app with request code 2001 when photoDir is set. If photoDir is null it
     * broadcasts STAT FILE_PATH; if no camera app resolves, it broadcasts STAT CAMERA.
     */
    public void openCamera(){
        if(app.photoDir != null) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // An output file is created only on external storage. Otherwise EXTRA_OUTPUT is not
            // set, and app.photoCamPath keeps whatever value it already had.
            if (app.useExternalStorage) {
                File capturedFile = null;

                try {
                    // createTempFile puts a generated part between the prefix and the suffix, so
                    // each capture gets a new name in photoDir, which prepareStorage later trims.
                    capturedFile = File.createTempFile("cached", ".jpg", app.photoDir);
                } catch (IOException ex) {
                    String msg = "無法建立檔案! Exception: " + ex;
                    Intent intent = new Intent("A_PHOTO_UPLOAD_ERR");
                    intent.putExtra("STAT", "FILE_PATH");
                    intent.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
                    return;
                }

                if (Build.VERSION.SDK_INT >= 24) {
                    app.photoCamPath = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", capturedFile);
                } else {
                    app.photoCamPath = Uri.fromFile(capturedFile);
                }

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, app.photoCamPath);
            }

            new StringBuilder().append("_APP.PHOTO_CAM_PATH: ").append(app.photoCamPath).toString();

            // resolveActivity returns null when no installed activity handles the intent, in which
            // case startActivityForResult would throw ActivityNotFoundException.
            if (cameraIntent.resolveActivity(app.activity.getPackageManager()) != null) {
                app.activity.startActivityForResult(cameraIntent, 2001);
            } else {
                Intent intent = new Intent("A_PHOTO_UPLOAD_ERR");
                intent.putExtra("STAT", "CAMERA");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            }
        }else {
            Intent intent = new Intent("A_PHOTO_UPLOAD_ERR");
            intent.putExtra("STAT", "FILE_PATH");
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }

    /**
     * Opens a picker for openable images with request code 2002. Like openCamera, it needs
     * photoDir set and reports STAT FILE_PATH when it is null; it reports STAT FILE when no picker
     * resolves.
     */
    public void pickFile(){
        if(app.photoDir != null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            if (intent.resolveActivity(app.activity.getPackageManager()) != null) {
                app.activity.startActivityForResult(intent, 2002);
            } else {
                Intent intentErr = new Intent("A_PHOTO_UPLOAD_ERR");
                intentErr.putExtra("STAT", "FILE");
                intentErr.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(app).sendBroadcast(intentErr);
            }
        }else {
            Intent intent = new Intent("A_PHOTO_UPLOAD_ERR");
            intent.putExtra("STAT", "FILE_PATH");
            intent.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }

    // Recomputes position and size; returns true if any of them changed
    public boolean updateSizes(){
        // The old values are kept so the return value can tell whether anything moved or resized.
        int oldX = posX;
        int oldY = posY;
        int oldW = viewWidth;
        int oldH = viewHeight;

        zoom = app.getOrientation();

        // In landscape the stored screen width and height are swapped before the offsets below are
        // applied.
        if(zoom == Configuration.ORIENTATION_LANDSCAPE){
            viewWidth = app.screenHeight;
            viewHeight = app.screenWidth;
        }else{
            viewWidth = app.screenWidth;
            viewHeight = app.screenHeight;
        }

        // scrollPos comes off the width and offsetY off the height. Then the larger of bitrate and
        // retryCount also comes off the height, unless retryCount is the larger and is not above
        // zero, in which case nothing more is taken.
        viewWidth = viewWidth - app.model.config.scrollPos;
        viewHeight = viewHeight - app.model.config.offsetY;

        if(app.model.config.bitrate >= app.model.config.retryCount){
            viewHeight = viewHeight - app.model.config.bitrate;
        }else if(app.model.config.retryCount > 0){
            viewHeight = viewHeight - app.model.config.retryCount;
        }

        posX = 0;

        // Example in portrait with a 1080 by 1920 screen, scrollPos 0, offsetY 100, bitrate 50 and
        // retryCount 80: retryCount is larger, so viewHeight = 1920 - 100 - 80 = 1740 and posY =
        // -50 + 80 = 30.
        if(app.model.config.bitrate < app.model.config.retryCount){
            posY = -app.model.config.bitrate + app.model.config.retryCount;
        }else{
            posY = 0;
        }

        new StringBuilder().append("_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight)
                .append(":this.W:").append(viewWidth).append(":this.H:").append(viewHeight)
                .append(":this.X:").append(posX).append(":this.Y:").append(posY)
                .append(":S:").append(APP.scale)
                .append(":ZOON:").append(zoom)
                .append(":_APP._Model.APP.PLAY_H_LAST:").append(app.model.config.offsetY)
                .append(":_APP._Model.APP.PLAY_H_RIGHT:").append(app.model.config.scrollPos).toString();

        // All four values are compared; applyLayout skips setLayoutParams when this is false.
        boolean changed = (oldW != viewWidth || oldH != viewHeight || oldX != posX || oldY != posY)?true:false;

        return changed;
    }

    public void layoutViews(){
        // applyLayout runs first so that viewWidth, viewHeight and zoom are current before the
        // panel is sized from them.
        applyLayout();

        int w = viewWidth - (int)(80 * APP.scale);

        // In landscape the panel width comes from viewHeight instead of viewWidth.
        if(zoom == Configuration.ORIENTATION_LANDSCAPE){
            w = viewHeight - (int)(80 * APP.scale);
        }

        int h = (int)(50 * APP.scale);

        AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) panel.getLayoutParams();

        // With APP.scale 2, viewWidth 1080 and viewHeight 1740: w = 920 and h = 100, so the panel
        // is 920 by 220 at x = 80 and y = (1740 - 220) / 2 = 760, centred in the overlay.
        params.x = (viewWidth - w) / 2;
        params.y = (viewHeight - (2 * h) - (int)(10 * APP.scale)) / 2;
        params.width = w;
        params.height = (2 * h) + (int)(10 * APP.scale);
        panel.setLayoutParams(params);

        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) camButton.getLayoutParams();
        params.x = 0;
        // The buttons stack inside the panel with a scaled gap of 5 above and below. At scale 2
        // the camera button sits at y 10 and the file button at y 110, ending at 210 of the
        // panel's 220.
        params.y = (0 * h) + (int)(5 * APP.scale);
        params.width = w;
        params.height = h;
        camButton.setLayoutParams(params);

        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) fileButton.getLayoutParams();
        params.x = 0;
        params.y = (1 * h) + (int)(5 * APP.scale);
        params.width = w;
        params.height = h;
        fileButton.setLayoutParams(params);
    }

    public void applyLayout(){
        if(updateSizes()){
            // The cast needs the parent to have supplied AbsoluteLayout_V1.AbsoluteLayoutParams
            // for this view.
            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            params.x = posX;
            params.y = posY;
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);
        }
    }

    /**
     * Performs the same update as applyLayout, with the values built into strings before and
     * after.
     */
    public void applyLayoutWithLog(){
        new StringBuilder().append(":A0:this.W:").append(viewWidth).append(":this.H:").append(viewHeight)
                .append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();

        if(updateSizes()){
            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            params.x = posX;
            params.y = posY;
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);
        }

        new StringBuilder().append(":A1:this.W:").append(viewWidth).append(":this.H:").append(viewHeight)
                .append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();
    }

    // The names LOADING and LoadingReceivers call the view by: full layout, position only, layout
    // after a keyboard change, and close (back key).
    public void updateLayout() {
        layoutViews();
    }

    public void suspend() {
        // Only resizes and repositions the overlay; the panel and buttons keep their last layout.
        applyLayoutWithLog();
    }

    public void adjustLayout() {
        layoutViews();
    }

    public void close() {
        hide();
    }
}
