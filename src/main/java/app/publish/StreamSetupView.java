/*
 * Builds a full-screen panel for setting up a live broadcast: a top strip with a cover picker, a
 * title field and three share buttons, and a bottom strip with a start button and four room-mode
 * buttons. Every child is placed by explicit pixel bounds: updateBounds derives the panel's size
 * and origin from the app's screen size, its orientation and ChatData.config offsets, and
 * layoutChildren scales fixed dp offsets by APP.density. Pressing start shows a progress dialog
 * and sends the title through app.profileApi.updateProfile. The success receiver then turns
 * roomMode into ChatData.config.note, builds a HostInfo from ChatData.userInfo and launches the
 * publish intent. hide unregisters the five receivers, clears roomMode and slides the panel away.
 */
package app.publish;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ChatData;
import app.model.HostInfo;
import app.util.DebugLog;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._VIEW.A_PHOTO_UPLOAD;

/**
 * Children are placed by explicit x, y, width and height. The panel itself is positioned the same
 * way inside its parent, so the parent must hand it AbsoluteLayoutParams.
 */
public class StreamSetupView
  extends AbsoluteLayout_V1 {
  /**
   * Taken from APP.instance in the constructor. Every listener reaches the activity, the toasts
   * and the APIs through it.
   */
  public APP app = null;
  /**
   * zoomLevel caches app.getOrientation(), where 2 swaps screen width and height. The four bounds
   * fields hold the last computed geometry, which updateBounds compares against to detect a
   * change. openStat is only reset to 0 in hide and logged in updateBounds.
   */
  public int zoomLevel = 0, originX = 0, originY = 0, viewWidth = 0, viewHeight = 0, openStat = 0;
  public Button closeButton = null;
  public Button startButton = null;
  /**
   * Holds the tag of the selected mode button: "10", "40", "50" or "60". roomModeClickListener
   * writes it and uploadOkReceiver reads it; hide resets it to an empty string.
   */
  public String roomMode = null;

  /**
   * Bottom strip holding startButton and the four mode buttons. Its child coordinates are relative
   * to this strip, not to the panel.
   */
  public AbsoluteLayout_V1 controlPanel = null;

  public Button oneRoomButton = null;

  public Button twoRoomButton = null;

  public Button fourRoomButton = null;
  public Button nineRoomButton = null;
  /**
   * Top strip, 135dp tall, holding the cover, title and share controls.
   */
  public AbsoluteLayout_V1 coverPanel = null;
  public EditText titleEdit = null;
  public View divider = null;
  public Button coverButton = null;
  /**
   * Laid out with exactly the same bounds as coverButton and added after it, so a loaded image
   * hides the add button beneath it.
   */
  public ImageView coverImage = null;
  public TextView coverHint = null;
  public TextView shareLabel = null;
  public Button facebookButton = null;
  public Button lineButton = null;
  public Button linkButton = null;
  /**
   * Shown by startClickListener and dismissed by the update and cover receivers, whether they
   * report success or failure.
   */
  public ProgressDialog progressDialog = null;

  /**
   * Moves the panel within its parent without touching its children. Layout params are written
   * only when updateBounds reports a change, so an unchanged geometry triggers no new layout pass.
   */
  public void applyPosition()
  {
    DebugLog.newBuilder("public void SET_XY() {:A:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY).toString();

    boolean updated = updateBounds();
    if (updated) {
      ViewGroup.LayoutParams layoutParams = getLayoutParams();
      // The cast requires the parent to have assigned AbsoluteLayout_V1.AbsoluteLayoutParams; any
      // other params type throws ClassCastException here.
      AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)layoutParams;
      absoluteLayoutParams.x = this.originX;
      absoluteLayoutParams.y = this.originY;
      absoluteLayoutParams.width = this.viewWidth;
      absoluteLayoutParams.height = this.viewHeight;
      setLayoutParams(absoluteLayoutParams);
    }

    DebugLog.newBuilder("public void SET_XY() {:B:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY).toString();
  }

  /**
   * Builds every child exactly once. Their bounds stay at zero until layoutChildren runs, and the
   * panel starts invisible so nothing unplaced is drawn.
   */
  public StreamSetupView(Context context) {
    super(context);
    this.app = (APP)APP.instance;

    setVisibility(View.INVISIBLE);

    setBackgroundColor(-10000537);
    // Tapping empty panel area hides the soft keyboard, so touching outside the title field
    // dismisses it.
    setOnClickListener(this.keyboardHideListener);

    if (this.controlPanel == null) {
      this.controlPanel = new AbsoluteLayout_V1(getContext());
      // Zero bounds act as a placeholder; layoutChildren assigns the real position.
      DebugLog.setLayoutBounds(0, 0, 0, 0, this.controlPanel);
      this.controlPanel.setBackgroundColor(0);
      addView((View)this.controlPanel);

      this.startButton = new Button(getContext());
      this.startButton.setBackgroundResource(R.drawable.form_btn_background);
      this.startButton.setText("開始直播");
      this.startButton.setTextColor(-1);
      this.startButton.setTextSize(1, 17.0F);
      this.startButton.setOnClickListener(this.startClickListener);
      // On API 21 and above, clearing the state list animator removes the default elevation change
      // on press.
      if (Build.VERSION.SDK_INT >= 21) {
        this.startButton.setStateListAnimator(null);
      }
      this.controlPanel.addView((View)this.startButton);
      this.oneRoomButton = new Button(getContext());
      // Each tag is the room-mode code that roomModeClickListener compares against roomMode.
      this.oneRoomButton.setTag("10");
      this.oneRoomButton.setOnClickListener(this.roomModeClickListener);

      // The "10" button is the only one built with its "on" icon and text colour -1, which is the
      // same styling the mode listener uses for the selected button. The other three get the "off"
      // icon and colour -4473925.
      addTextButton(this.controlPanel, this.oneRoomButton, R.drawable.v_enter_one_on, "標準模式", -1, 12);

      this.twoRoomButton = new Button(getContext());
      this.twoRoomButton.setTag("40");
      this.twoRoomButton.setOnClickListener(this.roomModeClickListener);

      addTextButton(this.controlPanel, this.twoRoomButton, R.drawable.v_enter_multi_off, "2間房", -4473925, 12);

      this.fourRoomButton = new Button(getContext());
      this.fourRoomButton.setTag("50");
      this.fourRoomButton.setOnClickListener(this.roomModeClickListener);

      addTextButton(this.controlPanel, this.fourRoomButton, R.drawable.v_enter_multi_off, "4間房", -4473925, 12);

      this.nineRoomButton = new Button(getContext());
      this.nineRoomButton.setTag("60");
      this.nineRoomButton.setOnClickListener(this.roomModeClickListener);

      addTextButton(this.controlPanel, this.nineRoomButton, R.drawable.v_enter_multi_off, "9間房", -4473925, 12);
    }

    if (this.coverPanel == null)
    {
      this.coverPanel = new AbsoluteLayout_V1(getContext());
      DebugLog.setLayoutBounds(0, 0, 0, 0, this.coverPanel);
      this.coverPanel.setBackgroundColor(855638016);
      addView((View)this.coverPanel);

      this.closeButton = new Button(getContext());
      // The close button hides the keyboard first and then runs hide, which unregisters the
      // receivers and animates the panel out.
      this.closeButton.setOnClickListener(this.keyboardHideAndHideListener);

      addIconButton(this.coverPanel, this.closeButton, R.drawable.v_s_close, (int)(45.0F * APP.density));

      // Rounded outline used as coverButton's background: a one-density-pixel stroke with 5dp
      // corners.
      GradientDrawable disabledBackground = new GradientDrawable();
      disabledBackground.setStroke((int)APP.density, -1);
      disabledBackground.setCornerRadius(5.0F * APP.density);
      disabledBackground.setColor(872415231);

      this.coverButton = new Button(getContext());

      addTextButton(this.coverPanel, this.coverButton, R.drawable.v_add, "封面", -1, 12);
      // Replaces the 8dp vertical padding that addTextButton just applied with 20dp on top and
      // 16dp at the bottom.
      this.coverButton.setPadding(0, (int)(20.0F * APP.density), 0, (int)(16.0F * APP.density));
      this.coverButton.setBackground((Drawable)disabledBackground);
      this.coverButton.setOnClickListener(this.coverClickListener);

      this.coverImage = new ImageView(getContext());
      this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.coverPanel.addView((View)this.coverImage);

      GradientDrawable gd = new GradientDrawable();
      gd.setColor(-1728053248);
      // GradientDrawable radii come as x/y pairs in the order top-left, top-right, bottom-right,
      // bottom-left. Only the two bottom corners are rounded by 5dp, which matches the bottom of
      // the rounded cover image the hint overlaps.
      gd.setCornerRadii(new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 5.0F * APP.density, 5.0F * APP.density, 5.0F * APP.density, 5.0F * APP.density });

      this.coverHint = new TextView(getContext());
      this.coverHint.setBackground((Drawable)gd);
      this.coverHint.setText("更換封面");
      this.coverHint.setTextColor(-1);
      this.coverHint.setTextSize(1, 12.0F);
      this.coverHint.setGravity(17);
      this.coverPanel.addView((View)this.coverHint);

      this.titleEdit = new EditText(getContext());
      this.titleEdit.setBackground(null);
      this.titleEdit.setPadding(0, 0, 0, 0);
      this.titleEdit.setHint("給你的直播加個標題吧!");
      this.titleEdit.setHintTextColor(-1);
      this.titleEdit.setTextColor(-1);
      this.titleEdit.setTextSize(1, 15.0F);

      // Adds a 1dp blurred shadow offset by half a dp, so the light text stays readable over the
      // panel colours.
      this.titleEdit.setShadowLayer(APP.density, 0.5F * APP.density, 0.5F * APP.density, -16777216);
      this.coverPanel.addView((View)this.titleEdit);

      this.divider = new View(getContext());
      this.divider.setBackgroundColor(-4473925);
      this.coverPanel.addView(this.divider);

      this.shareLabel = new TextView(getContext());
      this.shareLabel.setText("分享到");
      this.shareLabel.setTextColor(-4473925);
      this.shareLabel.setTextSize(1, 12.0F);
      this.shareLabel.setShadowLayer(APP.density, 0.5F * APP.density, 0.5F * APP.density, -16777216);

      this.shareLabel.setGravity(17);
      this.coverPanel.addView((View)this.shareLabel);

      this.facebookButton = new Button(getContext());
      // shareClickListener dispatches on these tags.
      this.facebookButton.setTag("FB");
      this.facebookButton.setOnClickListener(this.shareClickListener);
      addIconButton(this.coverPanel, this.facebookButton, R.drawable.v_share_fb, (int)(40.0F * APP.density));

      this.lineButton = new Button(getContext());
      this.lineButton.setTag("LINE");
      this.lineButton.setOnClickListener(this.shareClickListener);
      addIconButton(this.coverPanel, this.lineButton, R.drawable.v_share_line, (int)(40.0F * APP.density));

      this.linkButton = new Button(getContext());
      this.linkButton.setTag("LINK");
      this.linkButton.setOnClickListener(this.shareClickListener);
      addIconButton(this.coverPanel, this.linkButton, R.drawable.v_share_link, (int)(40.0F * APP.density));

      // Created once and reused for every start attempt.
      this.progressDialog = new ProgressDialog(getContext());
      this.progressDialog.setMessage("更新中");
    }
  }

  /**
   * Focus is read from app.activity rather than from this view, so the keyboard closes whichever
   * field holds focus. When nothing is focused this does nothing.
   */
  public View.OnClickListener keyboardHideListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      View view = StreamSetupView.this.app.activity.getCurrentFocus();
      if (view != null) {
        InputMethodManager imm = (InputMethodManager)StreamSetupView.this.app.activity.getSystemService("input_method");
        DebugLog.hideKeyboard(view, imm, 0);
      }
    }
  };

  /**
   * Same keyboard handling as keyboardHideListener, followed by hide. It is attached to the close
   * button.
   */
  public View.OnClickListener keyboardHideAndHideListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      View view = StreamSetupView.this.app.activity.getCurrentFocus();
      if (view != null) {
        InputMethodManager imm = (InputMethodManager)StreamSetupView.this.app.activity.getSystemService("input_method");
        DebugLog.hideKeyboard(view, imm, 0);
      }
      StreamSetupView.this.hide();
    }
  };

  /**
   * The photo upload view is stored on app and created only when app.photoUpload is null, so every
   * later tap reuses the same instance. bringChildToFront makes it draw above this panel inside
   * contentLayout before show is called.
   */
  public View.OnClickListener coverClickListener = new View.OnClickListener()
    {
      public void onClick(View v)
      {
        View view = StreamSetupView.this.app.activity.getCurrentFocus();
        if (view != null) {
          InputMethodManager imm = (InputMethodManager)StreamSetupView.this.app.activity.getSystemService("input_method");
          DebugLog.hideKeyboard(view, imm, 0);
        }

        // Create the photo upload view on first use
        if (StreamSetupView.this.app.photoUpload == null) {
          StreamSetupView.this.app.photoUpload = new A_PHOTO_UPLOAD(StreamSetupView.this.app.activity);
          StreamSetupView.this.app.activity.contentLayout.addView((View)StreamSetupView.this.app.photoUpload);
        }

        StreamSetupView.this.app.activity.contentLayout.bringChildToFront((View)StreamSetupView.this.app.photoUpload);
        StreamSetupView.this.app.photoUpload.show();
      }
    };

  /**
   * Only the three share buttons use this listener, each tagged "FB", "LINE" or "LINK" in the
   * constructor. Any other tag falls through and does nothing.
   */
  public View.OnClickListener shareClickListener = new View.OnClickListener()
    {
      public void onClick(View v)
      {
        DebugLog.newBuilder("private OnClickListener SHARE_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();

        if (v.getTag().equals("FB")) {
          StreamSetupView.this.app.shareHelper.shareFacebook();
        } else if (v.getTag().equals("LINE")) {
          StreamSetupView.this.app.shareHelper.shareLine();
        } else if (v.getTag().equals("LINK")) {
          StreamSetupView.this.app.shareHelper.shareLink();
        }
      }
    };

  /**
   * Tapping the already-selected mode returns at once. Otherwise the previously selected button
   * gets its "off" icon and grey colour, and the tapped one gets its "on" icon and white text.
   * Example: roomMode "40" and a tap on fourRoomButton ("50") greys twoRoomButton, sets roomMode
   * to "50" and highlights fourRoomButton.
   */
  public View.OnClickListener roomModeClickListener = new View.OnClickListener()
    {
      public void onClick(View v) {
        String tag = v.getTag().toString();
        if (tag.equalsIgnoreCase(StreamSetupView.this.roomMode))
          return;
        // Switch the previously selected mode button off
        if (StreamSetupView.this.roomMode.equalsIgnoreCase("40")) {
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.twoRoomButton, R.drawable.v_enter_multi_off, -4473925);
        } else if (StreamSetupView.this.roomMode.equalsIgnoreCase("50")) {
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.fourRoomButton, R.drawable.v_enter_multi_off, -4473925);
        } else if (StreamSetupView.this.roomMode.equalsIgnoreCase("60")) {
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.nineRoomButton, R.drawable.v_enter_multi_off, -4473925);
        } else {
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.oneRoomButton, R.drawable.v_enter_one_off, -4473925);
        }

        if (tag.equalsIgnoreCase("40")) {
          StreamSetupView.this.roomMode = "40";
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.twoRoomButton, R.drawable.v_enter_multi_on, -1);
        } else if (tag.equalsIgnoreCase("50")) {
          StreamSetupView.this.roomMode = "50";
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.fourRoomButton, R.drawable.v_enter_multi_on, -1);
        } else if (tag.equalsIgnoreCase("60")) {
          StreamSetupView.this.roomMode = "60";
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.nineRoomButton, R.drawable.v_enter_multi_on, -1);
        } else {
          StreamSetupView.this.roomMode = "10";
          StreamSetupView.styleModeButton(StreamSetupView.this, StreamSetupView.this.oneRoomButton, R.drawable.v_enter_one_on, -1);
        }
      }
    };

  public View.OnClickListener startClickListener = new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // A dialog window cannot be shown for an activity that is finishing, so the dialog is
        // skipped in that case. The rest of the handler still runs.
        if (!StreamSetupView.this.app.activity.isFinishing()) {
          StreamSetupView.this.progressDialog.show();
        }

        View view = StreamSetupView.this.app.activity.getCurrentFocus();
        if (view != null) {
          InputMethodManager imm = (InputMethodManager)StreamSetupView.this.app.activity.getSystemService("input_method");
          DebugLog.hideKeyboard(view, imm, 0);
        }

        // This early return dismisses the progress dialog shown above.
        if ((ChatData.config.audioUrl.equalsIgnoreCase("1") || ChatData.config.audioUrl.equalsIgnoreCase("9"))) {
          StreamSetupView.this.progressDialog.dismiss();
          StreamSetupView.this.app.showToast("請先關閉其他直播間開播", 0); return;
        }
        // Sends the user's ids, the fixed values "1000" and "TW", the current title text and
        // userInfo.aMemo. When the call returns null, the dialog stays up until one of the update
        // receivers dismisses it.
        Bundle param = StreamSetupView.this.app.profileApi.updateProfile(ChatData.userInfo.uid, ChatData.userInfo.userId, "1000", "TW", StreamSetupView.this.titleEdit.getText().toString(), ChatData.userInfo.aMemo);

        // A non-null result is an immediate validation error
        if (param != null) {
          // showError picks its toast from the bundle's STAT value. For example, STAT "TITLE"
          // gives the title-length message.
          StreamSetupView.this.showError(param);
          StreamSetupView.this.progressDialog.dismiss();
        }
      }
    };

  /**
   * Handles a successful update. It first refreshes the cover and title from ChatData.userInfo,
   * then records the chosen layout in ChatData.config.note, and finally launches the publish flow
   * with a HostInfo describing the current user.
   */
  public BroadcastReceiver uploadOkReceiver = new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        Bundle data = intent.getExtras();
        DebugLog.logBundle("private BroadcastReceiver A_UPDATE_OK = new BroadcastReceiver() {:DATA:", data);

        StreamSetupView.this.app.showToast("直播標題已更新", 0);
        StreamSetupView.this.reloadData();
        StreamSetupView.this.progressDialog.dismiss();

        // Maps the mode to a note: "40" gives PC2, "50" gives PC4 and "60" gives PC9. Any other
        // mode depends on orientation: 2 gives APP4, otherwise APP3.
        if (StreamSetupView.this.roomMode.equalsIgnoreCase("40")) {
          ChatData.config.note = "PC2";
        } else if (StreamSetupView.this.roomMode.equalsIgnoreCase("50")) {
          ChatData.config.note = "PC4";
        } else if (StreamSetupView.this.roomMode.equalsIgnoreCase("60")) {
          ChatData.config.note = "PC9";
        } else {
          // Orientation 2 is the same value updateBounds treats as swapped width and height.
          if (StreamSetupView.this.app.getOrientation() == 2) {
            ChatData.config.note = "APP4";
          } else {
            ChatData.config.note = "APP3";
          }
        }

        Intent intent2 = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");
        // The host record describes the user as the broadcaster: uid fills both uid and aid, the
        // same photo fills uphoto and photo, and title, memo and up5 are blank.
        HostInfo host = new HostInfo();
        host.uid = ChatData.userInfo.uid;
        host.aid = ChatData.userInfo.uid;
        host.name = ChatData.userInfo.name;
        host.sex = ChatData.userInfo.sex;
        host.up5 = "";
        host.uphoto = ChatData.userInfo.photo;
        host.title = "";
        host.memo = "";
        host.photo = ChatData.userInfo.photo;
        host.online = 0;
        host.nu = 0;
        host.cam = ChatData.userInfo.cam;
        host.mic = ChatData.userInfo.mic;

        // data is reassigned here, so the extras received above are not passed on to intent2.
        data = DebugLog.createBundle("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK", "ERR", "");
        data.putString("TYPE", "PUBLISH");
        data.putString("STEP", "ENTER");
        // Only APP4 gives "4"; every other note, including PC2, PC4 and PC9, gives "3". Example:
        // roomMode "60" leads to note PC9 and MX "3".
        data.putString("MX", ChatData.config.note.equalsIgnoreCase("APP3") ? "3" : (ChatData.config.note.equalsIgnoreCase("APP4") ? "4" : "3"));
        data.putSerializable("DATA", host);

        intent2.putExtras(data);
        DebugLog.launch(StreamSetupView.this.app, intent2);
        // Making the panel invisible first turns isShown() false, so hide takes its branch without
        // the slide animation and only resets state and unregisters the receivers.
        StreamSetupView.this.setVisibility(View.INVISIBLE);
        StreamSetupView.this.hide();
      }
    };

  /**
   * Handles a failed update by passing the received extras to showError, then dismisses the
   * dialog.
   */
  public BroadcastReceiver uploadErrReceiver = new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        Bundle data = intent.getExtras();
        DebugLog.logBundle("private BroadcastReceiver A_UPDATE_ERR = new BroadcastReceiver() {:DATA:", data);

        StreamSetupView.this.showError(data);
        StreamSetupView.this.progressDialog.dismiss();
      }
    };

  /**
   * A successful cover upload refreshes the cover image and title but does not start the
   * broadcast.
   */
  public BroadcastReceiver coverOkReceiver = new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        Bundle data = intent.getExtras();
        DebugLog.logBundle("private BroadcastReceiver A_PHOTO_UPLOAD_OK = new BroadcastReceiver() {:DATA:", data);

        StreamSetupView.this.app.showToast("直播封面已更新", 0);
        StreamSetupView.this.reloadData();
        StreamSetupView.this.progressDialog.dismiss();
      }
    };

  /**
   * Only logs the received extras; hide unregisters it along with the other receivers.
   */
  public BroadcastReceiver camStatReceiver = new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        Bundle data = intent.getExtras();
        DebugLog.logBundle("private BroadcastReceiver CHANGE_CAM_STAT_ACTION = new BroadcastReceiver() {:DATA:", data);
      }
    };

  public BroadcastReceiver coverErrReceiver = new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        Bundle data = intent.getExtras();
        DebugLog.logBundle("private BroadcastReceiver A_PHOTO_UPLOAD_ERR = new BroadcastReceiver() {:DATA:", data);

        StreamSetupView.this.showError(data);
        StreamSetupView.this.progressDialog.dismiss();
      }
    };

  public boolean ready = false;

  /**
   * Every close path ends here. Resetting roomMode to an empty string makes the next mode tap
   * treat the single-room button as the one to switch off.
   */
  public void hide() {
    this.openStat = 0;
    this.roomMode = "";

    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.camStatReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.uploadOkReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.uploadErrReceiver);

    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.coverOkReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.coverErrReceiver);

    // isShown() is false when this view or an ancestor is not visible or not attached. An
    // animation would not be seen then, so the view is hidden directly.
    if (!isShown()) {
      setVisibility(View.INVISIBLE);
    } else {
      // Slide out to the right, then hide
      Animation animation = (Animation)new TranslateAnimation(0.0F, this.viewWidth, 0.0F, 0.0F);

      animation.setAnimationListener((Animation.AnimationListener)new Animation.AnimationListener()
          {
            public void onAnimationEnd(Animation animation) {
              StreamSetupView.this.clearAnimation();
              StreamSetupView.this.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {}
          });

      animation.setDuration(300L);

      startAnimation(animation);
    }
  }

  /**
   * Updates the panel's own layout params as applyPosition does, then sets every child's bounds
   * through app.setViewBounds(view, x, y, width, height). All values are dp multiplied by
   * APP.density and truncated to int.
   */
  public void layoutChildren() {
    boolean updated = updateBounds();
    if (updated) {
      ViewGroup.LayoutParams layoutParams = getLayoutParams();
      AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)layoutParams;
      absoluteLayoutParams.x = this.originX;
      absoluteLayoutParams.y = this.originY;
      absoluteLayoutParams.width = this.viewWidth;
      absoluteLayoutParams.height = this.viewHeight;
      setLayoutParams(absoluteLayoutParams);
    }

    this.app.setViewBounds(this, 0, 0, this.viewWidth, this.viewHeight);

    // Both variants give the strip a height of 120dp; only its top edge differs. Example at
    // density 2 with viewHeight 1600: a locked config puts the top at 1330, otherwise at 1300.
    if (ChatData.config.locked) {
      this.app.setViewBounds((View)this.controlPanel, 0, (int)(this.viewHeight - 135.0F * APP.density), this.viewWidth, (int)(120.0F * APP.density));
    } else {
      this.app.setViewBounds((View)this.controlPanel, 0, (int)(this.viewHeight - 150.0F * APP.density), this.viewWidth, (int)(120.0F * APP.density));
    }

    this.app.setViewBounds((View)this.coverPanel, 0, 0, this.viewWidth, (int)(135.0F * APP.density));

    // The close button is a 45dp square in the top-right corner, matching the width passed to
    // addIconButton.
    this.app.setViewBounds((View)this.closeButton, this.viewWidth - (int)(45.0F * APP.density), 0, (int)(45.0F * APP.density), (int)(45.0F * APP.density));

    this.app.setViewBounds((View)this.coverButton, (int)(15.0F * APP.density), (int)(45.0F * APP.density), (int)(80.0F * APP.density), (int)(80.0F * APP.density));
    this.app.setViewBounds((View)this.coverImage, (int)(15.0F * APP.density), (int)(45.0F * APP.density), (int)(80.0F * APP.density), (int)(80.0F * APP.density));
    this.app.setViewBounds((View)this.coverHint, (int)(15.0F * APP.density), (int)(100.0F * APP.density), (int)(80.0F * APP.density), (int)(25.0F * APP.density));

    // The title starts at 110dp and is 125dp narrower than the panel, which leaves a 15dp right
    // margin. The divider sits at 89dp, just under the title's 45–90dp band.
    this.app.setViewBounds((View)this.titleEdit, (int)(110.0F * APP.density), (int)(45.0F * APP.density), this.viewWidth - (int)(125.0F * APP.density), (int)(45.0F * APP.density));

    this.app.setViewBounds(this.divider, (int)(110.0F * APP.density), (int)(89.0F * APP.density), this.viewWidth - (int)(125.0F * APP.density), (int)(1.0F * APP.density));

    // The share row is aligned to the right edge. Example: viewWidth 720 at density 2 puts the
    // label at x=360, Facebook at 450, LINE at 530 and link at 610, ending at 690 with a 30px
    // margin.
    this.app.setViewBounds((View)this.shareLabel, this.viewWidth - (int)(180.0F * APP.density), (int)(90.0F * APP.density), (int)(45.0F * APP.density), (int)(45.0F * APP.density));

    this.app.setViewBounds((View)this.facebookButton, this.viewWidth - (int)(135.0F * APP.density), (int)(90.0F * APP.density), (int)(40.0F * APP.density), (int)(45.0F * APP.density));

    this.app.setViewBounds((View)this.lineButton, this.viewWidth - (int)(95.0F * APP.density), (int)(90.0F * APP.density), (int)(40.0F * APP.density), (int)(45.0F * APP.density));

    this.app.setViewBounds((View)this.linkButton, this.viewWidth - (int)(55.0F * APP.density), (int)(90.0F * APP.density), (int)(40.0F * APP.density), (int)(45.0F * APP.density));

    // The y value is relative to controlPanel, so the start button sits at the strip's top with
    // 30dp side margins.
    this.app.setViewBounds((View)this.startButton, (int)(30.0F * APP.density), 0, this.viewWidth - (int)(60.0F * APP.density), (int)(50.0F * APP.density));

    // Four mode buttons, centred horizontally
    int buttonWidth = (int)(80.0F * APP.density);
    int buttonHeight = (int)(60.0F * APP.density);
    // Centres four 80dp buttons. Example: viewWidth 1080 at density 3 gives a button width of 240
    // and left = (1080 − 960) / 2 = 60, so the buttons start at 60, 300, 540 and 780. A panel
    // narrower than four buttons gives a negative left value and clips the outer buttons.
    int left = (this.viewWidth - buttonWidth * 4) / 2;
    this.app.setViewBounds((View)this.oneRoomButton, buttonWidth * 0 + left, (int)(60.0F * APP.density), buttonWidth, buttonHeight);
    this.app.setViewBounds((View)this.twoRoomButton, buttonWidth * 1 + left, (int)(60.0F * APP.density), buttonWidth, buttonHeight);

    this.app.setViewBounds((View)this.fourRoomButton, buttonWidth * 2 + left, (int)(60.0F * APP.density), buttonWidth, buttonHeight);

    this.app.setViewBounds((View)this.nineRoomButton, buttonWidth * 3 + left, (int)(60.0F * APP.density), buttonWidth, buttonHeight);
  }

  /**
   * The view is used only for its Context. setCompoundDrawables draws with the drawable's existing
   * bounds, so they are set to the intrinsic size first. The icon is placed above the text.
   */
  public static void styleModeButton(StreamSetupView view, Button button, int iconResId, int selectedColor) {
    Drawable d = ContextCompat.getDrawable(view.getContext(), iconResId);
    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    button.setCompoundDrawables(null, d, null, null);
    button.setTextColor(selectedColor);
  }

  /**
   * Compares each constant against data.getString("STAT"), so a missing STAT matches nothing and
   * gets the generic message. UID and PASSWORD share one message.
   */
  public void showError(Bundle data) {
    String msg = "";

    if ("CAMERA".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "無法開啟相機！";
    } else if ("FILE".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "無法開啟相簿！";
    } else if ("FILE_PATH".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "無法寫入檔案！";
    } else if ("FILE_SIZE".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "檔案大小不可超過2MB！";
    } else if ("FILE_WH".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "圖片尺寸需大於200x200！";
    } else if ("FILE_TYPE".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "檔案格式錯誤！";
    } else if ("UID".equalsIgnoreCase(data.getString("STAT")) ||
      "PASSWORD".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "帳號或密碼錯誤，請重新登入！";
    } else if ("CA".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "請選擇您的直播類別！";
    } else if ("COUNTRY".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "請選擇您的國別！";
    } else if ("TITLE".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "標題需介於2-20字之間！";
    } else if ("MEMO".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "請輸入您的直播介紹！";
    } else if ("NETWORK".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "網路狀態異常！";
    } else if ("RE".equalsIgnoreCase(data.getString("STAT"))) {
      msg = "系統忙碌中，請稍候！";
    } else {
      msg = "系統錯誤，請稍候再試";
    }

    this.app.showToast(msg, 0);

    String dialog = "SHOW_ERR:DATA:" + data;
  }

  /**
   * Puts the icon on the left and pads it by half the free width, which centres it in a button
   * widthPx wide. Example: widthPx 120 and a 72px icon give 24px of left padding. layoutChildren
   * gives these buttons the same widths that were passed here.
   */
  public final void addIconButton(AbsoluteLayout_V1 parent, Button button, int iconResId, int widthPx) {
    Drawable d = ContextCompat.getDrawable(getContext(), iconResId);
    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    button.setBackground(null);
    button.setCompoundDrawables(d, null, null, null);
    button.setPadding((widthPx - d
        .getIntrinsicWidth()) / 2, 0, 0, 0);

    if (Build.VERSION.SDK_INT >= 21) {
      button.setStateListAnimator(null);
    }
    parent.addView((View)button);
  }

  /**
   * Puts the icon above the label and adds 8dp of vertical padding. The background is cleared, so
   * only the icon and text show.
   */
  public final void addTextButton(AbsoluteLayout_V1 parent, Button button, int iconResId, String label, int textColor, int textSizeSp) {
    Drawable d = ContextCompat.getDrawable(getContext(), iconResId);
    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    button.setBackground(null);
    button.setCompoundDrawables(null, d, null, null);
    button.setPadding(0, (int)(8.0F * APP.density), 0, (int)(8.0F * APP.density));
    button.setText(label);
    button.setTextColor(textColor);
    button.setTextSize(1, textSizeSp);
    button.setShadowLayer(APP.density, 0.5F * APP.density, 0.5F * APP.density, -16777216);

    if (Build.VERSION.SDK_INT >= 21) {
      button.setStateListAnimator(null);
    }
    parent.addView((View)button);
  }

  // Recomputes size and position for the current orientation; returns true if they changed
  public boolean updateBounds() {
    int oldX = this.originX;
    int oldY = this.originY;
    int oldW = this.viewWidth;
    int oldH = this.viewHeight;

    // An orientation of 2 swaps the app's screen width and height before the offsets are
    // subtracted.
    this.zoomLevel = this.app.getOrientation();
    if (this.zoomLevel == 2) {
      this.viewWidth = this.app.screenHeight;
      this.viewHeight = this.app.screenWidth;
    } else {
      this.viewWidth = this.app.screenWidth;
      this.viewHeight = this.app.screenHeight;
    }

    // The width loses config.scrollPos, and the height loses both offsetY and offsetX. Example: a
    // 1080x1920 screen with scrollPos 0, offsetY 100 and offsetX 50 gives a 1080x1770 panel.
    this.viewWidth -= ChatData.config.scrollPos;
    this.viewHeight -= ChatData.config.offsetY;

    this.viewHeight -= ChatData.config.offsetX;
    this.originX = 0;

    // originY is offsetX − bitrate; when the two are equal this is 0 either way. Example: bitrate
    // 200 and offsetX 50 give an originY of −150.
    if (ChatData.config.bitrate != ChatData.config.offsetX) {
      this.originY = -ChatData.config.bitrate + ChatData.config.offsetX;
    } else {
      this.originY = 0;
    }

    DebugLog.newBuilder(":VIEW_STAT:").append(this.openStat).append("_APP.W:").append(this.app.screenWidth).append(":_APP.H:")
        .append(this.app.screenHeight).append(":this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:")
        .append(this.originX).append(":this.Y:").append(this.originY).append(":S:").append(APP.density).append(":ZOON:").append(this.zoomLevel)
        .append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:")
        .append(ChatData.config.scrollPos).toString();

    // True when any of the four values changed. The first call after construction compares against
    // zeros, so any non-zero result counts as a change.
    return !(oldW == this.viewWidth && oldH == this.viewHeight && oldX == this.originX && oldY == this.originY);
  }

  /**
   * Loads the cover photo from ChatData.userInfo.aPhoto into coverImage and shows the hint, or
   * clears both. The title field is always refilled from aTitle.
   */
  public final void reloadData() {
    DebugLog.newBuilder("private void RELOAD_DATA() {:Model.USER.A_PHOTO:").append(ChatData.userInfo.aPhoto).toString();

    // An empty photo URL, or one containing "group", counts as having no cover.
    if (!TextUtils.isEmpty(ChatData.userInfo.aPhoto) && !ChatData.userInfo.aPhoto.contains("group")) {

      String url = ChatData.userInfo.aPhoto;

      // Pick a larger image size for higher screen densities
      if (APP.density > 2.0F) {
        url = url.replace("1-135x135", "1");
      } else if (APP.density > 1.5D) {
        url = url.replace("1-135x135", "1-200x200");
      }

      DebugLog.logValue(":PHOTO:", url);

      // The image load is skipped once the activity is destroyed, so no request starts for a dead
      // activity. The hint below is still shown.
      if (!this.app.activity.isDestroyed()) {
        BitmapTypeRequest<String> request = Glide.with(getContext()).load(url).asBitmap();
        request.centerCrop();
        request.placeholder(R.drawable.group);
        // Overriding setResource wraps the bitmap in a RoundedBitmapDrawable with 5dp corners,
        // matching coverButton's outline. R.drawable.group is shown until the bitmap arrives.
        request.into(new BitmapImageViewTarget((ImageView)this.coverImage)
            {
              @Override
              protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(StreamSetupView.this.getResources(), resource);
                roundedDrawable.setCornerRadius(APP.density * 5.0F);
                StreamSetupView.this.coverImage.setImageDrawable((Drawable)roundedDrawable);
              }
            });
      }

      this.coverHint.setVisibility(View.VISIBLE);
    } else {
      // Clearing the image reveals coverButton beneath it, and the hint is hidden along with it.
      this.coverImage.setImageDrawable(null);
      this.coverHint.setVisibility(View.INVISIBLE);
    }

    this.titleEdit.setText(ChatData.userInfo.aTitle);
  }

  /** The receivers under the names LOADING registers them by (A_UPDATE_* and A_PHOTO_UPLOAD_*). */
  public BroadcastReceiver updateOkReceiver = this.uploadOkReceiver;
  /**
   * These aliases are non-null only because field initialisers run in declaration order and the
   * receivers above are assigned first. Each alias is the same object as its receiver, so hide
   * unregisters them too.
   */
  public BroadcastReceiver updateErrReceiver = this.uploadErrReceiver;
  public BroadcastReceiver photoUploadOkReceiver = this.coverOkReceiver;
  public BroadcastReceiver photoUploadErrReceiver = this.coverErrReceiver;

  /** The names LOADING gives its panels: full layout, position only, load data, close. */
  public void updateLayout() {
    layoutChildren();
  }

  /**
   * Only repositions the panel through applyPosition; the children keep their current bounds.
   */
  public void suspend() {
    applyPosition();
  }

  /**
   * Fills the cover and title from ChatData.userInfo. It does not register receivers or change
   * visibility.
   */
  public void initViews() {
    reloadData();
  }

  /**
   * Every effect comes from hide: state reset, receiver removal and the slide-out.
   */
  public void close() {
    hide();
  }

  /** The name LoadingReceivers uses for layoutChildren, the full layout. */
  public void adjustLayout() {
    // Same full relayout as updateLayout: the panel's own params and every child's bounds.
    layoutChildren();
  }
}
