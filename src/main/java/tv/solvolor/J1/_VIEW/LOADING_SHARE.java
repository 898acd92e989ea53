/*
 * Shows a bottom-sheet overlay with three share targets: a share dialog, the Line app, and copying
 * a link to the clipboard. All three use one share URL built from ChatData.config.role plus the
 * aid, uid, mid, fid and action fields, which are read at the moment a target runs. The view
 * starts invisible. show() attaches the click listeners and slides the white layer up; hide()
 * slides it back, then hides the view and detaches the listeners, so taps only act while the sheet
 * is open. layoutChanged() derives size and position from the screen, zoom mode and
 * ChatData.config offsets, and layoutViews() places the layer and its children from those values.
 */
package tv.solvolor.J1._VIEW;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.ChatData;

import app.util.DebugLog;
import b.c.g;
import b.c.k;
import b.c.m0.z;
import b.c.o0.c.f;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.List;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class LOADING_SHARE extends AbsoluteLayout_V1 {

  /**
   * Taken from APP.instance in every constructor; supplies the activity, screen size, zoom,
   * package manager, system services and toasts used below.
   */
  public APP app = null;
  /**
   * Last value read from app.getZoom() in layoutChanged(); 2 makes the screen's width and height
   * be used swapped.
   */
  public int zoom = 1;
  /**
   * posX, posY, width and height are written only by layoutChanged(), which compares them with
   * their previous values to report whether the root layout params need rewriting.
   */
  public int posX = 0;
  public int posY = 0;
  public int width = 0;
  public int height = 0;
  /**
   * "1" while the sheet is open and "0" once closing starts; layoutViews() reads it so a relayout
   * keeps the layer at its open or closed position.
   */
  public String state = "0";

  /**
   * White panel holding the title, the three icons and their captions; it sits along the bottom
   * edge and is the only part that slides.
   */
  public AbsoluteLayout_V1 layer;
  /**
   * Both the layer's height and the distance it slides, 140 * APP.scale, set in layoutViews();
   * until that runs it is 0, so show() would place the layer at y = height and animate nothing.
   */
  public int slideOffset = 0;

  public TextView shareLabel;

  public ImageView fbIcon;
  public TextView fbLabel;
  /**
   * Created on the first shareFacebook() call and reused by later calls.
   */
  public b.c.o0.d.a_2 shareDialog;

  public ImageView lineIcon;
  public TextView lineLabel;

  public ImageView linkIcon;
  public TextView linkLabel;

  public ProgressBar progressBar;

  /**
   * Appended as-is into every share URL as the AID, UID, MID, FID and ACTION query values; empty
   * strings give empty values.
   */
  public String aid = "";
  public String uid = "";
  public String mid = "";
  public String fid = "";
  public String action = "";

  /**
   * Set on the root view, so a tap on the transparent area around the panel closes the sheet.
   */
  public View.OnClickListener hideListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      LOADING_SHARE.this.hide();
    }
  };

  /**
   * Set on the layer so that taps on the panel are consumed there, since a view with a listener is
   * clickable, and do not fall through to hideListener on the root.
   */
  public View.OnClickListener noopListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    }
  };

  /**
   * The spinner shown here stays up only for hide()'s 150 ms animation, because clearListeners()
   * at its end makes it invisible again.
   */
  public View.OnClickListener facebookListener = new View.OnClickListener() {
    public void onClick(View v) {
      LOADING_SHARE.this.progressBar.setVisibility(View.VISIBLE);
      LOADING_SHARE.this.shareFacebook();
      LOADING_SHARE.this.hide();
    }
  };

  public View.OnClickListener lineListener = new View.OnClickListener() {
    public void onClick(View v) {
      LOADING_SHARE.this.progressBar.setVisibility(View.VISIBLE);
      LOADING_SHARE.this.shareLine();
      LOADING_SHARE.this.hide();
    }
  };

  /**
   * Copying finishes inside the call, so no spinner is shown.
   */
  public View.OnClickListener linkListener = new View.OnClickListener() {
    public void onClick(View v) {
      LOADING_SHARE.this.copyLink();
      LOADING_SHARE.this.hide();
    }
  };

  /**
   * Checks first whether the content can be shown by the app path, and only if not, by the
   * fallback feature; if neither passes, a toast is shown and nothing else happens.
   */
  public void shareFacebook() {
    if (shareDialog == null) {
      // Built on app.activity and registered with app.callbackManager together with an empty
      // anonymous callback, so no result handling happens in this class.
      shareDialog = new b.c.o0.d.a_2(app.activity);
      shareDialog.a(app.callbackManager, new g<Object>() {
      });
    }
    boolean canAppShare = b.c.o0.d.a_2.b(f.class);
    boolean canWebShare = false;

    if (!canAppShare) {
      b.c.m0.f feature = b.c.o0.d.a_2.c(f.class);
      canWebShare = feature != null && a.b.b.i.i.a_2.a(feature);
    }

    if ((canAppShare) || (canWebShare)) {
      // For role r, action share, mid 5 and the other ids empty, the URL path is
      // /API/r/share.phtml with the query ACTION=chat, WEB_TYPE=r, ACTION=share, MID=5 and empty
      // UID, AID and FID.
      String url = DebugLog.builder("http://links.videohub.example/API/").append(ChatData.config.role).append("/share.phtml?ACTION=chat&WEB_TYPE=").append(ChatData.config.role).append("&ACTION=").append(this.action).append("&MID=").append(this.mid).append("&UID=").append(this.uid).append("&AID=").append(this.aid).append("&FID=").append(this.fid).toString();
      String urlLog = ":URL:" + url;
      f.b_2 contentBuilder = new f.b_2();
      contentBuilder.a = Uri.parse(url);
      b.c.m0.a_2 appCall = null;
      f content = new f(contentBuilder, null);
      b.c.o0.d.a_2 dialog = this.shareDialog;
      Object mode = b.c.m0.h.d_3;
      // mode is assigned d_3 and then compared with itself, so anyMode is always true and the
      // loop's mode test never rejects a handler; only each handler's check against the content
      // decides.
      boolean anyMode = mode == b.c.m0.h.d_3;

      // The handler list is filled once per dialog in this fixed order, and that order decides
      // which handler wins.
      if (dialog.b_4 == null) {
        ArrayList list = new ArrayList<>();
        list.add(dialog.new e(null));
        list.add(dialog.new c_2(null));
        list.add(dialog.new g(null));
        list.add(dialog.new b_2(null));
        list.add(dialog.new f(null));
        dialog.b_4 = list;
      }
      // Use the first mode handler that can show the content.
      for (b.c.m0.h.a_2 handler : dialog.b_4) {
        if (!anyMode && !z.a(handler.a(), mode) || !handler.a(content, true)) {
          continue;
        }
        try {
          appCall = handler.a(content);
        } catch (k exception) {
          appCall = dialog.a();
          a.b.b.i.i.a_2.a(appCall, exception);
        }
        break;
      }
      // Reached when no handler accepted the content; a fallback call carrying the error message
      // is used instead.
      if (appCall == null) {
        appCall = dialog.a();
        a.b.b.i.i.a_2.a(appCall, new k("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14."));
      }
      // Whichever call resulted, including an error fallback, is started from the dialog's a_5
      // field and then passed to b.c.m0.a_2.a.
      dialog.a_5.startActivityForResult(appCall.b, appCall.c);
      b.c.m0.a_2.a(appCall);
    } else {
      app.showToast("無法開啟 Facebook！", 0);
    }
  }

  /**
   * Scans every installed application for Line's package name and stops at the first match; the
   * share intent is sent only if one was found.
   */
  public void shareLine() {
    String packageName;

    PackageManager pm = app.getPackageManager();
    List<ApplicationInfo> packages = pm.getInstalledApplications(0);

    boolean lineExist = false;
    for (ApplicationInfo packageInfo : packages) {
      packageName = packageInfo.packageName;
      DebugLog.builder("app.packageName:").append(packageName).toString();
      if (packageName.equals("jp.naver.line.android")) {
        lineExist = true;
        break;
      }
    }

    if (lineExist) {
      String url = DebugLog.builder("http://links.videohub.example/API/").append(ChatData.config.role).append("/share.phtml?ACTION=chat&WEB_TYPE=").append(ChatData.config.role).append("&ACTION=").append(this.action).append("&MID=").append(this.mid).append("&UID=").append(this.uid).append("&AID=").append(this.aid).append("&FID=").append(this.fid).toString();
      String urlLog = ":URL:" + url;
      // ACTION_SEND with text/plain and an explicit class inside Line, so no chooser appears and
      // the URL travels as EXTRA_TEXT.
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.TEXT", url);
      getContext().startActivity(intent);
    } else {
      app.showToast("尚未安裝 Line！", 0);
    }
  }

  /**
   * Builds the same URL as the other targets, logs it, places it on the clipboard as plain text
   * labelled "text", then confirms with a toast.
   */
  public void copyLink() {
    String url = DebugLog.builder("http://links.videohub.example/API/").append(ChatData.config.role).append("/share.phtml?ACTION=chat&WEB_TYPE=").append(ChatData.config.role).append("&ACTION=").append(this.action).append("&MID=").append(this.mid).append("&UID=").append(this.uid).append("&AID=").append(this.aid).append("&FID=").append(this.fid).toString();
    DebugLog.log(":URL:", url);

    ClipboardManager clipboard = (ClipboardManager)app.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("text", url);
    clipboard.setPrimaryClip(clip);

    app.showToast("連結已複製", 0);
  }

  /**
   * Each constructor fetches the app singleton and builds the child views; nothing is positioned
   * until layoutViews() runs.
   */
  public LOADING_SHARE(Context context) {
    super(context);
    app = (APP)APP.instance;
    initViews();
  }

  public LOADING_SHARE(Context context, AttributeSet attrs) {
    super(context, attrs);
    app = (APP)APP.instance;
    initViews();
  }

  public LOADING_SHARE(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    app = (APP)APP.instance;
    initViews();
  }

  /**
   * Creates the children once, with the root invisible and transparent; text sizes use unit 1
   * (dip) and gravity 17 (Gravity.CENTER).
   */
  public final void initViews() {
    setVisibility(View.INVISIBLE);
    setBackgroundColor(Color.TRANSPARENT);

    layer = new AbsoluteLayout_V1(getContext());
    layer.setBackgroundColor(Color.WHITE);

    shareLabel = new TextView(getContext());
    shareLabel.setText("分享至");
    shareLabel.setTextSize(1, 17.0F);
    shareLabel.setTextColor(Color.rgb(51, 51, 51));
    shareLabel.setGravity(17);

    fbIcon = new ImageView(getContext());
    fbIcon.setImageResource(R.drawable.ic_fb);

    fbLabel = new TextView(getContext());
    fbLabel.setText("Facebook");
    fbLabel.setTextSize(1, 13.0F);
    fbLabel.setTextColor(Color.rgb(128, 128, 128));
    fbLabel.setGravity(17);

    lineIcon = new ImageView(getContext());
    lineIcon.setImageResource(R.drawable.ic_line);

    lineLabel = new TextView(getContext());
    lineLabel.setText("Line");
    lineLabel.setTextSize(1, 13.0F);
    lineLabel.setTextColor(Color.rgb(128, 128, 128));
    lineLabel.setGravity(17);

    linkIcon = new ImageView(getContext());
    linkIcon.setImageResource(R.drawable.ic_link);

    linkLabel = new TextView(getContext());
    linkLabel.setText("複製連結");
    linkLabel.setTextSize(1, 13.0F);
    linkLabel.setTextColor(Color.rgb(128, 128, 128));
    linkLabel.setGravity(17);

    // The spinner is a child of the root rather than of the layer, so it does not slide and is
    // centred over the whole view.
    progressBar = new ProgressBar(getContext());
    progressBar.setIndeterminate(true);
    progressBar.setVisibility(View.INVISIBLE);

    layer.addView(shareLabel);

    layer.addView(fbIcon);
    layer.addView(fbLabel);

    layer.addView(lineIcon);
    layer.addView(lineLabel);

    layer.addView(linkIcon);
    layer.addView(linkLabel);

    // The layer is added before the progress bar, so the bar draws on top of the panel.
    addView(layer);
    addView(progressBar);
  }

  /**
   * Sets the layer's final open position first, then animates it from slideOffset pixels below
   * that spot. With height 1920 and slideOffset 420, the layer is laid out at y = 1500 and drawn
   * starting at 1920.
   */
  public void show() {
    state = "1";
    setListeners();

    AbsoluteLayout_V1.AbsoluteLayoutParams layerParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)layer.getLayoutParams();
    layerParams.y = (height - slideOffset);
    layer.setLayoutParams(layerParams);

    setVisibility(View.VISIBLE);

    Animation anim = new TranslateAnimation(0.0F, 0.0F, slideOffset, 0.0F);
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(Animation animation) {
        // Clearing the finished animation leaves the layer drawn at its laid-out open position.
        LOADING_SHARE.this.layer.clearAnimation();
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
    });
    anim.setDuration(150L);
    layer.startAnimation(anim);
  }

  /**
   * state changes at once, but the layout position, visibility and listeners change only when the
   * 150 ms slide-down ends; the TranslateAnimation moves only the drawing, so without the end step
   * the layer would snap back.
   */
  public void hide() {
    state = "0";
    Animation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, slideOffset);
    anim.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(Animation animation) {
        LOADING_SHARE.this.layer.clearAnimation();

        AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams)LOADING_SHARE.this.layer.getLayoutParams();

        // Parks the layer just below the view's bottom edge, the same closed position
        // layoutViews() uses when state is "0".
        lp.y = LOADING_SHARE.this.height;

        LOADING_SHARE.this.layer.setLayoutParams(lp);
        LOADING_SHARE.this.setVisibility(View.INVISIBLE);
        LOADING_SHARE.this.clearListeners();
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
    });
    anim.setDuration(150L);
    layer.startAnimation(anim);
  }

  /**
   * Also hides the spinner, so a sheet reopened after a share starts without one.
   */
  public void setListeners() {
    setOnClickListener(hideListener);

    layer.setOnClickListener(noopListener);

    fbIcon.setOnClickListener(facebookListener);
    lineIcon.setOnClickListener(lineListener);
    linkIcon.setOnClickListener(linkListener);
    progressBar.setVisibility(View.INVISIBLE);
  }

  public void clearListeners() {
    setOnClickListener(null);

    layer.setOnClickListener(null);

    fbIcon.setOnClickListener(null);
    lineIcon.setOnClickListener(null);
    linkIcon.setOnClickListener(null);
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * Recomputes the root size first, because every child position below derives from this.width,
   * this.height and APP.scale.
   */
  public void layoutViews() {
    applyLayout();
    slideOffset = ((int)(140.0F * APP.scale));

    AbsoluteLayout_V1.AbsoluteLayoutParams layerParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)layer.getLayoutParams();
    layerParams.x = 0;
    // Keeps the layer open or closed across a relayout according to state.
    layerParams.y = state.equalsIgnoreCase("1") ? (this.height - slideOffset) : this.height;
    layerParams.width = this.width;
    layerParams.height = slideOffset;
    layer.setLayoutParams(layerParams);

    AbsoluteLayout_V1.AbsoluteLayoutParams shareLableParams = (AbsoluteLayoutParams)shareLabel.getLayoutParams();
    // Centres a 60 * scale wide title; with width 1080 and scale 3, x = (1080 - 180) / 2 = 450.
    shareLableParams.x = ((this.width - (int)(60.0F * APP.scale)) / 2);
    shareLableParams.y = ((int)(10.0F * APP.scale));
    shareLableParams.width = ((int)(60.0F * APP.scale));
    shareLableParams.height = ((int)(30.0F * APP.scale));
    shareLabel.setLayoutParams(shareLableParams);

    // The width minus a 30 * scale margin on each side is split into three columns, and padding
    // centres a 50 * scale icon in each one. With width 1080 and scale 3: column_width = 300 and
    // padding = 75, so the icons sit at x = 165, 465 and 765.
    int column_width = (this.width - (int)(60.0F * APP.scale)) / 3;
    int padding = (column_width - (int)(50.0F * APP.scale)) / 2;

    AbsoluteLayout_V1.AbsoluteLayoutParams fbIconParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)fbIcon.getLayoutParams();
    fbIconParams.x = (column_width * 0 + (int)(30.0F * APP.scale) + padding);
    fbIconParams.y = ((int)(50.0F * APP.scale));
    fbIconParams.width = ((int)(50.0F * APP.scale));
    fbIconParams.height = ((int)(50.0F * APP.scale));
    fbIcon.setLayoutParams(fbIconParams);

    AbsoluteLayout_V1.AbsoluteLayoutParams fbLabelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)fbLabel.getLayoutParams();
    fbLabelParams.x = (column_width * 0 + (int)(30.0F * APP.scale));
    fbLabelParams.y = ((int)(100.0F * APP.scale));
    fbLabelParams.width = column_width;
    fbLabelParams.height = ((int)(30.0F * APP.scale));
    fbLabel.setLayoutParams(fbLabelParams);

    AbsoluteLayout_V1.AbsoluteLayoutParams lineIconParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)lineIcon.getLayoutParams();
    lineIconParams.x = (column_width * 1 + (int)(30.0F * APP.scale) + padding);
    lineIconParams.y = ((int)(50.0F * APP.scale));
    lineIconParams.width = ((int)(50.0F * APP.scale));
    lineIconParams.height = ((int)(50.0F * APP.scale));
    lineIcon.setLayoutParams(lineIconParams);

    AbsoluteLayout_V1.AbsoluteLayoutParams lineLabelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)lineLabel.getLayoutParams();
    lineLabelParams.x = (column_width * 1 + (int)(30.0F * APP.scale));
    lineLabelParams.y = ((int)(100.0F * APP.scale));
    lineLabelParams.width = column_width;
    lineLabelParams.height = ((int)(30.0F * APP.scale));
    lineLabel.setLayoutParams(lineLabelParams);

    AbsoluteLayout_V1.AbsoluteLayoutParams linkIconParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)linkIcon.getLayoutParams();
    linkIconParams.x = (column_width * 2 + (int)(30.0F * APP.scale) + padding);
    linkIconParams.y = ((int)(50.0F * APP.scale));
    linkIconParams.width = ((int)(50.0F * APP.scale));
    linkIconParams.height = ((int)(50.0F * APP.scale));
    linkIcon.setLayoutParams(linkIconParams);

    AbsoluteLayout_V1.AbsoluteLayoutParams linkLabelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)linkLabel.getLayoutParams();
    linkLabelParams.x = (column_width * 2 + (int)(30.0F * APP.scale));
    linkLabelParams.y = ((int)(100.0F * APP.scale));
    linkLabelParams.width = column_width;
    linkLabelParams.height = ((int)(30.0F * APP.scale));
    linkLabel.setLayoutParams(linkLabelParams);

    AbsoluteLayout_V1.AbsoluteLayoutParams progressBarParams = (AbsoluteLayoutParams)progressBar.getLayoutParams();
    // Centres the 30 * scale spinner within the full view, not within the layer.
    progressBarParams.x = ((this.width - (int)(30.0F * APP.scale)) / 2);
    progressBarParams.y = ((this.height - (int)(30.0F * APP.scale)) / 2);
    progressBarParams.width = ((int)(30.0F * APP.scale));
    progressBarParams.height = ((int)(30.0F * APP.scale));
    progressBar.setLayoutParams(progressBarParams);
  }

  /**
   * Writes the root layout params only when layoutChanged() reports a difference. The fields it
   * reads are refreshed by that call either way.
   */
  public void applyLayout() {
    if (!layoutChanged())
      return;
    AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
    params.x = this.posX;
    params.y = this.posY;
    params.width = this.width;
    params.height = this.height;
    setLayoutParams(params);
  }

  /**
   * Both recomputes posX, posY, width and height in place and returns whether any of them differ
   * from before, so calling it twice in a row returns false the second time.
   */
  public boolean layoutChanged() {
    int oldX = this.posX;
    int oldY = this.posY;
    int oldW = this.width;
    int oldH = this.height;
    this.zoom = this.app.getZoom();

    // In zoom mode 2 the screen's width and height are swapped.
    if (this.zoom == 2) {
      this.width = this.app.screenHeight;this.height = this.app.screenWidth;

    } else {

      this.width = this.app.screenWidth;this.height = this.app.screenHeight;
    }
    // With a 1080 x 1920 screen, scrollPos 0, offsetY 300 and offsetX 100, this gives width 1080
    // and height 1520.
    this.width -= ChatData.config.scrollPos;this.height -= ChatData.config.offsetY;this.height -= ChatData.config.offsetX;

    this.posX = 0;
    // posY becomes offsetX - bitrate; with bitrate 150 and offsetX 100, the view is shifted up by
    // 50.
    if (ChatData.config.bitrate != ChatData.config.offsetX)
      this.posY = (-ChatData.config.bitrate + ChatData.config.offsetX);
    else {
      this.posY = 0;
    }
    DebugLog.builder(":VIEW_STAT:").append(this.state).append("_APP.W:").append(this.app.screenWidth).append(":_APP.H:").append(this.app.screenHeight).append(":this.W:").append(this.width).append(":this.H:").append(this.height).append(":this.X:").append(this.posX).append(":this.Y:").append(this.posY).append(":S:").append(APP.scale).append(":ZOON:").append(this.zoom).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();

    return (oldW != this.width) || (oldH != this.height) || (oldX != this.posX) || (oldY != this.posY);
  }

  /**
   * Does the same update as applyLayout(), but logs the geometry before and after the
   * recomputation.
   */
  public void updateXY() {
    DebugLog.builder("public void SET_XY() {:A:this.W:").append(this.width).append(":this.H:").append(this.height).append(":this.X:").append(this.posX).append(":this.Y:").append(this.posY).toString();

    if (layoutChanged()) {
      AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
      params.x = this.posX;
      params.y = this.posY;
      params.width = this.width;
      params.height = this.height;
      setLayoutParams(params);
    }
    DebugLog.builder("public void SET_XY() {:B:this.W:").append(this.width).append(":this.H:").append(this.height).append(":this.X:").append(this.posX).append(":this.Y:").append(this.posY).toString();
  }

  // The names its callers use: LOADING (full layout, position only, close on back),
  // LoadingReceivers (share, after SHARE_ACTION filled the ids) and the publish panels (the
  // three share buttons).
  public void updateLayout() {
    // Runs the full layout, including all children, while suspend() below only refreshes the
    // root's position and size.
    layoutViews();
  }

  public void suspend() {
    updateXY();
  }

  public void close() {
    hide();
  }

  public void share() {
    show();
  }

  public void shareLink() {
    copyLink();
  }

  /**
   * These entry points run a target directly, without showing the spinner and without closing the
   * sheet.
   */
  public void _FB() {
    shareFacebook();
  }

  public void _LINE() {
    shareLine();
  }

  public void _LINK() {
    copyLink();
  }
}
