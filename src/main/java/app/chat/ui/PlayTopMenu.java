/*
 * Builds the top-bar overlay for one chat room's video view and keeps it in step with that room's
 * pay and zoom state. The constructor creates every child view once: back, zoom and disconnect
 * icon buttons, two pay-session buttons, a status panel with elapsed time, an info panel with
 * balance and usage, mode and income panels, and a spinner. It also registers two local broadcast
 * receivers. The caller must set room before calling applyBounds, because most methods read room
 * without a null check. applyBounds stores the size and runs refreshPayButtons and
 * refreshInfoPanels, which choose what is shown from the room's uviewCount, pay1 and viewerCount
 * and from Model.config.webType. A pay tap goes through PayTouchListener to startMultiSession or
 * startSingleSession, which end in a dialog that sends a PAY_ACTION map and sets uviewCount.
 * TickTask counts seconds into time and broadcasts an action that titleReceiver turns into
 * updateTimerLabels.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.live.momo520.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.model.Model;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * An overlay for the chat named by chatId, sized and placed in absolute pixels through
 * app.placeView. Every broadcast it handles is filtered by chatId, and every broadcast it sends
 * carries chatId.
 */
public class PlayTopMenu extends AbsoluteLayout_V1 {
    public APP app = null;
    /**
     * Holds the value of app.getOrientation() captured in applyBounds. When it is 2,
     * refreshInfoPanels and updateTimerLabels size their panels from app.displayWidth instead of
     * width.
     */
    public int orientation = 0;
    /**
     * posX, posY, width and height stay at -1 until applyBounds runs. The layout arithmetic in
     * refreshPayButtons and updateTimerLabels reads width, so it gives negative sizes if it runs
     * before applyBounds.
     */
    public int posX = -1;
    public int posY = -1;
    public int width = -1;
    public int height = -1;
    public AbsoluteLayout_V1 mask = null;
    public Button minButton = null;
    public Button maxButton = null;
    public Button closeButton = null;
    /**
     * Guards the one-time creation of the panels and the receiver registration. It becomes true
     * only at the end of the constructor.
     */
    public boolean built = false;
    public AbsoluteLayout_V1 statusPanel = null;
    public AbsoluteLayout_V1 infoPanel = null;
    public TextView statusText = null;
    public Button multiButton = null;
    public Button singleButton = null;
    public ProgressBar loadingBar = null;
    public TextView timeText = null;
    public TextView remainText = null;
    public TextView usageText = null;
    public AbsoluteLayout_V1 mode = null;
    public AbsoluteLayout_V1 income = null;
    public TextView labelMode = null;
    public TextView labelIncome = null;
    public TextView labelUse = null;
    /**
     * Guarded by the lock on this object in startTimer, stopTimer and TickTask. While a tick chain
     * is running it is non-null.
     */
    public Timer timer = null;
    /**
     * Counts elapsed seconds. TickTask increments or resets it, and updateTimerLabels formats it
     * as hh:mm:ss.
     */
    public long time = 0L;
    /**
     * Starts at -1. The receivers drop an intent whose CHATNU extra differs from this value, and
     * the touch listeners look up the room by it.
     */
    public int chatId = -1;
    /**
     * The room shown by this overlay. updateButtons and the touch listeners refresh it from
     * app.rooms.getRoom(chatId), and every other method reads it directly.
     */
    public ChatOverlayView room = null;
    public BroadcastReceiver titleReceiver;
    public BroadcastReceiver statReceiver;
    public boolean hidden;

    public PlayTopMenu(Context context) {
        super(context);
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        // An intent with no CHATNU extra passes the filter. One for another chat returns before
        // the labels are touched.
        this.titleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != chatId) {
                    return;
                }
                updateTimerLabels();
            }
        };
        // Runs on SET_FCS_STAT for this chat. It ends the spinner started by a pay button, and
        // dismissLoading then redraws the pay controls from the room's current uviewCount.
        this.statReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != chatId) {
                    return;
                }
                DebugLog.log("private BroadcastReceiver SET_FCS_STAT = new BroadcastReceiver() {:DATA:", extras);
                dismissLoadingFor(PlayTopMenu.this);
            }
        };
        this.hidden = false;
        // The app singleton supplies placeView, the room table, toasts and the dialog activity
        // used throughout.
        this.app = (APP) APP.instance;
        // The inflated layout supplies the MASK view that is looked up further down. The views
        // created below are added after it, so they draw on top of it.
        ViewGroup.inflate(this.getContext(), R.layout.u_play_top_menu, this);
        // Color 0 is fully transparent, so only the child panels paint.
        this.setBackgroundColor(0);

        // Each icon button is attached through addIconButton, which detaches any old parent and
        // sets a 24dp icon with no background.
        if (this.minButton == null) {
            this.minButton = new Button(this.getContext());
            this.addIconButton(this, this.minButton, R.drawable.v_video_min);
            this.minButton.setOnTouchListener(new BackTouchListener());
            this.maxButton = new Button(this.getContext());
            this.addIconButton(this, this.maxButton, R.drawable.v_video_portrait_max);
            this.maxButton.setOnTouchListener(new ModeToggleListener());
            this.closeButton = new Button(this.getContext());
            this.addIconButton(this, this.closeButton, R.drawable.v_s_close);
            this.closeButton.setOnTouchListener(new DisconnectTouchListener());
            // closeButton starts invisible. applyBounds places it but never changes its
            // visibility.
            this.closeButton.setVisibility(View.INVISIBLE);
        }

        if (!this.built) {
            this.statusPanel = new AbsoluteLayout_V1(this.getContext());
            // The tags drive PayTouchListener. Tag "0" stops the running session, "2" starts
            // one-to-many and "3" starts one-to-one. Tapping the status panel therefore sends the
            // stop request.
            this.statusPanel.setTag("0");
            // Integer.MIN_VALUE read as ARGB is 0x80000000, black at half alpha.
            this.statusPanel.setBackgroundColor(Integer.MIN_VALUE);
            this.statusPanel.setVisibility(View.VISIBLE);
            this.addView(this.statusPanel);
            this.statusPanel.setOnTouchListener(new PayTouchListener());
            this.infoPanel = new AbsoluteLayout_V1(this.getContext());
            this.infoPanel.setBackgroundColor(Integer.MIN_VALUE);
            this.infoPanel.setVisibility(View.VISIBLE);
            this.addView(this.infoPanel);
            this.statusText = new TextView(this.getContext());
            this.statusText.setPadding(0, 0, 0, 0);
            this.statusText.setBackgroundColor(0);
            this.statusText.setTag("0");
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 11dp. Gravity 17 is
            // Gravity.CENTER and color -1 is opaque white.
            this.statusText.setTextSize(1, 11.0F);
            this.statusText.setGravity(17);
            this.statusText.setTextColor(-1);
            this.statusText.setEllipsize(TextUtils.TruncateAt.END);
            this.statusPanel.addView(this.statusText);
            // Each label has two texts. Config mode 1 picks one, and every other mode value picks
            // the other. The same split recurs for every user-visible string in this class.
            if (this.app.model.config.mode != 1) {
                this.statusText.setText("\u505c\u6b62\u4e00\u5c0d\u591a/\u505c\u6b62\u4e00\u5c0d\u4e00");
            } else {
                this.statusText.setText("\u505c\u6b62\u4e00\u5bf9\u591a/\u505c\u6b62\u4e00\u5bf9\u4e00");
            }

            // One GradientDrawable instance is set on both pay buttons, so a change to it shows on
            // both. Its fill 1711276032 is ARGB 0x66000000, it has a 5dp corner radius, and its
            // stroke is white and one density unit wide.
            GradientDrawable buttonBackground = new GradientDrawable();
            buttonBackground.setColor(1711276032);
            buttonBackground.setCornerRadius(APP.density * 5.0F);
            buttonBackground.setStroke((int) APP.density, -1);
            this.multiButton = new Button(this.getContext());
            this.multiButton.setTag("2");
            this.multiButton.setTextSize(1, 11.0F);
            this.multiButton.setGravity(17);
            this.multiButton.setTextColor(-1);
            this.multiButton.setPadding(0, 0, 0, 0);
            this.multiButton.setBackground(buttonBackground);
            this.addView(this.multiButton);
            if (this.app.model.config.mode != 1) {
                this.multiButton.setText("\u555f\u52d5\u4e00\u5c0d\u591a");
            } else {
                this.multiButton.setText("\u542f\u52a8\u4e00\u5bf9\u591a");
            }

            this.multiButton.setOnTouchListener(new PayTouchListener());
            this.singleButton = new Button(this.getContext());
            this.singleButton.setTag("3");
            this.singleButton.setTextSize(1, 11.0F);
            this.singleButton.setGravity(17);
            this.singleButton.setTextColor(-1);
            this.singleButton.setPadding(0, 0, 0, 0);
            this.singleButton.setBackground(buttonBackground);
            this.addView(this.singleButton);
            if (this.app.model.config.mode != 1) {
                this.singleButton.setText("\u555f\u52d5\u4e00\u5c0d\u4e00");
            } else {
                this.singleButton.setText("\u542f\u52a8\u4e00\u5bf9\u4e00");
            }

            this.singleButton.setOnTouchListener(new PayTouchListener());
            this.timeText = new TextView(this.getContext());
            this.timeText.setTextSize(1, 11.0F);
            this.timeText.setTextColor(-1);
            this.timeText.setGravity(17);
            this.timeText.setEllipsize(TextUtils.TruncateAt.END);
            this.statusPanel.addView(this.timeText);
            this.remainText = new TextView(this.getContext());
            this.remainText.setTextSize(1, 11.0F);
            this.remainText.setTextColor(-1);
            // Gravity 19 is CENTER_VERTICAL | LEFT, so the balance and usage lines are
            // left-aligned inside the info panel.
            this.remainText.setGravity(19);
            this.remainText.setEllipsize(TextUtils.TruncateAt.END);
            this.infoPanel.addView(this.remainText);
            this.usageText = new TextView(this.getContext());
            this.usageText.setTextSize(1, 11.0F);
            this.usageText.setTextColor(-1);
            this.usageText.setGravity(19);
            this.usageText.setEllipsize(TextUtils.TruncateAt.END);
            this.infoPanel.addView(this.usageText);
            this.mode = new AbsoluteLayout_V1(this.getContext());
            // -26368 is opaque ARGB 0xFFFF9900. refreshInfoPanels replaces it with a colour chosen
            // by the room state.
            this.mode.setBackgroundColor(-26368);
            this.addView(this.mode);
            this.labelMode = new TextView(this.getContext());
            this.labelMode.setTextSize(1, 13.0F);
            this.labelMode.setTextColor(-1);
            this.labelMode.setGravity(17);
            this.labelMode.setEllipsize(TextUtils.TruncateAt.END);
            this.mode.addView(this.labelMode);
            this.income = new AbsoluteLayout_V1(this.getContext());
            // -16777216 is opaque black, 0xFF000000.
            this.income.setBackgroundColor(-16777216);
            this.addView(this.income);
            this.labelIncome = new TextView(this.getContext());
            this.labelIncome.setTextSize(1, 11.0F);
            this.labelIncome.setTextColor(-1);
            this.labelIncome.setGravity(19);
            this.labelIncome.setEllipsize(TextUtils.TruncateAt.END);
            this.income.addView(this.labelIncome);
            this.labelUse = new TextView(this.getContext());
            this.labelUse.setTextSize(1, 11.0F);
            this.labelUse.setTextColor(-1);
            this.labelUse.setGravity(19);
            this.labelUse.setEllipsize(TextUtils.TruncateAt.END);
            this.income.addView(this.labelUse);
        }

        if (this.loadingBar == null) {
            // The spinner is indeterminate and hidden until showLoading. The pay-start methods
            // position it over the pressed button before showing it.
            this.loadingBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleInverse);
            this.loadingBar.setIndeterminate(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // The SRC_IN filter tints the spinner grey (0xFFAAAAAA). It is applied only on API
                // 21 and above.
                this.loadingBar.getIndeterminateDrawable().setColorFilter(-5592406, PorterDuff.Mode.SRC_IN);
            }

            this.addView(this.loadingBar);
            this.loadingBar.setVisibility(View.INVISIBLE);
        }

        // MASK comes from the inflated layout. applyBounds gives it the same rectangle as this
        // view.
        this.mask = (AbsoluteLayout_V1) this.findViewById(R.id.MASK);
        if (!this.built) {
            // Registration happens once per instance, with the LocalBroadcastManager of this
            // view's context. The title action registered next is the one TickTask broadcasts each
            // second.
            LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.statReceiver, new IntentFilter("SET_FCS_STAT"));
            DebugLog.register("SET_U_PLAY_TOP_MENU_TITLE_ACTION", LocalBroadcastManager.getInstance(this.getContext()), this.titleReceiver);
        }

        this.built = true;
    }

    /**
     * Only for webType "LA", compared case-insensitively. It shows a mode badge whose text and
     * colour come from the room's viewerCount and pay1, plus today's scale and aGift figures from
     * Model.userInfo, and it lays them out. For any other webType those five views are hidden and
     * not repositioned.
     */
    public void refreshInfoPanels() {
        DebugLog.newBuilder("public void RESIZE_A(){\tAVIEW:").append(this.room.chatHelper.viewerCount).append("\tWEB_TYPE:")
                .append(Model.config.webType).append("\tPAY1:").append(this.room.chatHelper.pay1).toString();
        String debugText = "public void SET_A(){\tAVIEW:" + this.room.chatHelper.viewerCount + "\tWEB_TYPE:"
                + Model.config.webType + "\tPAY1:" + this.room.chatHelper.pay1;
        if (Model.config.webType.equalsIgnoreCase("LA")) {
            this.labelMode.setVisibility(View.VISIBLE);
            this.labelIncome.setVisibility(View.VISIBLE);
            this.labelUse.setVisibility(View.VISIBLE);
            this.income.setVisibility(View.VISIBLE);
            this.mode.setVisibility(View.VISIBLE);
            String modeText;
            int modeColor;
            // viewerCount 3 is checked first, then 2. Only other counts fall through to the pay1
            // lookup. pay1 values 5 and 2 give the same text, and a pay1 outside 0, 2, 3, 4 and 5
            // gets the last text pair.
            if (this.room.chatHelper.viewerCount == 3) {
                if (this.app.model.config.mode != 1) {
                    modeText = "\u4e00\u5c0d\u4e00\u4e2d";
                } else {
                    modeText = "\u4e00\u5bf9\u4e00\u4e2d";
                }
                // -855703552 is ARGB 0xCCFF0000. refreshPayButtons reuses the same colour for a
                // running one-to-one session (uviewCount 3).
                modeColor = -855703552;
            } else if (this.room.chatHelper.viewerCount == 2) {
                if (this.app.model.config.mode != 1) {
                    modeText = "\u4e00\u5c0d\u591a\u4e2d";
                } else {
                    modeText = "\u4e00\u5bf9\u591a\u4e2d";
                }
                // -855703433 is ARGB 0xCCFF0077. refreshPayButtons reuses it for a running
                // one-to-many session (uviewCount 2).
                modeColor = -855703433;
            } else {
                if (this.room.chatHelper.pay1 == 0) {
                    if (this.app.model.config.mode == 1) {
                        modeText = "\u514d\u8d39\u804a\u5929\u533a";
                    } else {
                        modeText = "\u514d\u8cbb\u804a\u5929\u5340";
                    }
                } else if (this.room.chatHelper.pay1 == 5) {
                    if (this.app.model.config.mode == 1) {
                        modeText = "\u4e00\u5bf9\u4e00\u89c6\u8baf\u533a";
                    } else {
                        modeText = "\u4e00\u5c0d\u4e00\u8996\u8a0a\u5340";
                    }
                } else if (this.room.chatHelper.pay1 == 2) {
                    if (this.app.model.config.mode == 1) {
                        modeText = "\u4e00\u5bf9\u4e00\u89c6\u8baf\u533a";
                    } else {
                        modeText = "\u4e00\u5c0d\u4e00\u8996\u8a0a\u5340";
                    }
                } else if (this.room.chatHelper.pay1 == 3) {
                    if (this.app.model.config.mode == 1) {
                        modeText = "\u514d\u8d39\u89c6\u8baf\u533a";
                    } else {
                        modeText = "\u514d\u8cbb\u8996\u8a0a\u5340";
                    }
                } else if (this.room.chatHelper.pay1 == 4) {
                    if (this.app.model.config.mode == 1) {
                        modeText = "\u4e00\u5bf9\u591a\u89c6\u8baf\u533a";
                    } else {
                        modeText = "\u4e00\u5c0d\u591a\u8996\u8a0a\u5340";
                    }
                } else if (this.app.model.config.mode == 1) {
                    modeText = "\u65e0\u4eba\u4ed8\u8d39";
                } else {
                    modeText = "\u7121\u4eba\u4ed8\u8cbb";
                }
                // -872388916 is ARGB 0xCC0066CC. It is used for every pay1 case.
                modeColor = -872388916;
            }

            this.labelMode.setText(modeText);
            this.mode.setBackgroundColor(modeColor);
            // The "#,###" pattern groups thousands, so 1234567 prints as "1,234,567". The mode-2
            // branches below print the same text as the other non-1 modes.
            DecimalFormat format = new DecimalFormat("#,###");
            if (this.app.model.config.mode != 1) {
                if (this.app.model.config.mode != 2) {
                    this.labelIncome.setText("\u672c\u65e5\u696d\u7e3e : " + format.format(Model.userInfo.scale));
                } else {
                    this.labelIncome.setText("\u672c\u65e5\u696d\u7e3e : " + format.format(Model.userInfo.scale));
                }
            } else {
                this.labelIncome.setText("\u672c\u65e5\u4e1a\u7ee9 : " + format.format(Model.userInfo.scale));
            }

            if (this.app.model.config.mode != 1) {
                if (this.app.model.config.mode != 2) {
                    this.labelUse.setText("\u672c\u65e5\u79ae\u7269 : " + format.format(Model.userInfo.aGift));
                } else {
                    this.labelUse.setText("\u672c\u65e5\u79ae\u7269 : " + format.format(Model.userInfo.aGift));
                }
            } else {
                this.labelUse.setText("\u672c\u65e5\u793c\u7269 : " + format.format(Model.userInfo.aGift));
            }
        } else {
            this.labelMode.setVisibility(View.INVISIBLE);
            this.labelIncome.setVisibility(View.INVISIBLE);
            this.labelUse.setVisibility(View.INVISIBLE);
            this.income.setVisibility(View.INVISIBLE);
            this.mode.setVisibility(View.INVISIBLE);
        }

        // Splits the bar 60/40, with the income panel on the left and the mode badge on the right.
        // With density 2, orientation not 2 and width 720, 40dp is 80px, so panelWidth = 720 - 160
        // = 560, incomeWidth = 336 and modeWidth = 224. The badge is placed at x = 336. Each
        // income line is 20dp tall with a 10dp inset.
        if (Model.config.webType.equalsIgnoreCase("LA")) {
            int panelWidth;
            if (this.orientation == 2) {
                panelWidth = this.app.displayWidth - (int) (APP.density * 40.0F) * 2;
            } else {
                panelWidth = this.width - (int) (APP.density * 40.0F) * 2;
            }
            int incomeWidth = (int) (0.6D * (double) panelWidth);
            int modeWidth = (int) ((double) panelWidth * 0.4D);

            this.app.placeView(this.mode, incomeWidth, (int) (0.0F * APP.density), modeWidth, (int) (40.0F * APP.density));
            this.app.placeView(this.labelMode, (int) (0.0F * APP.density), (int) (0.0F * APP.density), modeWidth, (int) (40.0F * APP.density));
            this.app.placeView(this.income, (int) (0.0F * APP.density), (int) (0.0F * APP.density), incomeWidth, (int) (40.0F * APP.density));
            this.app.placeView(this.labelIncome, (int) (10.0F * APP.density), (int) (0.0F * APP.density), incomeWidth - (int) (20.0F * APP.density), (int) (20.0F * APP.density));
            this.app.placeView(this.labelUse, (int) (10.0F * APP.density), (int) (20.0F * APP.density), incomeWidth - (int) (20.0F * APP.density), (int) (20.0F * APP.density));
        }

    }

    /**
     * Sets the zoom button's icon and visibility from room.chatHelper.chatMode. PC, PC4, PC9 and
     * any unrecognised mode go to updatePortraitButton. PC2 hides the button. APP and APP3 go to
     * updateLandscapeButton. APP4 uses portrait icons but hides the button when orientStat is 2.
     */
    public void updateButtons() {
        // Refreshes the cached room first. If no room exists for chatId, nothing changes.
        this.room = this.app.rooms.getRoom(this.chatId);
        if (this.room == null) {
            return;
        }
        if (!this.room.chatHelper.chatMode.equalsIgnoreCase("PC") && !this.room.chatHelper.chatMode.equalsIgnoreCase("PC4")
                && !this.room.chatHelper.chatMode.equalsIgnoreCase("PC9")) {
            if (this.room.chatHelper.chatMode.equalsIgnoreCase("PC2")) {
                this.maxButton.setVisibility(View.INVISIBLE);
                return;
            }
            if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                this.updateLandscapeButton();
                return;
            }
            if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP4")) {
                if (this.room.orientStat == 2) {
                    this.maxButton.setVisibility(View.INVISIBLE);
                    return;
                }
                this.maxButton.setVisibility(View.VISIBLE);
                if (this.room.zoomState == 1) {
                    this.setButtonIcon(this.maxButton, R.drawable.v_video_portrait_max);
                } else if (this.room.zoomState == 2) {
                    this.setButtonIcon(this.maxButton, R.drawable.v_video_portrait_m);
                } else {
                    // For APP4, any zoomState other than 1 or 2 is reset to 0, so the next
                    // ModeToggleListener tap cycles from a known value.
                    this.room.zoomState = 0;
                    this.setButtonIcon(this.maxButton, R.drawable.v_video_portrait_l);
                }
                return;
            }
            if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP")) {
                this.updateLandscapeButton();
                return;
            }
        }
        this.updatePortraitButton();
    }

    /**
     * A static entry used by the receiver and the dialog listeners. The menu passed in must be
     * non-null.
     */
    public static void dismissLoadingFor(PlayTopMenu menu) {
        menu.dismissLoading();
    }

    /**
     * Starts a one-to-many session in four checks. A room busy in one-to-one that is not this
     * user's own session gets a toast and no spinner. With no network the spinner is shown and
     * cleared with a toast. If connected with a non-zero pay2, the user passes the login check and
     * then sees either a cost confirmation or a top-up prompt. In every other case the spinner is
     * cleared with a toast.
     */
    public void startMultiSession() {
        // viewerCount 3 with uviewCount not 3 means the host is in one-to-one with someone other
        // than this user. The test runs before the spinner is placed, so no spinner is left
        // behind.
        if (this.room.chatHelper.viewerCount == 3 && this.room.chatHelper.uviewCount != 3) {
            String message;
            if (Model.config.mode == 1) {
                message = "\u4e3b\u6301\u4eba\u4e00\u5bf9\u4e00\u5fd9\u7ebf\u4e2d\u4e0d\u53ef\u542f\u52a8\u4e00\u5bf9\u591a";
            } else {
                message = "\u4e3b\u6301\u4eba\u4e00\u5c0d\u4e00\u5fd9\u7dda\u4e2d\u4e0d\u53ef\u555f\u52d5\u4e00\u5c0d\u591a";
            }

            this.app.showToast(message, 0);
            return;
        }

        // Centres a 40dp spinner in the multiButton box. With density 2, x 10, y 10, width 405 and
        // height 64: loadingX = (405 - 80) / 2 + 10 = 172, loadingY = (64 - 80) / 2 + 10 = 2.
        AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.multiButton.getLayoutParams();
        // each offset is applied on its own axis
        int offset = params.x;
        int loadingY = (int) (((float) params.height - APP.density * 40.0F) / 2.0F + params.y);
        int loadingX = (int) (((float) params.width - APP.density * 40.0F) / 2.0F + offset);
        this.app.placeView(this.loadingBar, loadingX, loadingY, (int) (40.0F * APP.density), (int) (40.0F * APP.density));
        this.showLoading();
        // Model.enabled false makes the method stop here. The spinner was already shown, so it is
        // dismissed with the toast.
        if (!Model.enabled) {
            String message;
            if (Model.config.mode == 1) {
                message = "\u7f51\u7edc\u6389\u7ebf";
            } else {
                message = "\u7db2\u8def\u65b7\u7dda";
            }

            this.app.showToast(message, 0);
            this.dismissLoading();
            return;
        }

        // A pay2 of 0 is treated like a missing connection and gets the same toast at the end. A
        // connected room with a per-minute price continues to the login and balance checks.
        if (this.room.chatHelper.isConnected() && this.room.chatHelper.pay2 != 0) {
            String loginMessage;
            if (Model.config.mode == 1) {
                loginMessage = "\u8bf7\u5148\u767b\u5f55\u5373\u53ef\u548c\u4e3b\u6301\u4eba\u4e00\u5bf9\u4e00\u89c6\u8baf/\u4e00\u5bf9\u591a\u89c6\u8baf";
            } else {
                loginMessage = "\u8acb\u5148\u767b\u5165\u6703\u54e1\u5e33\u865f\u624d\u80fd\u548c\u4e3b\u6301\u4eba\u4e00\u5c0d\u4e00\u8996\u8a0a/\u4e00\u5c0d\u591a\u8996\u8a0a";
            }

            // When checkLogin returns false, the spinner is cleared so the pay buttons come back.
            if (!this.app.checkLogin(loginMessage)) {
                this.dismissLoading();
                return;
            }

            double balance = Model.userInfo.ac;
            double price = this.room.chatHelper.pay2;
            // Only a tenth of the per-minute price must be covered. With pay2 = 30, a balance of
            // 3.0 or more gets the confirm dialog, and 2.9 gets the top-up dialog.
            if (balance >= price * 0.1) {
                String title;
                if (Model.config.mode == 1) {
                    title = "\u6d88\u8d39\u786e\u8ba4";
                } else {
                    title = "\u6d88\u8cbb\u78ba\u8a8d";
                }

                String message;
                if (Model.config.mode != 1) {
                    if (Model.config.mode != 2) {
                        message = "\u4e00\u5c0d\u591a\u8996\u8a0a\u6bcf\u5206\u9418 " + this.room.chatHelper.pay2 + " \u9ede";
                    } else {
                        message = "\u4e00\u5c0d\u591a\u8996\u8a0a\u6bcf\u5206\u9418 " + this.room.chatHelper.pay2 + " \u9ede";
                    }
                } else {
                    message = DebugLog.newBuilder("\u4e00\u5bf9\u591a\u89c6\u8baf\u6bcf\u5206\u949f ").append(this.room.chatHelper.pay2).append(" \u70b9").toString();
                }

                String confirmLabel;
                if (Model.config.mode != 1) {
                    confirmLabel = "\u555f\u52d5\u4e00\u5c0d\u591a";
                } else {
                    confirmLabel = "\u542f\u52a8\u4e00\u5bf9\u591a";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this.app.activity);
                // A non-cancelable dialog can close only through its two buttons. The negative
                // button clears the spinner. After the positive button, the spinner waits for
                // SET_FCS_STAT or the 5 second timer in showLoading.
                builder.setCancelable(false);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap map = DebugLog.newMap("P", "PAY_ACTION");
                        map.put("AID", room.chatHelper.accountId);
                        map.put("VIEW", "2");
                        map.put("CHECK_VIEW", "2");
                        map.put("CONNECTID", room.chatHelper.connectIdValue);
                        map.put("CONNECTTYPE", "");
                        map.put("FID", Model.config.fid);
                        room.chatHelper.send(map);
                        // uviewCount is set as soon as the request is sent, without waiting for a
                        // reply. The next refreshPayButtons then shows the running one-to-many
                        // panel.
                        room.chatHelper.uviewCount = 2;
                    }
                });
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLoadingFor(PlayTopMenu.this);
                    }
                });
                builder.show();
                return;
            }

            String message;
            if (Model.config.mode == 1) {
                message = "\u60a8\u7684\u70b9\u6570\u4e0d\u8db3\u65e0\u6cd5\u548c\u4e3b\u6301\u4eba\u4e00\u5bf9\u591a\u89c6\u8baf";
            } else {
                message = "\u60a8\u7684\u9ede\u6578\u4e0d\u8db3\u7121\u6cd5\u548c\u4e3b\u6301\u4eba\u4e00\u5c0d\u591a\u8996\u8a0a";
            }
            String buyLabel;
            if (Model.config.mode != 1) {
                buyLabel = "\u5132\u503c\u9ede\u6578";
            } else {
                buyLabel = "\u5145\u503c\u70b9\u6570";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.app.activity);
            builder.setCancelable(false);
            builder.setTitle("\u7cfb\u7d71\u63d0\u9192");
            builder.setMessage(message);
            builder.setPositiveButton(buyLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A local BUY_ACTION broadcast carrying this chatId, for whichever receiver
                    // handles top-ups. This class does nothing further here.
                    Intent intent = new Intent("BUY_ACTION");
                    intent.putExtra("CHATNU", chatId);
                    intent.putExtra("STAT", "BUY_ACTION");
                    intent.putExtra("ERR", "");
                    DebugLog.sendLocal(app, intent);
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissLoadingFor(PlayTopMenu.this);
                }
            });
            builder.show();
            // builder.show() returns at once, so the spinner is cleared while the top-up prompt is
            // still open. The negative button then runs dismissLoading a second time.
            this.dismissLoading();
            return;
        }

        String message;
        if (Model.config.mode == 1) {
            message = "\u7cfb\u7edf\u672a\u8fde\u7ebf";
        } else {
            message = "\u7cfb\u7d71\u672a\u9023\u7dda";
        }

        this.app.showToast(message, 0);
        this.dismissLoading();
    }

    /**
     * Stores the new bounds and places this view and the mask over the same rectangle. It picks an
     * initial zoom-button visibility from micStat, orientStat and chatMode, then redraws the pay
     * and info areas, which depend on the new width. Finally it lines the three icon buttons up at
     * the right edge. room must already be set.
     */
    public void applyBounds(int posX, int posY, int width, int height) {
        boolean showMax;
        this.orientation = this.app.getOrientation();
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.app.placeView(this, this.posX, this.posY, this.width, this.height);
        this.app.placeView(this.mask, this.posX, this.posY, this.width, this.height);
        // A micStat of 250 or more hides the zoom button in every mode, matching
        // updatePortraitButton.
        if (this.room.chatHelper.micStat < 250) {
            // When orientStat is 2, APP4 and PC2 hide the button and every other mode shows it.
            // When orientStat is 1, APP3 and PC2 hide it. Any other orientStat shows it.
            if (this.room.orientStat == 2) {
                if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                    showMax = true;
                } else if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP4")) {
                    showMax = false;
                } else if (this.room.chatHelper.chatMode.equalsIgnoreCase("PC")) {
                    showMax = true;
                } else if (this.room.chatHelper.chatMode.equalsIgnoreCase("PC2")) {
                    showMax = false;
                } else {
                    if (!this.room.chatHelper.chatMode.equalsIgnoreCase("PC4")) {
                        this.room.chatHelper.chatMode.equalsIgnoreCase("PC9");
                    }
                    showMax = true;
                }
            } else if (this.room.orientStat == 1) {
                if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                    showMax = false;
                } else if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP4") || this.room.chatHelper.chatMode.equalsIgnoreCase("PC")) {
                    showMax = true;
                } else if (this.room.chatHelper.chatMode.equalsIgnoreCase("PC2")) {
                    showMax = false;
                } else {
                    if (!this.room.chatHelper.chatMode.equalsIgnoreCase("PC4")) {
                        this.room.chatHelper.chatMode.equalsIgnoreCase("PC9");
                    }
                    showMax = true;
                }
            } else {
                showMax = true;
            }
        } else {
            showMax = false;
        }

        this.refreshPayButtons();
        this.refreshInfoPanels();
        // Right-aligned 40dp squares. With density 2 and width 720 they are placed as max at x
        // 480, min at x 560 and close at x 640, each 80px square.
        this.app.placeView(this.maxButton, this.width - (int) (40.0F * APP.density) * 3, 0, (int) (40.0F * APP.density), (int) (40.0F * APP.density));
        this.app.placeView(this.minButton, this.width - (int) (40.0F * APP.density) * 2, 0, (int) (40.0F * APP.density), (int) (40.0F * APP.density));
        this.app.placeView(this.closeButton, this.width - (int) (40.0F * APP.density) * 1, 0, (int) (40.0F * APP.density), (int) (40.0F * APP.density));
        // Under webType LA the zoom button stays hidden and updateButtons is skipped. For other
        // webTypes, updateButtons runs after showMax and can override it, for example showing the
        // button for APP3 when orientStat is 2.
        if (Model.config.webType.equalsIgnoreCase("LA")) {
            this.maxButton.setVisibility(View.INVISIBLE);
        } else {
            if (showMax) {
                this.maxButton.setVisibility(View.VISIBLE);
            } else {
                this.maxButton.setVisibility(View.INVISIBLE);
            }

            this.updateButtons();
        }

    }

    /**
     * Sets the icon as a 24dp left compound drawable, inset by 8.5dp of left padding. In a 40dp
     * button that leaves the icon close to centred: with density 2 the 48px icon spans x 17 to 65
     * of 80. Clearing the background leaves only the icon visible.
     */
    public void setButtonIcon(Button button, int drawableId) {
        Drawable icon = ContextCompat.getDrawable(this.getContext(), drawableId);
        icon.setBounds(0, 0, (int) (24.0F * APP.density), (int) (24.0F * APP.density));
        button.setPadding((int) (APP.density * 17.0F / 2.0F), 0, 0, 0);
        button.setCompoundDrawables(icon, (Drawable) null, (Drawable) null, (Drawable) null);
        button.setBackground((Drawable) null);
    }

    /**
     * addView throws if the child already has a parent, so the button is first removed from any
     * parent it has.
     */
    public void addIconButton(AbsoluteLayout_V1 parent, Button button, int drawableId) {
        if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
            ViewGroup oldParent = (ViewGroup) button.getParent();
            oldParent.removeView(button);
        }

        parent.addView(button);
        this.setButtonIcon(button, drawableId);
    }

    /**
     * The one-to-one counterpart of startMultiSession. It follows the same order of checks, but
     * the price is pay3 and the confirmed request sends VIEW and CHECK_VIEW "3" and sets
     * uviewCount to 3. The busy check also rejects the tap while viewerCount is 3, unless this
     * user's own session is the one running.
     */
    public void startSingleSession() {
        if (this.room.chatHelper.viewerCount == 3 && this.room.chatHelper.uviewCount != 3) {
            String message;
            if (Model.config.mode == 1) {
                message = "\u4e3b\u6301\u4eba\u4e00\u5bf9\u4e00\u5fd9\u7ebf\u4e2d\u4e0d\u53ef\u542f\u52a8\u4e00\u5bf9\u4e00";
            } else {
                message = "\u4e3b\u6301\u4eba\u4e00\u5c0d\u4e00\u5fd9\u7dda\u4e2d\u4e0d\u53ef\u555f\u52d5\u4e00\u5c0d\u4e00";
            }

            this.app.showToast(message, 0);
            return;
        }

        // Positions come from singleButton's layout params, so the spinner sits over the pressed
        // button.
        AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.singleButton.getLayoutParams();
        // each offset is applied on its own axis
        int offset = params.x;
        int loadingY = (int) (((float) params.height - APP.density * 40.0F) / 2.0F + params.y);
        int loadingX = (int) (((float) params.width - APP.density * 40.0F) / 2.0F + offset);
        this.app.placeView(this.loadingBar, loadingX, loadingY, (int) (40.0F * APP.density), (int) (40.0F * APP.density));
        this.showLoading();
        if (!Model.enabled) {
            String message;
            if (Model.config.mode == 1) {
                message = "\u7f51\u7edc\u6389\u7ebf";
            } else {
                message = "\u7db2\u8def\u65b7\u7dda";
            }

            this.app.showToast(message, 0);
            this.dismissLoading();
            return;
        }

        // A pay3 of 0 falls through to the same toast as a lost connection.
        if (this.room.chatHelper.isConnected() && this.room.chatHelper.pay3 != 0) {
            String loginMessage;
            if (Model.config.mode == 1) {
                loginMessage = "\u8bf7\u5148\u767b\u5f55\u5373\u53ef\u548c\u4e3b\u6301\u4eba\u4e00\u5bf9\u4e00\u89c6\u8baf/\u4e00\u5bf9\u591a\u89c6\u8baf";
            } else {
                loginMessage = "\u8acb\u5148\u767b\u5165\u6703\u54e1\u5e33\u865f\u624d\u80fd\u548c\u4e3b\u6301\u4eba\u4e00\u5c0d\u4e00\u8996\u8a0a/\u4e00\u5c0d\u591a\u8996\u8a0a";
            }

            if (!this.app.checkLogin(loginMessage)) {
                this.dismissLoading();
                return;
            }

            double balance = Model.userInfo.ac;
            double price = this.room.chatHelper.pay3;
            // As in startMultiSession, the balance must cover a tenth of the per-minute price.
            // With pay3 = 120, a balance of 12 or more opens the confirm dialog.
            if (balance >= price * 0.1) {
                String title;
                if (Model.config.mode == 1) {
                    title = "\u6d88\u8d39\u786e\u8ba4";
                } else {
                    title = "\u6d88\u8cbb\u78ba\u8a8d";
                }

                String message;
                if (Model.config.mode != 1) {
                    if (Model.config.mode != 2) {
                        message = "\u4e00\u5c0d\u4e00\u8996\u8a0a\u6bcf\u5206\u9418 " + this.room.chatHelper.pay3 + " \u9ede";
                    } else {
                        message = "\u4e00\u5c0d\u4e00\u8996\u8a0a\u6bcf\u5206\u9418 " + this.room.chatHelper.pay3 + " \u9ede";
                    }
                } else {
                    message = DebugLog.newBuilder("\u4e00\u5bf9\u4e00\u89c6\u8baf\u6bcf\u5206\u949f ").append(this.room.chatHelper.pay3).append(" \u70b9").toString();
                }

                String confirmLabel;
                if (Model.config.mode != 1) {
                    confirmLabel = "\u555f\u52d5\u4e00\u5c0d\u4e00";
                } else {
                    confirmLabel = "\u542f\u52a8\u4e00\u5bf9\u4e00";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this.app.activity);
                builder.setCancelable(false);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap map = DebugLog.newMap("P", "PAY_ACTION");
                        map.put("AID", room.chatHelper.accountId);
                        map.put("VIEW", "3");
                        map.put("CHECK_VIEW", "3");
                        map.put("CONNECTID", room.chatHelper.connectIdValue);
                        map.put("CONNECTTYPE", "");
                        map.put("FID", Model.config.fid);
                        room.chatHelper.send(map);
                        // The local state flips to a running one-to-one session at once.
                        // refreshPayButtons then shows the coloured panel with the timer.
                        room.chatHelper.uviewCount = 3;
                    }
                });
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLoadingFor(PlayTopMenu.this);
                    }
                });
                builder.show();
                return;
            }

            String message;
            if (Model.config.mode == 1) {
                message = "\u60a8\u7684\u70b9\u6570\u4e0d\u8db3\u65e0\u6cd5\u548c\u4e3b\u6301\u4eba\u4e00\u5bf9\u4e00\u89c6\u8baf";
            } else {
                message = "\u60a8\u7684\u9ede\u6578\u4e0d\u8db3\u7121\u6cd5\u548c\u4e3b\u6301\u4eba\u4e00\u5c0d\u4e00\u8996\u8a0a";
            }
            String buyLabel;
            if (Model.config.mode != 1) {
                buyLabel = "\u5132\u503c\u9ede\u6578";
            } else {
                buyLabel = "\u5145\u503c\u70b9\u6570";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.app.activity);
            builder.setCancelable(false);
            builder.setTitle("\u7cfb\u7d71\u63d0\u9192");
            builder.setMessage(message);
            builder.setPositiveButton(buyLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent("BUY_ACTION");
                    intent.putExtra("CHATNU", chatId);
                    intent.putExtra("STAT", "BUY_ACTION");
                    intent.putExtra("ERR", "");
                    DebugLog.sendLocal(app, intent);
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissLoadingFor(PlayTopMenu.this);
                }
            });
            builder.show();
            // The top-up dialog does not block, so the spinner is cleared right after it appears.
            this.dismissLoading();
            return;
        }

        String message;
        if (Model.config.mode == 1) {
            message = "\u7cfb\u7edf\u672a\u8fde\u7ebf";
        } else {
            message = "\u7cfb\u7d71\u672a\u9023\u7dda";
        }

        this.app.showToast(message, 0);
        this.dismissLoading();
    }

    /**
     * Swaps the pay controls for the spinner. The delayed Runnable only hides the spinner after
     * 5000 ms; the buttons reappear only when refreshPayButtons runs. new Handler() binds to the
     * calling thread's Looper, so this must be called from a thread that has one, such as the UI
     * thread running the touch listeners.
     */
    public final void showLoading() {
        this.statusText.setVisibility(View.INVISIBLE);
        this.multiButton.setVisibility(View.INVISIBLE);
        this.singleButton.setVisibility(View.INVISIBLE);
        this.loadingBar.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.INVISIBLE);
            }
        }, 5000L);
    }

    /**
     * Hides the spinner, then redraws the pay area before the info panels, so both reflect the
     * room's current uviewCount and pay1.
     */
    public final void dismissLoading() {
        this.loadingBar.setVisibility(View.INVISIBLE);
        this.refreshPayButtons();
        this.refreshInfoPanels();
    }

    /**
     * Chooses the pay area from the room's uviewCount. A value of -2 or -3 means a stop request is
     * pending and shows a status panel without timer or info. A value of 2 or 3 means a session is
     * running and shows a coloured status panel, the timer and the info panel. Any other value
     * shows the start buttons that pay1 allows. Under webType LA all of these are hidden.
     */
    public void refreshPayButtons() {
        DebugLog.newBuilder("public void RESIZE_PAY() {:LTYPE:").append(this.room.chatHelper.loginType).append(":PAY1:")
                .append(this.room.chatHelper.pay1).append(":PAY2:").append(this.room.chatHelper.pay2).append(":PAY3:")
                .append(this.room.chatHelper.pay3).append(":AVIEW:").append(this.room.chatHelper.viewerCount)
                .append(":UVIEW:").append(this.room.chatHelper.uviewCount).append(":Model.USER.AC:")
                .append(Model.userInfo.ac).append(":Model.USER.AC_R:").append(Model.userInfo.acR).toString();
        if (Model.config.webType.equalsIgnoreCase("LA")) {
            this.statusText.setVisibility(View.INVISIBLE);
            this.multiButton.setVisibility(View.INVISIBLE);
            this.singleButton.setVisibility(View.INVISIBLE);
            this.timeText.setVisibility(View.INVISIBLE);
            this.statusPanel.setVisibility(View.INVISIBLE);
        } else {
            int userView = this.room.chatHelper.uviewCount;
            // -2 and -3 are set by PayTouchListener after it sends a stop request. Both draw the
            // same 90x40dp panel and fall through to the shared visibility block after the if
            // chain.
            if (userView == -2) {
                this.statusPanel.setBackgroundColor(Integer.MIN_VALUE);
                this.app.placeView(this.statusPanel, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (40.0F * APP.density));
                this.app.placeView(this.statusText, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (40.0F * APP.density));
                if (this.app.model.config.mode == 1) {
                    this.statusText.setText("\u8d44\u6599\u4f20\u8f93\u4e2d");
                } else {
                    this.statusText.setText("\u8cc7\u6599\u50b3\u9001\u4e2d");
                }
            } else if (userView == -3) {
                this.statusPanel.setBackgroundColor(Integer.MIN_VALUE);
                this.app.placeView(this.statusPanel, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (40.0F * APP.density));
                this.app.placeView(this.statusText, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (40.0F * APP.density));
                if (this.app.model.config.mode == 1) {
                    this.statusText.setText("\u8d44\u6599\u4f20\u8f93\u4e2d");
                } else {
                    this.statusText.setText("\u8cc7\u6599\u50b3\u9001\u4e2d");
                }
            } else if (userView == 2 || userView == 3) {
                if (userView == 2) {
                    this.statusPanel.setBackgroundColor(-855703433);
                    this.app.placeView(this.statusPanel, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (40.0F * APP.density));
                    this.app.placeView(this.statusText, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (25.0F * APP.density));
                    if (this.app.model.config.mode != 1) {
                        this.statusText.setText("\u505c\u6b62\u4e00\u5c0d\u591a");
                    } else {
                        this.statusText.setText("\u505c\u6b62\u4e00\u5bf9\u591a");
                    }
                } else {
                    this.statusPanel.setBackgroundColor(-855703552);
                    this.app.placeView(this.statusPanel, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (40.0F * APP.density));
                    this.app.placeView(this.statusText, (int) (0.0F * APP.density), (int) (0.0F * APP.density), (int) (90.0F * APP.density), (int) (25.0F * APP.density));
                    if (this.app.model.config.mode != 1) {
                        this.statusText.setText("\u505c\u6b62\u4e00\u5c0d\u4e00");
                    } else {
                        this.statusText.setText("\u505c\u6b62\u4e00\u5bf9\u4e00");
                    }
                }

                this.statusText.setVisibility(View.VISIBLE);
                this.multiButton.setVisibility(View.INVISIBLE);
                this.singleButton.setVisibility(View.INVISIBLE);
                this.statusPanel.setVisibility(View.VISIBLE);
                this.infoPanel.setVisibility(View.VISIBLE);
                this.updateTimerLabels();
                return;
            } else {
                this.statusText.setVisibility(View.INVISIBLE);
                this.statusPanel.setVisibility(View.INVISIBLE);
                this.infoPanel.setVisibility(View.INVISIBLE);
                // pay1 2 offers only one-to-one and pay1 4 only one-to-many; any other value shows
                // both. The button width is half of what remains after three 40dp icons and 15dp
                // of margins. With density 2 and width 720 that is (720 - 240 - 30) / 2 = 225,
                // which puts multi at x 10 and single at x 245 with a 10px gap. When orientStat is
                // 2, displayWidth is used instead.
                if (this.room.chatHelper.pay1 == 2) {
                    this.multiButton.setVisibility(View.INVISIBLE);
                    this.singleButton.setVisibility(View.VISIBLE);
                    int buttonWidth = (this.width - (int) (40.0F * APP.density) * 3 - (int) (15.0F * APP.density)) / 2;
                    if (this.room.orientStat == 2) {
                        buttonWidth = (this.app.displayWidth - (int) (40.0F * APP.density) * 3 - (int) (15.0F * APP.density)) / 2;
                    }

                    this.app.placeView(this.singleButton, (int) (5.0F * APP.density), (int) (4.0F * APP.density), buttonWidth, (int) (32.0F * APP.density));
                } else if (this.room.chatHelper.pay1 == 4) {
                    this.multiButton.setVisibility(View.VISIBLE);
                    this.singleButton.setVisibility(View.INVISIBLE);
                    int buttonWidth = (this.width - (int) (40.0F * APP.density) * 3 - (int) (15.0F * APP.density)) / 2;
                    if (this.room.orientStat == 2) {
                        buttonWidth = (this.app.displayWidth - (int) (40.0F * APP.density) * 3 - (int) (15.0F * APP.density)) / 2;
                    }

                    this.app.placeView(this.multiButton, (int) (5.0F * APP.density), (int) (4.0F * APP.density), buttonWidth, (int) (32.0F * APP.density));
                } else {
                    this.multiButton.setVisibility(View.VISIBLE);
                    this.singleButton.setVisibility(View.VISIBLE);
                    int buttonWidth = (this.width - (int) (40.0F * APP.density) * 3 - (int) (15.0F * APP.density)) / 2;
                    if (this.room.orientStat == 2) {
                        buttonWidth = (this.app.displayWidth - (int) (40.0F * APP.density) * 3 - (int) (15.0F * APP.density)) / 2;
                    }

                    this.app.placeView(this.multiButton, buttonWidth * 0 + (int) (5.0F * APP.density), (int) (4.0F * APP.density), buttonWidth, (int) (32.0F * APP.density));
                    this.app.placeView(this.singleButton, buttonWidth * 1 + (int) (10.0F * APP.density), (int) (4.0F * APP.density), buttonWidth, (int) (32.0F * APP.density));
                }

                this.loadingBar.setVisibility(View.INVISIBLE);
                this.updateTimerLabels();
                return;
            }

            // Reached only from the pending-stop branches. Those show the status text alone,
            // without buttons or timer.
            this.statusText.setVisibility(View.VISIBLE);
            this.multiButton.setVisibility(View.INVISIBLE);
            this.singleButton.setVisibility(View.INVISIBLE);
            this.timeText.setVisibility(View.INVISIBLE);
            this.statusPanel.setVisibility(View.VISIBLE);
        }

        // Reached under webType LA and after a pending stop. In both cases the info panel is
        // hidden.
        this.infoPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the timer, balance and usage lines only for a running session (uviewCount 2 or 3)
     * outside webType LA, and hides them otherwise. It is called from refreshPayButtons and, once
     * a second, through titleReceiver.
     */
    public void updateTimerLabels() {
        if (!Model.config.webType.equalsIgnoreCase("LA") && (this.room.chatHelper.uviewCount == 2 || this.room.chatHelper.uviewCount == 3)) {
            this.timeText.setVisibility(View.VISIBLE);
            this.remainText.setVisibility(View.VISIBLE);
            this.usageText.setVisibility(View.VISIBLE);
            // Splits time into clock fields. For time = 3725, seconds = 5, minutes = 62 % 60 = 2
            // and hours = 1, giving "01:02:05". Hours wrap at 24, so 90000 seconds shows
            // "01:00:00".
            long seconds = this.time / 1L % 60L;
            long minutes = this.time / 60L % 60L;
            long hours = this.time / 3600L % 24L;
            String elapsed = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            this.timeText.setText(elapsed);
            DecimalFormat format = new DecimalFormat("#,###");
            if (this.app.model.config.mode != 1) {
                if (this.app.model.config.mode != 2) {
                    this.remainText.setText("\u5269\u9918 : " + format.format(Model.userInfo.ac));
                } else {
                    this.remainText.setText("\u5269\u9918 : " + format.format(Model.userInfo.ac));
                }
            } else {
                this.remainText.setText(DebugLog.newBuilder("\u5269\u4f59 : ").append(format.format(Model.userInfo.ac)).toString());
            }

            if (this.app.model.config.mode != 1) {
                if (this.app.model.config.mode != 2) {
                    this.usageText.setText("\u4f7f\u7528 : " + format.format(this.room.chatHelper.totalPay));
                } else {
                    this.usageText.setText("\u4f7f\u7528 : " + format.format(this.room.chatHelper.totalPay));
                }
            } else {
                this.usageText.setText("\u4f7f\u7528 : " + format.format(this.room.chatHelper.totalPay));
            }

            // The info panel fills the space between the 90dp status panel and the three 40dp
            // icons. With density 2 and width 720 it is 720 - 240 - 180 = 300px wide, starting at
            // x 180, with 280px text lines. This uses the orientation captured in applyBounds, not
            // room.orientStat.
            int panelWidth;
            if (this.orientation == 2) {
                this.app.placeView(this.timeText, (int) (0.0F * APP.density), (int) (20.0F * APP.density), (int) (90.0F * APP.density), (int) (15.0F * APP.density));
                panelWidth = this.app.displayWidth - (int) (40.0F * APP.density) * 3 - (int) (90.0F * APP.density);
                this.app.placeView(this.infoPanel, (int) (90.0F * APP.density), (int) (0.0F * APP.density), panelWidth, (int) (40.0F * APP.density));
                this.app.placeView(this.remainText, (int) (10.0F * APP.density), (int) (0.0F * APP.density), panelWidth - (int) (20.0F * APP.density), (int) (20.0F * APP.density));
            } else {
                this.app.placeView(this.timeText, (int) (0.0F * APP.density), (int) (20.0F * APP.density), (int) (90.0F * APP.density), (int) (15.0F * APP.density));
                panelWidth = this.width - (int) (40.0F * APP.density) * 3 - (int) (90.0F * APP.density);
                this.app.placeView(this.infoPanel, (int) (90.0F * APP.density), (int) (0.0F * APP.density), panelWidth, (int) (40.0F * APP.density));
                this.app.placeView(this.remainText, (int) (10.0F * APP.density), (int) (0.0F * APP.density), panelWidth - (int) (20.0F * APP.density), (int) (20.0F * APP.density));
            }

            this.app.placeView(this.usageText, (int) (10.0F * APP.density), (int) (20.0F * APP.density), panelWidth - (int) (20.0F * APP.density), (int) (20.0F * APP.density));
        } else {
            this.timeText.setVisibility(View.INVISIBLE);
            this.remainText.setVisibility(View.INVISIBLE);
            this.usageText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the zoom button only when orientStat is 2. zoomState 1 and 2 pick their own icons, and
     * any other value is reset to 0 and shown with the remaining icon.
     */
    public void updateLandscapeButton() {
        if (this.room.orientStat == 2) {
            this.maxButton.setVisibility(View.VISIBLE);
            if (this.room.zoomState == 1) {
                this.setButtonIcon(this.maxButton, R.drawable.v_video_landscape_max);
            } else if (this.room.zoomState == 2) {
                this.setButtonIcon(this.maxButton, R.drawable.v_video_landscape_m);
            } else {
                this.room.zoomState = 0;
                this.setButtonIcon(this.maxButton, R.drawable.v_video_landscape_l);
            }
        } else {
            this.maxButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hides the button when micStat is 250 or more. Otherwise it picks a landscape or portrait
     * icon set from orientStat. Unlike updateLandscapeButton it does not reset unknown zoomState
     * values.
     */
    public void updatePortraitButton() {
        if (this.room.chatHelper.micStat >= 250) {
            this.maxButton.setVisibility(View.INVISIBLE);
        } else if (this.room.orientStat == 2) {
            if (this.room.zoomState == 1) {
                this.setButtonIcon(this.maxButton, R.drawable.v_video_landscape_middle);
            } else {
                this.setButtonIcon(this.maxButton, R.drawable.v_video_landscape_max);
            }

            this.maxButton.setVisibility(View.VISIBLE);
        } else {
            if (this.room.zoomState == 1) {
                this.setButtonIcon(this.maxButton, R.drawable.v_video_portrait_max);
            } else if (this.room.zoomState == 2) {
                this.setButtonIcon(this.maxButton, R.drawable.v_video_portrait_m);
            } else {
                this.setButtonIcon(this.maxButton, R.drawable.v_video_portrait_l);
            }

            this.maxButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts at most one tick chain; a call while timer is non-null does nothing. The first tick
     * comes after 1000 ms. Each TickTask cancels its Timer and calls this method again, so ticks
     * keep coming one second apart, each on a fresh Timer.
     */
    public synchronized void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new TickTask(), 1000L, 864000L);
        }

    }

    /**
     * Because TickTask checks timer under the same lock, a tick that has already started returns
     * without counting once this has run.
     */
    public synchronized void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    public class ModeToggleListener implements View.OnTouchListener {
        private ModeToggleListener() {
        }

        // cycles the zoom state of the video for the current chat mode
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts on ACTION_UP (action 1) only. If the video view's focusStat is not 1, the tap
            // only calls focusAction and leaves the zoom alone.
            if (event.getAction() == 1) {
                if (PlayTopMenu.this.room.playView.videoView.focusStat != 1) {
                    PlayTopMenu.this.room.playView.videoView.focusAction();
                } else {
                    // Re-reads the room before cycling. When orientStat is 2, most modes toggle
                    // zoomState between 0 and 1, and otherwise they cycle 1 to 2 to 0 to 1. APP3
                    // cycles 1 to 2 to 0 to 1 only when orientStat is 2, and otherwise leaves
                    // zoomState unchanged.
                    PlayTopMenu.this.room = PlayTopMenu.this.app.rooms.getRoom(PlayTopMenu.this.chatId);
                    if (PlayTopMenu.this.room != null) {
                        if (!PlayTopMenu.this.room.chatHelper.chatMode.equalsIgnoreCase("PC") && !PlayTopMenu.this.room.chatHelper.chatMode.equalsIgnoreCase("PC4") && !PlayTopMenu.this.room.chatHelper.chatMode.equalsIgnoreCase("PC9")) {
                            if (PlayTopMenu.this.room.chatHelper.chatMode.equalsIgnoreCase("PC2")) {
                                if (PlayTopMenu.this.room.orientStat == 2) {
                                    if (PlayTopMenu.this.room.zoomState == 1) {
                                        new StringBuilder().append(":A3:ROOM.ZOON_STAT=0;").append(PlayTopMenu.this.room.zoomState).toString();
                                        PlayTopMenu.this.room.zoomState = 0;
                                    } else {
                                        PlayTopMenu.this.room.zoomState = 1;
                                    }
                                } else if (PlayTopMenu.this.room.zoomState == 1) {
                                    PlayTopMenu.this.room.zoomState = 2;
                                } else if (PlayTopMenu.this.room.zoomState == 2) {
                                    new StringBuilder().append(":A4:ROOM.ZOON_STAT=0;").append(PlayTopMenu.this.room.zoomState).toString();
                                    PlayTopMenu.this.room.zoomState = 0;
                                } else {
                                    PlayTopMenu.this.room.zoomState = 1;
                                }
                            } else if (PlayTopMenu.this.room.chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                                if (PlayTopMenu.this.room.orientStat == 2) {
                                    if (PlayTopMenu.this.room.zoomState == 1) {
                                        PlayTopMenu.this.room.zoomState = 2;
                                    } else if (PlayTopMenu.this.room.zoomState == 2) {
                                        PlayTopMenu.this.room.zoomState = 0;
                                    } else {
                                        PlayTopMenu.this.room.zoomState = 1;
                                    }
                                }
                            } else if (PlayTopMenu.this.room.chatHelper.chatMode.equalsIgnoreCase("APP4")) {
                                if (PlayTopMenu.this.room.orientStat == 2) {
                                    if (PlayTopMenu.this.room.zoomState == 1) {
                                        PlayTopMenu.this.room.zoomState = 0;
                                    } else {
                                        PlayTopMenu.this.room.zoomState = 1;
                                    }
                                } else if (PlayTopMenu.this.room.zoomState == 1) {
                                    PlayTopMenu.this.room.zoomState = 2;
                                } else if (PlayTopMenu.this.room.zoomState == 2) {
                                    PlayTopMenu.this.room.zoomState = 0;
                                } else {
                                    PlayTopMenu.this.room.zoomState = 1;
                                }
                            } else if (PlayTopMenu.this.room.orientStat == 2) {
                                if (PlayTopMenu.this.room.zoomState == 1) {
                                    PlayTopMenu.this.room.zoomState = 0;
                                } else {
                                    PlayTopMenu.this.room.zoomState = 1;
                                }
                            } else if (PlayTopMenu.this.room.zoomState == 1) {
                                PlayTopMenu.this.room.zoomState = 2;
                            } else if (PlayTopMenu.this.room.zoomState == 2) {
                                PlayTopMenu.this.room.zoomState = 0;
                            } else {
                                PlayTopMenu.this.room.zoomState = 1;
                            }
                        } else if (PlayTopMenu.this.room.orientStat == 2) {
                            if (PlayTopMenu.this.room.zoomState == 1) {
                                new StringBuilder().append(":A8:ROOM.ZOON_STAT=0;").append(PlayTopMenu.this.room.zoomState).toString();
                                PlayTopMenu.this.room.zoomState = 0;
                            } else {
                                PlayTopMenu.this.room.zoomState = 1;
                            }
                        } else if (PlayTopMenu.this.room.zoomState == 1) {
                            PlayTopMenu.this.room.zoomState = 2;
                        } else if (PlayTopMenu.this.room.zoomState == 2) {
                            new StringBuilder().append(":A9:ROOM.ZOON_STAT=0;").append(PlayTopMenu.this.room.zoomState).toString();
                            PlayTopMenu.this.room.zoomState = 0;
                        } else {
                            PlayTopMenu.this.room.zoomState = 1;
                        }

                        // Redraws the icon for the new zoomState, then broadcasts SET_CHAT_MODE
                        // with this chatId.
                        PlayTopMenu.this.updateButtons();
                        Bundle bundle = new Bundle();
                        bundle.putInt("CHATNU", chatId);
                        bundle.putString("STAT", "");
                        bundle.putString("ERR", "");
                        Intent intent = DebugLog.newIntent("SET_CHAT_MODE", bundle);
                        DebugLog.sendLocal(PlayTopMenu.this.app, intent);
                    }
                }
            }

            // Returning false leaves the event unconsumed.
            return false;
        }
    }

    /**
     * Reads the tapped view's tag: "2" starts one-to-many, "3" starts one-to-one and "0" stops the
     * running session. A loginType of "A" or "AA" gets a toast instead of any pay action.
     */
    public class PayTouchListener implements View.OnTouchListener {
        private PayTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts on ACTION_UP only. The listener returns true for every event, so the pay views
            // consume their touches.
            if (event.getAction() == 1) {
                String action = view.getTag().toString();
                String debugText = "private class PAY_ACTION implements View.OnTouchListener {:ACTION:" + action + ":LTYPE:" + PlayTopMenu.this.room.chatHelper.loginType + ":PAY1:" + PlayTopMenu.this.room.chatHelper.pay1 + ":PAY2:" + PlayTopMenu.this.room.chatHelper.pay2 + ":PAY3:" + PlayTopMenu.this.room.chatHelper.pay3 + ":Model.USER.AC:" + Model.userInfo.ac + ":Model.USER.AC_R:" + Model.userInfo.acR;
                if (PlayTopMenu.this.room.playView.videoView.focusStat != 1) {
                    PlayTopMenu.this.room.playView.videoView.focusAction();
                } else if (!PlayTopMenu.this.room.chatHelper.loginType.equalsIgnoreCase("A") && !PlayTopMenu.this.room.chatHelper.loginType.equalsIgnoreCase("AA")) {
                    PlayTopMenu.this.room = PlayTopMenu.this.app.rooms.getRoom(PlayTopMenu.this.chatId);
                    if (PlayTopMenu.this.room != null) {
                        DebugLog.newBuilder(":ROOM.RTMPSERVER.PAY2:").append(PlayTopMenu.this.room.chatHelper.pay2)
                                .append(":ROOM.RTMPSERVER.PAY3:").append(PlayTopMenu.this.room.chatHelper.pay3).toString();
                        if (action.equalsIgnoreCase("2")) {
                            PlayTopMenu.this.startMultiSession();
                        } else if (action.equalsIgnoreCase("3")) {
                            PlayTopMenu.this.startSingleSession();
                        } else if (action.equalsIgnoreCase("0")) {
                            // The stop request mirrors the running session: VIEW -2 for
                            // one-to-many and -3 for one-to-one. The negative uviewCount makes
                            // refreshPayButtons show the pending panel. If no session is running,
                            // nothing is sent, but the pay area is still redrawn.
                            if (PlayTopMenu.this.room.chatHelper.uviewCount == 2) {
                                HashMap map = DebugLog.newMap("P", "PAY_ACTION");
                                map.put("AID", PlayTopMenu.this.room.chatHelper.accountId);
                                map.put("VIEW", "-2");
                                map.put("CHECK_VIEW", "-2");
                                map.put("CONNECTID", PlayTopMenu.this.room.chatHelper.connectIdValue);
                                map.put("CONNECTTYPE", "");
                                map.put("FID", Model.config.fid);
                                PlayTopMenu.this.room.chatHelper.send(map);
                                PlayTopMenu.this.room.chatHelper.uviewCount = -2;
                            } else if (PlayTopMenu.this.room.chatHelper.uviewCount == 3) {
                                HashMap map = DebugLog.newMap("P", "PAY_ACTION");
                                map.put("AID", PlayTopMenu.this.room.chatHelper.accountId);
                                map.put("VIEW", "-3");
                                map.put("CHECK_VIEW", "-3");
                                map.put("CONNECTID", PlayTopMenu.this.room.chatHelper.connectIdValue);
                                map.put("CONNECTTYPE", "");
                                map.put("FID", Model.config.fid);
                                PlayTopMenu.this.room.chatHelper.send(map);
                                PlayTopMenu.this.room.chatHelper.uviewCount = -3;
                            }

                            PlayTopMenu.this.refreshPayButtons();
                        }
                    }
                } else {
                    PlayTopMenu.this.app.showToast("\u4e3b\u64ad\u4e0d\u53ef\u555f\u52d5\u4e00\u5c0d\u4e00\u6216\u4e00\u5c0d\u591a\u8996\u8a0a", 0);
                }
            }

            return true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public class BackTouchListener implements View.OnTouchListener {
        private BackTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == 1) {
                if (PlayTopMenu.this.room.playView.videoView.focusStat != 1) {
                    PlayTopMenu.this.room.playView.videoView.focusAction();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CHATNU", chatId);
                    bundle.putString("STAT", "BACK_ACTION");
                    bundle.putString("ERR", "");
                    Intent intent = DebugLog.newIntent("BACK_ACTION", bundle);
                    DebugLog.sendLocal(PlayTopMenu.this.app, intent);
                }
            }

            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public class DisconnectTouchListener implements View.OnTouchListener {
        private DisconnectTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == 1) {
                if (PlayTopMenu.this.room.playView.videoView.focusStat != 1) {
                    PlayTopMenu.this.room.playView.videoView.focusAction();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CHATNU", chatId);
                    bundle.putString("STAT", "DISCONNECT_ACTION");
                    bundle.putString("ERR", "");
                    Intent intent = DebugLog.newIntent("DISCONNECT_ACTION", bundle);
                    DebugLog.sendLocal(PlayTopMenu.this.app, intent);
                }
            }

            return false;
        }
    }

    /**
     * One tick of the elapsed-time counter. It runs on a Timer thread, so it changes only time and
     * timer under the lock, and the label update goes out as a broadcast.
     */
    public class TickTask extends TimerTask {
        private TickTask() {
        }

        @Override
        public void run() {
            // With an empty accountId the tick does nothing. The Timer is not cancelled and no
            // one-second restart is scheduled.
            if (!PlayTopMenu.this.room.chatHelper.accountId.equalsIgnoreCase("")) {
                synchronized (PlayTopMenu.this) {
                    // stopTimer may have run between scheduling and this point. A null timer means
                    // the chain was stopped, so the tick neither counts nor restarts.
                    if (PlayTopMenu.this.timer == null) {
                        return;
                    }
                    PlayTopMenu.this.timer.cancel();
                    PlayTopMenu.this.timer = null;

                    // time grows by one only while lastStat is one of the listed codes. Any other
                    // status resets it to 0, so a session shows 00:00:00 until one of those codes
                    // is seen.
                    if (!PlayTopMenu.this.room.chatHelper.lastStat.equalsIgnoreCase("2020") && !PlayTopMenu.this.room.chatHelper.lastStat.equalsIgnoreCase("202") && !PlayTopMenu.this.room.chatHelper.lastStat.equalsIgnoreCase("203") && !PlayTopMenu.this.room.chatHelper.lastStat.equalsIgnoreCase("2030") && !PlayTopMenu.this.room.chatHelper.lastStat.equalsIgnoreCase("1160")) {
                        PlayTopMenu.this.time = 0L;
                    } else {
                        ++PlayTopMenu.this.time;
                    }

                    // The lock on this object is reentrant, so startTimer can be called while it
                    // is held. timer was just set to null, so a new Timer is created here.
                    PlayTopMenu.this.startTimer();
                }
                // Sent after the lock is released. titleReceiver matches CHATNU and calls
                // updateTimerLabels, so the labels are not updated from this timer thread.
                Bundle bundle = new Bundle();
                bundle.putInt("CHATNU", chatId);
                Intent intent = new Intent("SET_U_PLAY_TOP_MENU_TITLE_ACTION");
                intent.putExtras(bundle);
                DebugLog.sendLocal(PlayTopMenu.this.app, intent);
            }

        }
    }

    /** applyBounds under the name RoomLayoutManager uses. */
    public void setBounds(int posX, int posY, int width, int height) {
        applyBounds(posX, posY, width, height);
    }

    /** The one-to-many start PlayToolBar's dialog offers. */
    public void startGroupSession() {
        startMultiSession();
    }
}
