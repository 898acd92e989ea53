/*
 * Builds a square, clickable card that stacks a photo, a fade overlay and a badge under three
 * groups of white labels, and broadcasts the bound host's details when tapped. The constructor
 * only creates and nests views. The fade and badge shader factories read fadeView, fadeColors and
 * badgeView from this class, and the click listener reads host.
 */
package app.webpanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import app.model.ChatData;
import app.model.HostInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Card view for a single chat item in the main list.
 */
public class ChatListItemView extends AbsoluteLayout_V1 {
    /**
     * Both start at 0 and are not changed in this class, so the photo placement in the constructor
     * uses a 0 by 0 size.
     */
    public int width = 0;
    public int height = 0;

    public HostInfo host = null;
    public ImageView photoView = null;
    public ImageView fadeView = null;
    /**
     * Two gradient colors read directly by FadeShaderFactory, which pairs them with two stop
     * positions, so the array must keep exactly two entries.
     */
    public int[] fadeColors = new int[2];
    /**
     * Its current height sets the gradient span in BadgeShaderFactory, so a shader built before
     * this view is laid out spans a height of 0.
     */
    public ImageView badgeView = null;
    public AbsoluteLayout_V1 labelGroup = null;
    public TextView titleText = null;
    public TextView oneToManyText = null;
    public TextView oneToOneText = null;
    public AbsoluteLayout_V1 chatGroup = null;
    public TextView rightText = null;
    public TextView leftLabel = null;
    public ImageView volumeIconBlack = null;
    public ImageView volumeIconWhite = null;
    public TextView chatText = null;
    public TextView videoText = null;
    public AbsoluteLayout_V1 volumeGroup = null;
    public TextView footerText = null;
    public TextView volumeLabel = null;

    public boolean selected = false;
    public APP app = (APP) APP.instance;

    public ChatListItemView(Context context) {
        super(context);

        // itemClickListener is declared further down, but as a field initializer it is assigned
        // before this constructor body runs, so the listener passed here is not null.
        setOnClickListener(itemClickListener);
        setClickable(true);
        setBackgroundColor(Color.TRANSPARENT);

        photoView = new ImageView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        app.placeView(photoView, 0, 0, width, height);

        fadeView = new ImageView(getContext());
        fadeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        badgeView = new ImageView(getContext());
        badgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Children added later draw on top, so the photo sits at the bottom with the fade overlay
        // over it and the badge above both; the label groups added at the end cover all three.
        addView(photoView);
        addView(fadeView);
        addView(badgeView);

        labelGroup = new AbsoluteLayout_V1(getContext());
        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Only the three labels in labelGroup get this black shadow, offset right and down by half
        // of its blur radius.
        titleText.setShadowLayer(APP.shadowSize, APP.shadowSize * 0.5F, APP.shadowSize * 0.5F, Color.BLACK);
        labelGroup.addView(titleText);

        oneToManyText = new TextView(getContext());
        oneToManyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        oneToManyText.setTextColor(Color.WHITE);
        oneToManyText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        oneToManyText.setShadowLayer(APP.shadowSize, APP.shadowSize * 0.5F, APP.shadowSize * 0.5F, Color.BLACK);
        // A ChatData.config.mode of 1 selects the simplified-character spelling and any other
        // value the traditional one; the mode-dependent labels below follow the same rule.
        oneToManyText.setText(ChatData.config.mode != 1 ? "一對多" : "一对多");
        labelGroup.addView(oneToManyText);

        oneToOneText = new TextView(getContext());
        oneToOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        oneToOneText.setTextColor(Color.WHITE);
        oneToOneText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        oneToOneText.setShadowLayer(APP.shadowSize, APP.shadowSize * 0.5F, APP.shadowSize * 0.5F, Color.BLACK);
        oneToOneText.setText(ChatData.config.mode != 1 ? "一對一" : "一对一");
        labelGroup.addView(oneToOneText);

        chatGroup = new AbsoluteLayout_V1(getContext());
        leftLabel = new TextView(getContext());
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        leftLabel.setTextColor(Color.WHITE);
        leftLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        chatGroup.addView(leftLabel);

        chatText = new TextView(getContext());
        chatText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        chatText.setTextColor(Color.WHITE);
        chatText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Both branches give the same text, so this label does not change with the mode.
        chatText.setText(ChatData.config.mode != 1 ? "聊天" : "聊天");
        chatGroup.addView(chatText);

        videoText = new TextView(getContext());
        videoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        videoText.setTextColor(Color.WHITE);
        videoText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        videoText.setText(ChatData.config.mode != 1 ? "視訊" : "视讯");
        chatGroup.addView(videoText);

        volumeGroup = new AbsoluteLayout_V1(getContext());
        volumeIconBlack = new ImageView(getContext());
        volumeIconBlack.setImageResource(R.drawable.volume_b);
        volumeGroup.addView(volumeIconBlack);

        volumeIconWhite = new ImageView(getContext());
        volumeIconWhite.setImageResource(R.drawable.volume_w);
        volumeGroup.addView(volumeIconWhite);

        footerText = new TextView(getContext());
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
        footerText.setTextColor(Color.WHITE);
        footerText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        footerText.setSingleLine();
        // The single-line footer belongs to chatGroup, while the volume label and the
        // right-aligned text below go into volumeGroup with the two volume icons.
        chatGroup.addView(footerText);

        volumeLabel = new TextView(getContext());
        volumeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        volumeLabel.setTextColor(Color.WHITE);
        volumeLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        volumeLabel.setSingleLine();
        volumeGroup.addView(volumeLabel);

        rightText = new TextView(getContext());
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        rightText.setTextColor(Color.WHITE);
        rightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        volumeGroup.addView(rightText);

        addView(labelGroup);
        addView(chatGroup);
        addView(volumeGroup);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the photo bitmap whenever the card leaves the window; onAttachedToWindow does not
        // restore it, so the image has to be set again when the card is shown again.
        photoView.setImageBitmap(null);
    }

    // Width spec is used for both dimensions, so the item is square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * host must be set before the first click; a null item throws on the first field read.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The same string serves as the intent action and as the STAT value in the bundle, and
            // ACTION is always sent empty.
            Intent loIntent = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");
            Bundle stringBundle = DebugLog.makeBundle("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK", "ERR", "");
            stringBundle.putString("AID", host.aid);
            stringBundle.putString("NAME", host.name);
            stringBundle.putString("MEMO", host.memo);
            stringBundle.putString("TITLE", host.title);
            stringBundle.putString("ACTION", "");
            stringBundle.putString("UP5", host.up5);
            loIntent.putExtras(stringBundle);
            // The bundle is attached before sending, so the receiver gets the host's aid, name,
            // memo, title and up5 as string extras alongside the STAT and ERR entries.
            DebugLog.sendIntent(app, loIntent);
        }
    };
}
