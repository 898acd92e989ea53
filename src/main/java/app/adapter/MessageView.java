/*
 * Builds a chat row holding an icon and a yellow text line inside an inner container, and formats
 * a message so the sender part fits the row. formatSay measures candidate strings with
 * StaticLayout, using textView's paint and the width left after margins, gaps and the icon. It
 * trims the user and suffix parts until each fits one line, and stores the resulting lengths in
 * firstLength, secondLength and wrapIndex. Taps on the row or its text become a local broadcast
 * only while an input, menu or panel is open.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ChatData;
import app.model.ChatMessage2;
import app.util.DebugLog;
import app.widget.SpanLinkMovementMethod;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class MessageView extends AbsoluteLayout_V1 {
    public APP app = null;

    public int width = 0;
    public int height = 0;
    public int gap = 0;
    public int margin = 0;
    public int paddingTop = 0;
    public int iconSize = 0;
    /**
     * These three are written by formatSay; wrapIndex and secondLength change only when the suffix
     * is non-empty, otherwise they keep earlier values.
     */
    public int wrapIndex = 0;
    public int firstLength = 0;
    public int secondLength = 0;
    public GradientDrawable background = new GradientDrawable();
    public int chatNumber = -1;
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does nothing unless one of the three open flags is set; the broadcast carries this
            // row's chatNumber with STAT 0.
            if(ChatData.Config.inputOpen || ChatData.Config.menuOpen || ChatData.Config.panelOpen) {
                Intent intent = new Intent("ROOT_CLICK");
                intent.putExtra("CHATNU", chatNumber);
                intent.putExtra("STAT", "0");
                intent.putExtra("ERR", "");
                DebugLog.sendLocalBroadcast(app, intent);
            }
        }
    };

    public ImageView iconView;
    public TextView textView;

    public AbsoluteLayout_V1 container;

    public boolean selectable = false;

    public ChatMessage2 message;



    public MessageView(Context context) {
        super(context);

        app = (APP)APP.instance;
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(clickListener);

        container = new AbsoluteLayout_V1(getContext());

        iconView = new ImageView(getContext());
        iconView.setColorFilter(Color.WHITE);

        textView = new TextView(getContext());
        textView.setTextColor(0xFFFFFF00);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)ChatData.Config.fontSize);
        // The span-aware movement method lets clickable spans in the text respond; the text view
        // also shares the row's click listener.
        textView.setMovementMethod(new SpanLinkMovementMethod());
        // setBreakStrategy exists only from API 23, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE); }
        textView.setOnClickListener(clickListener);

        container.addView(iconView);
        container.addView(textView);
        setLayoutParams(new AbsListView.LayoutParams(0, 0));

        addView(container);
    }

    // Shortens the name parts to fit one line and puts a space or a line break before the message.
    public final String formatSay(String user, String me, String suffix, String say) {
        // Space left for text: width 1000, margin 20, gap 10 and iconSize 60 give 1000 - 60 - 20 -
        // 60 = 860 px. A negative result is clamped to 0 below.
        int cLimit = width - margin * 3 - gap * 2 - iconSize;

        String splitUser = user;
        String splitMe = me;
        String splitSfx = suffix;

        StaticLayout layout = null;
        StaticLayout layout1 = null;
        String threeDots = "";

        if (cLimit < 0) cLimit = 0;

        // Allows at most half the name's length in attempts. Each pass measures the current name
        // with its ellipsis and stops if it fits one line; otherwise it drops one trailing
        // character. A 10-char name loses at most 5 characters, and the final trim is not measured
        // again.
        for (int i = 0, n = splitUser.length() / 2; i < n; i++) {
            layout = new StaticLayout(DebugLog.concat(splitUser, threeDots), textView.getPaint(), cLimit, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            if (layout.getLineCount() <= 1) {
                DebugLog.newBuilder(":SET_SAY:A1:SIZE.getLineCount():").append(layout.getLineCount())
                        .append(":SIZE.getLineWidth(0):").append(layout.getLineWidth(0))
                        .append(":SAY_OBJ_W:").append(cLimit)
                        .toString();
                break;
            }

            splitUser = splitUser.substring(0, splitUser.length() - 1);
            threeDots = "...";
        }

        // The ellipsis is appended only if at least one character was removed, and firstLength
        // then counts it.
        if (threeDots.equalsIgnoreCase("...")) {
            splitUser = DebugLog.concat(splitUser, threeDots);
        }

        firstLength = splitUser.length();


        threeDots = "";


        if (!splitSfx.equalsIgnoreCase("")) {

            // The suffix is trimmed the same way, but measured after me so that the two together
            // fit on one line.
            for (int i = 0, n = splitSfx.length() / 2; i < n; i++) {
                layout1 = new StaticLayout(DebugLog.join(me, splitSfx, threeDots), textView.getPaint(), cLimit, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
                if (layout1.getLineCount() <= 1) {
                    DebugLog.newBuilder(":SET_SAY:A2:SIZE.getLineCount():").append(layout1.getLineCount())
                            .append(":SIZE.getLineWidth(0):").append(layout1.getLineWidth(0))
                            .append(":SAY_OBJ_W:").append(cLimit)
                            .toString();
                    break;
                }

                splitSfx = splitSfx.substring(0, splitSfx.length() - 1);
                threeDots = "...";

            }

            if (threeDots.equalsIgnoreCase("...")) {
                splitSfx = DebugLog.concat(splitSfx, threeDots);
            }

            secondLength = splitSfx.length();


            // If user, me and suffix still wrap together, each space in me becomes a space plus
            // newline so the break falls inside me. wrapIndex then records me's new length.
            if ((new StaticLayout(DebugLog.join(splitUser, me, splitSfx), textView.getPaint(), cLimit, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)).getLineCount() > 1)
                splitMe = me.replace(" ", " \n");


            this.wrapIndex = splitMe.length();
        }


        // image tags are measured as a short placeholder
        String shownSay = say.replaceAll("∥IMG[A-Z0-9_]+∥", "__");

        // When me was broken, only the text from me onward is measured, because the user part ends
        // on the line above.
        layout = new StaticLayout(splitUser + splitMe + splitSfx + " " + shownSay, textView.getPaint(), cLimit, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        if (splitMe.contains(" \n")) {
            layout = new StaticLayout(DebugLog.concatBuilder(new StringBuilder().append(splitMe.replace(" \n", "")).append(splitSfx), " ", shownSay), textView.getPaint(), cLimit, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        }

        // The separator is a space plus newline when the combined text wraps, so the message
        // starts its own line. The returned text keeps say with its image tags intact.
        if (layout.getLineCount() > 1) {
            threeDots = " \n";
        } else {
            threeDots = " ";
        }

        return splitUser + splitMe + splitSfx + DebugLog.newBuilder(threeDots).append(say).toString();
    }

}
