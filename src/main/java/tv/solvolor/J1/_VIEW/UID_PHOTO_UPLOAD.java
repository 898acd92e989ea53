/*
 * Shows a dimmed full-area overlay with a white panel holding two buttons: one launches the camera
 * and one opens an image picker, with results returning to app.activity under request codes 1001
 * and 1002. show() sets state to "1", binds the three click listeners, picks the photo folder on
 * app (the external pictures folder or an internal "Pictures" folder) and prunes it to the newest
 * ten files; hide() undoes the listeners and visibility. Both launches depend on app.photoDir,
 * which bindListeners sets, and an external-storage camera launch also records its output URI in
 * app.photoCamPath. Size and position come from app's screen size minus ChatData.Config offsets;
 * hasLayoutChanged recomputes them and they are committed only when they differ.
 */
package tv.solvolor.J1._VIEW;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model.ChatData;

import com.live.momo520.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import app.util.DebugLog;

public class UID_PHOTO_UPLOAD extends AbsoluteLayout_V1
{
	/**
	 * Shared application object taken from APP.instance in every constructor; it holds the screen
	 * size, activity and photo folder state that this view reads and writes.
	 */
	public APP app=null;
	/**
	 * Value of app.getOrientation() from the last hasLayoutChanged call; 2 swaps app's W and H,
	 * and layoutButtons then takes the panel width from H.
	 */
	public int orientation=0;
	/**
	 * W, H, X and Y are the overlay's own size and position as last computed by hasLayoutChanged;
	 * they start at 0, so the first nonzero computation counts as a change.
	 */
	public int W=0;
	public int H=0;
	public int X=0;
	public int Y=0;
	//
	public String state="0";
	/**
	 * state is property of component. <br>
	 * "1" : shown, "0" : hidden.
	 */
	//
	public AbsoluteLayout_V1 	PANEL_OBJ=null;
	/**
	 * Both buttons are looked up in initViews, and clearListeners and bindListeners dereference
	 * them without a check.
	 */
	public Button				CAM_BTN=null;
	public Button				FILE_BTN=null;
	//
	public UID_PHOTO_UPLOAD(Context c){ super(c); this.app=(APP)APP.instance; this.initViews(); }
	/**
	 * Each constructor sets app before initViews, and later methods read app fields without
	 * checking it.
	 */
	public UID_PHOTO_UPLOAD(Context c, AttributeSet attrs){ super(c, attrs); this.app=(APP)APP.instance; this.initViews(); }
	public UID_PHOTO_UPLOAD(Context c, AttributeSet attrs, int defStyle){ super(c, attrs, defStyle); this.app=(APP)APP.instance; this.initViews(); }
	
	
	
	/*********************************************************	
	主要功能: 開啟相機（先檢查相機權限）
			*/
	public void openCamera()
	{
	    // Without CAMERA permission, the system dialog is requested with request code 1 and the
	    // method returns without launching anything; the cast requires the view's context to be an
	    // Activity.
	    boolean permissionGranted = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	    if (!permissionGranted)
	    {
	        ActivityCompat.requestPermissions((Activity) this.getContext(), new String[] {Manifest.permission.CAMERA}, 1);
	        return;
	    }

	    // bindListeners sets photoDir on each show(); if it is still null, a FILE_PATH error
	    // intent goes through DebugLog and no camera starts.
	    if(this.app.photoDir == null)
	    {
	    	Intent ERR=DebugLog.makeIntent("UID_PHOTO_UPLOAD_ERR", "STAT", "FILE_PATH", "ERR", "");
			DebugLog.dispatch(this.app, ERR); ERR=null;
	    }
	    else
	    {
	    	Intent i=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    	// The camera gets an output file only with external storage; otherwise EXTRA_OUTPUT is
	    	// not set and app.photoCamPath is not updated here.
	    	if(this.app.useExternalStorage)
	    	{
	    		// Create the File where the photo should go
	    		File photoFile = null; try { photoFile= File.createTempFile("cached", ".jpg", this.app.photoDir); }
		    	catch (IOException ex)
				{
		    		// Error occurred while creating the File
		    		String m="無法建立檔案! Exception: "+ex;
		    		// If the temp file cannot be created, the same FILE_PATH error is dispatched
		    		// and the method stops before the camera starts.
		    		Intent ERR=new Intent("UID_PHOTO_UPLOAD_ERR");
		        	ERR.putExtra("STAT", "FILE_PATH");
		        	ERR.putExtra("ERR", ""); DebugLog.dispatch(this.app, ERR); ERR=null;
		        	return;
				}
		    	
    			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) this.app.photoCamPath=FileProvider.getUriForFile(this.app, this.app.getPackageName()+".provider", photoFile);
    			else this.app.photoCamPath=Uri.fromFile(photoFile);
                // app.photoCamPath keeps the URI after this method returns, and the camera app
                // writes the full image to it.
                i.putExtra(MediaStore.EXTRA_OUTPUT, this.app.photoCamPath); photoFile=null;
	    	}
	    	
	    	new StringBuilder().append("_APP.PHOTO_CAM_PATH: ").append(this.app.photoCamPath).toString();
	    	// resolveActivity returns null when no installed app handles the capture action; a
	    	// CAMERA error is then dispatched instead of a start that would throw
	    	// ActivityNotFoundException.
	    	if(i.resolveActivity(this.app.activity.getPackageManager())!=null){ this.app.activity.startActivityForResult(i, 1001); }
	    	else 
	    	{
	    		Intent ERR=DebugLog.makeIntent("UID_PHOTO_UPLOAD_ERR", "STAT", "CAMERA", "ERR", "");
				DebugLog.dispatch(this.app, ERR); ERR=null;
	    	}
	    	i=null;
	    }
	}
	
	
	
    /**
     * Listeners removed here come back only through bindListeners, which show() calls.
     */
    public void hide()
    {
	// When close, clear listeners and set new state
    	this.state="0";
    	this.clearListeners();
    	this.setVisibility(View.INVISIBLE);
    }
    
    public void clearListeners()
    {
    	this.setOnClickListener(null);
    	this.CAM_BTN.setOnClickListener(null);
    	this.FILE_BTN.setOnClickListener(null);
    }
    
    /**
     * A click on the overlay itself only hides it; the button listeners hide first and then
     * launch, so the overlay is already closed when the picked photo comes back.
     */
    public OnClickListener hideListener=new OnClickListener(){ @Override public void onClick(View v){ hide(); } };
    public OnClickListener cameraListener=new OnClickListener(){ @Override public void onClick(View v){ hide(); openCamera(); } };
    public OnClickListener fileListener=new OnClickListener(){ @Override public void onClick(View v){ hide(); openGallery(); } };
	
	/*********************************************************	
	主要功能: 開啟相簿
			*/
	public void openGallery()
	{
		// The picker itself doesn't use photoDir, but a null photoDir still stops it with the
		// FILE_PATH error.
		if(this.app.photoDir == null)
	    {
	    	Intent ERR=DebugLog.makeIntent("UID_PHOTO_UPLOAD_ERR", "STAT", "FILE_PATH", "ERR", "");
			DebugLog.dispatch(this.app, ERR); ERR=null;
	    }
		else
		{
			Intent i=new Intent(Intent.ACTION_GET_CONTENT);
			// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream; the
			// choice returns with request code 1002, and a FILE error is dispatched when no app
			// handles the intent.
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			if(i.resolveActivity(this.app.activity.getPackageManager())!=null){ this.app.activity.startActivityForResult(i, 1002); }
	    	else 
	    	{
	    		Intent ERR=DebugLog.makeIntent("UID_PHOTO_UPLOAD_ERR", "STAT", "FILE", "ERR", "");
			    DebugLog.dispatch(this.app, ERR); ERR=null;
	    	}
			i=null;
		}
	}
	
	
	
	/*********************************************************	
	主要功能: Recompute position and size, return true if changed
			*/
	public boolean hasLayoutChanged()
	{
		boolean flag=false;
		int oldX = this.X;
		int oldY = this.Y;
		int oldW = this.W;
	    int oldH = this.H;
		
		// onResize
		this.orientation=this.app.getOrientation();
        if(this.orientation==2){ this.W=this.app.H; this.H=this.app.W; }
        else{ this.W=this.app.W; this.H=this.app.H; }
        
        this.W=this.W-ChatData.Config.scrollPos;
		this.H=this.H-ChatData.Config.offsetY;
		// The larger of bitrate and retryCount is taken off the height, and when retryCount is the
		// larger the view also moves down by the difference. On a 720x1280 screen with offsetY
		// 100, scrollPos 0, bitrate 20 and retryCount 50, H is 1280-100-50 = 1130 and Y is 30;
		// with bitrate 60 instead, H is 1120 and Y is 0.
		if(ChatData.Config.bitrate>=ChatData.Config.retryCount){ this.H=this.H-ChatData.Config.bitrate; }
		else if(ChatData.Config.retryCount>0){ this.H=this.H-ChatData.Config.retryCount; }
		this.X=0;;
		if(ChatData.Config.bitrate<ChatData.Config.retryCount){ this.Y=ChatData.Config.retryCount-ChatData.Config.bitrate; }
		else this.Y=0;
				
		StringBuilder SB=new StringBuilder("");
		SB.append("_APP.W:").append(this.app.W).append(":_APP.H:").append(this.app.H).append(":this.W:").append(this.W);
		SB.append(":this.H:").append(this.H).append(":this.X:").append(this.X).append(":this.Y:").append(this.Y);
		SB.append(":S:").append(APP.S).append(":ZOON:").append(this.orientation);
		SB.append(":_APP._Model.APP.PLAY_H_LAST:"); SB.append(ChatData.Config.offsetY);
		SB.append(":_APP._Model.APP.PLAY_H_RIGHT:"); SB.append(ChatData.Config.scrollPos); SB.toString();
		SB=null;
		// A difference in any of X, Y, W or H from the values on entry returns true, which callers
		// use to skip setLayoutParams when nothing moved.
		if((oldW!=this.W)||(oldH!=this.H)||(oldX!=this.X)||(oldY!=this.Y)){ flag=true; }
		return flag;
	}
	
	
    public void bindListeners()
    {
    	// Listeners are rebound on every show, and the storage choice and pruning below run each
    	// time as well.
    	this.setOnClickListener(hideListener);
    	this.CAM_BTN.setOnClickListener(cameraListener);
    	this.FILE_BTN.setOnClickListener(fileListener);
    	
    	// 設定儲存路徑
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {
	        // App specific path on external storage
	        this.app.useExternalStorage = true;
	        // getExternalFilesDir can return null when shared storage is unavailable, which leaves
	        // photoDir null, so both launches then report FILE_PATH.
	        this.app.photoDir = this.app.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    }
	    else
	    {
	        // Fall back to internal storage
	        this.app.useExternalStorage = false;
	        // The internal fallback folder is created if missing; mkdir's result is ignored, and
	        // an existing folder is left as is.
	        this.app.photoDir = new File(this.app.activity.getFilesDir(), "Pictures"); this.app.photoDir.mkdir();
	    }
    	
    	// clear cache pictures!
    	if(this.app.photoDir!=null)
		{
			if(this.app.photoDir.isDirectory())
			{
				// Up to ten entries are left alone. Pruning runs before a new capture file is
				// made, so the folder can hold eleven after a capture.
				if(this.app.photoDir.listFiles().length>10)
				{
					// Newest first, whatever order listFiles() returns them in
					File FILES[] = this.app.photoDir.listFiles();
					// Sorting by timestamp, newest first, puts the newest ten at indices 0 to 9.
					Arrays.sort(FILES, new Comparator<File>(){ @Override public int compare(File a, File b){ long x=a.lastModified(), y=b.lastModified(); return x<y?1:(x>y?-1:0); } });
					
					// Everything from index 10 on is deleted; for example, 13 files lose their
					// three oldest. A failed delete is not reported.
					for(int i=10; i<FILES.length; i++)
					{
						StringBuilder SB=new StringBuilder();
						SB.append("+++++ FILES["); SB.append(i);  SB.append("]:"); SB.append(FILES[i].getName());
						SB.append(", "); SB.append(FILES[i].lastModified()); SB.append(" +++++");
						SB.toString(); SB=null;
						FILES[i].delete();
					}
					FILES=null;
				}
			}
		}
		//
    }
	
	
	/**
	 * Final, so a subclass cannot override this method that the constructors call. It inflates
	 * R.layout.uid_photo_upload into this view and needs PANEL_OBJ, CAM_BTN and FILE_BTN in it.
	 */
	public final void initViews()
	{
		int WORD_DEEP_GRAY_COLOR=0xFF333333;
		int UI_WHITE_COLOR=0xFFFFFFFF;
		// The 0x99 alpha gives the translucent black backdrop behind the white panel.
		int UI_BLACK_COLOR=0x99000000;
		//	
		ViewGroup.inflate(getContext(), R.layout.uid_photo_upload, this);
		// default state is hidden
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(UI_BLACK_COLOR);
		//
		this.PANEL_OBJ = (AbsoluteLayout_V1)this.findViewById(R.id.PANEL_OBJ);
		this.PANEL_OBJ.setBackgroundColor(UI_WHITE_COLOR);
		
		GradientDrawable TRANSPARENT_OBJ = new GradientDrawable();
		TRANSPARENT_OBJ.setColor(Color.TRANSPARENT);
		GradientDrawable GRAY_NOMARL_OBJ = DebugLog.colorDrawable(0x33888888);
		
		// Each button gets its own StateListDrawable because a drawable carries one current state,
		// so a shared one would show one button's press on the other. The empty state set matches
		// everything, so it has to follow the pressed entry.
		StateListDrawable CUSTOMTER_btn_obj_STAT = new StateListDrawable();
		CUSTOMTER_btn_obj_STAT.addState(new int[]{android.R.attr.state_pressed}, GRAY_NOMARL_OBJ);
		CUSTOMTER_btn_obj_STAT.addState(new int[]{}, TRANSPARENT_OBJ);
		//
		this.CAM_BTN = (Button)this.findViewById(R.id.CAM_BTN);
		this.CAM_BTN.setBackgroundDrawable(CUSTOMTER_btn_obj_STAT);
		this.CAM_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		this.CAM_BTN.setTextColor(WORD_DEEP_GRAY_COLOR);
		this.CAM_BTN.setText("拍攝照片");
		
		StateListDrawable CUSTOMTER_btn_obj_STAT2 = new StateListDrawable();
		CUSTOMTER_btn_obj_STAT2.addState(new int[]{android.R.attr.state_pressed}, GRAY_NOMARL_OBJ);
		CUSTOMTER_btn_obj_STAT2.addState(new int[]{}, TRANSPARENT_OBJ);
		//
		this.FILE_BTN = (Button)this.findViewById(R.id.FILE_BTN);
		this.FILE_BTN.setBackgroundDrawable(CUSTOMTER_btn_obj_STAT2);
		this.FILE_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		this.FILE_BTN.setTextColor(WORD_DEEP_GRAY_COLOR);
		this.FILE_BTN.setText("從相簿中選擇");
		//
	}
	
	
	/*********************************************************	
	主要功能: Show
			*/
	public void show()
    {
		// When open, bind listeners and set new state
		this.state="1";
		// bindListeners runs before the view becomes visible, so photoDir is chosen before any
		// button can be tapped.
		this.bindListeners();
    	this.setVisibility(View.VISIBLE);
    }
	
	
	
    public void layoutButtons()
    {
    	// applyLayout runs first, so W, H and orientation are current before the panel is sized.
    	this.applyLayout(); int TEMP;
    	
    	// The panel is 80*S narrower than the overlay and centred, with a height that fits two
    	// buttons plus 5*S above and below. With S 2, W 720 and H 1130: PanelWidth 560 and
    	// BtnHeight 100, giving a panel 220 tall at x 80, y 455, with buttons at y 10 and 110.
    	int PanelWidth=this.W-(int)(80*APP.S);
    	// With orientation 2 the width comes from H instead, while x is still centred against W.
    	if(this.orientation==2) PanelWidth=this.H-(int)(80*APP.S); int BtnHeight=(int)(50*APP.S);
    	
    	AbsoluteLayout_V1.AbsoluteLayoutParams PANEL_OBJ_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.PANEL_OBJ.getLayoutParams();
    	PANEL_OBJ_LP.x = (this.W-PanelWidth)/2; TEMP=BtnHeight*2+(int)(10*APP.S); PANEL_OBJ_LP.y = (this.H-TEMP)/2; TEMP=0;
    	PANEL_OBJ_LP.width = PanelWidth; PANEL_OBJ_LP.height = BtnHeight*2+(int)(10*APP.S);
    	this.PANEL_OBJ.setLayoutParams(PANEL_OBJ_LP); PANEL_OBJ_LP=null;
    	//
	   	AbsoluteLayout_V1.AbsoluteLayoutParams CAM_BTN_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.CAM_BTN.getLayoutParams();
	   	CAM_BTN_LP.x = 0; CAM_BTN_LP.y = BtnHeight*(0)+(int)(5*APP.S);
	   	CAM_BTN_LP.width = PanelWidth; CAM_BTN_LP.height = BtnHeight;
	   	this.CAM_BTN.setLayoutParams(CAM_BTN_LP); CAM_BTN_LP=null;
	   	//
	   	AbsoluteLayout_V1.AbsoluteLayoutParams FILE_BTN_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.FILE_BTN.getLayoutParams();
	   	FILE_BTN_LP.x = 0; FILE_BTN_LP.y = BtnHeight*(1)+(int)(5*APP.S);
	   	FILE_BTN_LP.width = PanelWidth; FILE_BTN_LP.height = BtnHeight;
	   	this.FILE_BTN.setLayoutParams(FILE_BTN_LP); FILE_BTN_LP=null;
    }
    
    
    /*********************************************************	
	主要功能: Apply the new position and size if they changed
			*/
    public void applyLayout()
    {
        // Layout params are replaced only when hasLayoutChanged reports a difference, so an
        // unchanged size triggers no new layout pass.
        if(this.hasLayoutChanged())
        {
            AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();
            lp.x = this.X; lp.y = this.Y; lp.width = this.W; lp.height = this.H;
            this.setLayoutParams(lp); lp=null;
        }
    }
    
    
    /*********************************************************	
	主要功能: Refresh
			*/
    public void refreshLayout()
    {
    	StringBuilder SB=new StringBuilder();
    	SB.append(":A0:this.W:"); SB.append(this.W);
    	SB.append(":this.H:"); SB.append(this.H);
    	SB.append(":this.X:"); SB.append(this.X);
    	SB.append(":this.Y:"); SB.append(this.Y); SB.toString();
    	SB=null;
        // Same commit as applyLayout; suspend uses it to reposition the overlay without touching
        // the panel or the buttons.
        if(this.hasLayoutChanged())
        {
            AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();
            lp.x = this.X; lp.y = this.Y; lp.width = this.W; lp.height = this.H;
            this.setLayoutParams(lp); lp=null;
        }
        SB=new StringBuilder();
    	SB.append(":A1:this.W:"); SB.append(this.W);
    	SB.append(":this.H:"); SB.append(this.H);
    	SB.append(":this.X:"); SB.append(this.X);
    	SB.append(":this.Y:"); SB.append(this.Y); SB.toString();
    	SB=null;
    }

	// The names LOADING and LoadingReceivers call the view by: full layout, position only, layout
	// after a keyboard change, and close (back key).
	public void updateLayout() { this.layoutButtons(); }

	public void suspend() { this.refreshLayout(); }

	public void adjustLayout() { this.layoutButtons(); }

	public void close() { this.hide(); }
}
