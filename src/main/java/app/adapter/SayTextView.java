/*
 * Builds the text for a chat line with a speaker, a connecting part and an optional recipient,
 * trimming each name so it fits one line. It records in sayEnd, suffixEnd and nameEnd where the
 * parts end, for later styling. The view is a container holding a badge and a text view set up
 * like SayView. SET_SAY measures with nameView's paint and the maxWidth, margin, padding and
 * badgeWidth fields, so those must be set before it is called.
 */
package app.adapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.ChatData;
import app.model.ChatMessage2;
import app.util.DebugLog;
import app.widget.SpanLinkMovementMethod;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class SayTextView extends AbsoluteLayout_V1 {
	public static final ColorDrawable TRANSPARENT = new ColorDrawable(0x00000000);
	
	public final String SET_SAY(String NAME, String PM, String TO_NAME, String S) {
		String PM_LINE = PM;
		String LOG = "private String SET_SAY(String NAME, String PM, String TO_NAME, String " + S + ") {";
		
		String SAY = NAME;
		String TH = "";
		
		// Text width is maxWidth minus three margins, two paddings and two badge halves. For
		// example, maxWidth 300, margin 5, padding 6 and badgeWidth 22 give 300-10-12-11-11-5 =
		// 251; a negative result is clamped to 0.
		int SAY_VIEW_W = maxWidth - (margin * 2) - (padding * 2) - (badgeWidth / 2) - (badgeWidth / 2) - margin;
		if (SAY_VIEW_W < 0)
			SAY_VIEW_W = 0;
		
		// Cut the name one character at a time (at most half of it) until it fits on one line
		final int SAY_TRIALS = NAME.length() / 2;
		// Each pass measures the speaker name plus any ellipsis at that width, stops on one line,
		// and otherwise drops the last character. Passes are capped at half the length, so a
		// 10-character name loses at most 5 characters and can still wrap, because the last cut is
		// not re-measured.
		for (int l = 0; l < SAY_TRIALS; l++) {
			final StaticLayout TRIAL = new StaticLayout(SAY + TH, nameView.getPaint(), SAY_VIEW_W, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
			
			if (TRIAL.getLineCount() <= 1) {
				DebugLog.builder(":SET_SAY:A1:SIZE.getLineCount():").append(TRIAL.getLineCount())
						.append(":SIZE.getLineWidth(0):").append(TRIAL.getLineWidth(0))
						.append(":SAY_OBJ_W:").append(SAY_VIEW_W).toString();
				break;
			}
			SAY = SAY.substring(0, SAY.length() - 1);
			TH = "...";
		}
		if (TH.equalsIgnoreCase("..."))
			SAY += TH;
		// sayEnd includes the ellipsis, so it marks the end of the speaker text as shown.
		this.sayEnd = SAY.length();
		
		String TO_NAME_AND_PM = TO_NAME;
		// With an empty TO_NAME the recipient is not trimmed, suffixEnd and nameEnd keep their
		// previous values, and PM is still emitted unchanged.
		if (!TO_NAME.equalsIgnoreCase("")) {
			String TO_TH = "";
			final int TO_NAME_TRIALS = TO_NAME.length() / 2;
			for (int l = 0; l < TO_NAME_TRIALS; l++) {
				// The test line puts PM in front of the recipient, but only recipient characters
				// are cut.
				final StaticLayout TRIAL = new StaticLayout(PM + TO_NAME_AND_PM + TO_TH, nameView.getPaint(), SAY_VIEW_W, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
				
				if (TRIAL.getLineCount() <= 1) {
					DebugLog.builder(":SET_SAY:A2:SIZE.getLineCount():").append(TRIAL.getLineCount())
							.append(":SIZE.getLineWidth(0):").append(TRIAL.getLineWidth(0))
							.append(":SAY_OBJ_W:").append(SAY_VIEW_W).toString();
					break;
				}
				TO_NAME_AND_PM = TO_NAME_AND_PM.substring(0, TO_NAME_AND_PM.length() - 1);
				TO_TH = "...";
			}
			if (TO_TH.equalsIgnoreCase("..."))
				TO_NAME_AND_PM += TO_TH;
			this.suffixEnd = TO_NAME_AND_PM.length();
			
			// If speaker, PM and recipient together wrap, a line break is added after every space
			// in PM, so the break falls inside PM; nameEnd then holds the length of that broken
			// PM.
			final StaticLayout TRIAL = new StaticLayout(SAY + PM + TO_NAME_AND_PM, nameView.getPaint(), SAY_VIEW_W, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
			if (TRIAL.getLineCount() > 1) {
				PM_LINE = PM.replace(" ", " \n");
			}
			this.nameEnd = PM_LINE.length();
		}
		
		// Image tags are measured as a short placeholder
		final String DUMMY = S.replaceAll("∥IMG[A-Z0-9_]+∥", "__");
		// This chooses the separator before the message: if the header plus the message runs past
		// one line, the message starts on a new line. When PM was broken, the test leaves out the
		// speaker and the inserted breaks and measures only the recipient line.
		StaticLayout TRIAL_ALTER = new StaticLayout(SAY + PM_LINE + TO_NAME_AND_PM + " " + DUMMY, nameView.getPaint(), SAY_VIEW_W, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
		if (PM_LINE.contains(" \n")) {
			TRIAL_ALTER = new StaticLayout(PM_LINE.replace(" \n", "") + TO_NAME_AND_PM + " " + DUMMY, nameView.getPaint(), SAY_VIEW_W, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
		}
		
		// The original S is appended here, with its image tags intact rather than the
		// placeholders.
		return SAY + PM_LINE + TO_NAME_AND_PM + (TRIAL_ALTER.getLineCount() > 1 ? " \n" : " ") + S;
	}
	
	public AbsoluteLayout_V1 container;
	public TextView levelView;
	public TextView nameView;
	public APP app = null;
	public int maxWidth = 0;
	public int height = 0;
	public int padding = 0;
	public int margin = 0;
	public int gap = 0;
	public int badgeWidth = 0;
	public int nameEnd = 0;
	public int sayEnd = 0;
	public int suffixEnd = 0;
	public GradientDrawable fillBackground = new GradientDrawable();
	public GradientDrawable strokeBackground = new GradientDrawable();
	public ArrayList<SimpleTarget<GlideDrawable>> pending = new ArrayList<>();
	
	public ChatMessage2 model;
	public int chatNo = -1;
	
	public SayTextView(Context context) {
		super(context);
		
		app = (APP)APP.instance;
		setBackgroundColor(Color.TRANSPARENT);
		this.setOnClickListener(clickListener);
		
		container = new AbsoluteLayout_V1(this.getContext());
		
		strokeBackground.setStroke((int) APP.density, 0xF2FFFFFF);
		levelView = new TextView(this.getContext());
		levelView.setTextColor(Color.WHITE);
		levelView.setGravity(Gravity.CENTER);
		levelView.setSingleLine();

		nameView = new TextView(this.getContext());
		nameView.setTextColor(Color.WHITE);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ChatData.config.fontSize);
		nameView.setShadowLayer(APP.density * 1.0f, APP.density * 0.5f, APP.density * 0.5f, Color.BLACK);
		// Email, web and phone links are detected in the text except for the roles "LU" and "LA".
		if (!ChatData.config.role.equalsIgnoreCase("LU") && !ChatData.config.role.equalsIgnoreCase("LA"))
			nameView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
		nameView.setMovementMethod(new SpanLinkMovementMethod());
		// From API 23 on, the view wraps with the simple break strategy that the StaticLayout
		// measurements use, so measured and displayed breaks agree.
		if (android.os.Build.VERSION.SDK_INT >= 23)
			nameView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
		nameView.setOnClickListener(clickListener);
		
		container.addView(levelView);
		container.addView(nameView);
		
		this.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		this.addView(container);
	}
	
	/**
	 * Field initializers run before the constructor body, so the constructor's setOnClickListener
	 * calls receive this listener. Only admins, guests and anchors get a "ROOT_CLICK" intent with
	 * the chat number; for other users a tap does nothing here.
	 */
	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ChatData.config.isAdmin || ChatData.config.isGuest || ChatData.config.isAnchor) {
				Intent i = new Intent ("ROOT_CLICK");
				i.putExtra("CHATNU", chatNo);
				i.putExtra("STAT", "0");
				i.putExtra("ERR", "");
				DebugLog.send(app, i);
			}
		}
	};
	
	public boolean isClickable = false;
}
