/*
 * Renders one chat row that announces a user: a level badge and the user's name followed by a
 * fixed suffix, with a rounded dark background when layoutType is above 0. SET binds a
 * ChatMessage2, trims the name so name and suffix fit one line, and styles them with spans: a
 * first-line indent for the badge, a color by sex, a tappable name link and a suffix color. It
 * then sizes the row, container, badge and name by hand in absolute coordinates and returns the
 * row height. maxWidth must be set before SET, and the animation listeners read model and
 * container from this view.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import app.model.ChatData;
import app.model.ChatMessage2;
import app.util.DebugLog;
import app.widget.SpanLinkMovementMethod;
import app.widget.TextLinkSpan;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class SayView extends AbsoluteLayout_V1 {
	public AbsoluteLayout_V1 container;
	public TextView levelView;
	public TextView nameView;
	public APP app = null;
	/**
	 * Row width in pixels; SET reads it but never assigns it.
	 */
	public int maxWidth = 0;
	public int height = 0;
	public int padding = 0;
	public int margin = 0;
	public int gap = 0;
	public int badgeWidth = 0;
	/**
	 * Length of the displayed name, ellipsis included; the name spans end here and the suffix
	 * color begins one character later.
	 */
	public int nameEnd = 0;
	public GradientDrawable containerBackground = new GradientDrawable();
	public GradientDrawable levelBackground = new GradientDrawable();
	
	public ChatMessage2 model;
	public int chatNo = -1;
	
	/**
	 * Builds the view tree once, with the container holding levelView and nameView; SET only
	 * restyles and repositions these views.
	 */
	public SayView(Context context) {
		super(context);
		
		app = (APP)APP.instance;
		setBackgroundColor(Color.TRANSPARENT);
		this.setOnClickListener(clickListener);
		
		container = new AbsoluteLayout_V1(this.getContext());
		
		// The badge gets a one-density-pixel near-white outline here; SET picks its fill color for
		// each level.
		levelBackground.setStroke((int) APP.density, 0xF2FFFFFF);
		levelView = new TextView(this.getContext());
		levelView.setTextColor(Color.WHITE);
		levelView.setGravity(Gravity.CENTER);
		levelView.setSingleLine();

		nameView = new TextView(this.getContext());
		nameView.setTextColor(Color.WHITE);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ChatData.config.fontSize);
		nameView.setShadowLayer(APP.density * 1.0f, APP.density * 0.5f, APP.density * 0.5f, Color.BLACK);
		nameView.setMovementMethod(new SpanLinkMovementMethod());
		// From API 23 on, the view wraps with the same simple break strategy the StaticLayout
		// measurements use, so shown and measured lines match.
		if (android.os.Build.VERSION.SDK_INT >= 23)
			nameView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
		nameView.setOnClickListener(clickListener);
		
		container.addView(levelView);
		container.addView(nameView);
		
		// SET later casts these zero-size params to AbsListView.LayoutParams and resizes them.
		this.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		this.addView(container);
	}
	
	public int SET(ChatMessage2 _S) {
		DebugLog.builder("public void SET(SModel _S) {:_S.ID:").append(_S.id)
				.append(":_S.NAME:").append(_S.name)
				.append(":_S.ANIMATION_STAT:").append(_S.animationStat).toString();
		
		model = _S;
		
		if (ChatData.config.layoutType > 0) {
			containerBackground.setColor(0x99111111);
			container.setBackground(containerBackground);
		} else {
			container.setBackground(null);
		}
		
		SpannableStringBuilder NAME_BUILDER;
		
		// Sizes are given in dp and scaled by APP.density. Font sizes 13 and 17 change padding and
		// badgeWidth, and every other size keeps the defaults. At density 2 the defaults are
		// padding 12, margin 10, gap 8 and badgeWidth 44.
		padding = (int) (6.0f * APP.density);
		margin = (int) (5.0f * APP.density);
		gap = (int) (4.0f * APP.density);
		badgeWidth = (int) (22.0f * APP.density);
		
		if (ChatData.config.fontSize == 13) {
			padding = (int) (5.0f * APP.density);

			badgeWidth = (int) (20.0f * APP.density);
		} else if (ChatData.config.fontSize == 17) {
			padding = (int) (7.0f * APP.density);
			
			badgeWidth = (int) (24.0f * APP.density);
		}
		
		// Badge text is 5 dp smaller than the name text at font 15 or more, and 4 dp smaller
		// otherwise: font 17 gives 12 and font 13 gives 9.
		if (ChatData.config.fontSize >= 15)
			levelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ChatData.config.fontSize - 5);
		else
			levelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ChatData.config.fontSize - 4);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ChatData.config.fontSize);

		String level;
		// Level 250 and up shows a fixed character, 10 to 249 all show "10", 1 to 9 show their own
		// number, and anything below 1, negatives included, shows "0" on grey.
		if (model.level >= 250) {
			levelBackground.setColor(0xFF9812B3);
			level = "主";
		} else if (model.level >= 10) {
			levelBackground.setColor(0xFFFF1144);
			level = "10";
		} else if (model.level == 9) {
			levelBackground.setColor(0xFFFF2211);
			level = "9";
		} else if (model.level == 8) {
			levelBackground.setColor(0xFFFF4411);
			level = "8";
		} else if (model.level == 7) {
			levelBackground.setColor(0xFFFF7711);
			level = "7";
		} else if (model.level == 6) {
			levelBackground.setColor(0xFFEE9900);
			level = "6";
		} else if (model.level == 5) {
			levelBackground.setColor(0xFF88BB00);
			level = "5";
		} else if (model.level == 4) {
			levelBackground.setColor(0xFF33CC66);
			level = "4";
		} else if (model.level == 3) {
			levelBackground.setColor(0xFF22CC99);
			level = "3";
		} else if (model.level == 2) {
			levelBackground.setColor(0xFF22BBCC);
			level = "2";
		} else if (model.level == 1) {
			levelBackground.setColor(0xFF22BBEE);
			level = "1";
		} else {
			levelBackground.setColor(0xFF808080);
			level = "0";
		}
		
		levelView.setText(level);
		levelView.setBackground(levelBackground);
		
		String name = model.name;
		String suffix = "";
		
		String thereshold = " 進入";
		// The trim width is the layout width used below minus badgeWidth/2 + margin, which is the
		// first-line indent that a span adds later and that is not present while measuring.
		int nameViewW = maxWidth - (margin * 2) - (padding * 2) - (badgeWidth / 2) - (badgeWidth / 2) - margin;
		if (nameViewW < 0)
			nameViewW = 0;
		
		// Cut the name one character at a time (at most half of it) until it fits on one line with the suffix
		final int trimLimit = name.length() / 2;
		// Each pass tests the name, the ellipsis and the suffix on one line, and otherwise cuts
		// one character. At most half the name is cut, so a 6-character name loses at most 3
		// characters and can still wrap.
		for (int r = 0; r < trimLimit; r++) {
			final StaticLayout SIZE = new StaticLayout(name + suffix + thereshold, nameView.getPaint(), nameViewW, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
			if (SIZE.getLineCount() <= 1)
				break;
			
			name = name.substring(0, name.length() - 1);
			suffix = "...";
		}
		if (suffix.equalsIgnoreCase("..."))
			name += suffix;
		// For example, a 9-character name cut to 6 characters becomes those 6 plus "...", so
		// nameEnd is 9.
		nameEnd = name.length();
		
		nameView.setText(name + thereshold);
		
		NAME_BUILDER = new SpannableStringBuilder(nameView.getText());
		// Indents the first line by badgeWidth/2 + margin, which is 16 px at density 1, so text
		// starts clear of the badge half that overlaps nameView; wrapped lines get no indent.
		NAME_BUILDER.setSpan(new LeadingMarginSpan.Standard(badgeWidth / 2 + margin, 0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// With an empty name no color or link span is added, and only the suffix is styled.
		if (!model.name.equalsIgnoreCase("")) {
			// The link reads the view's model and chatNo at tap time, so after a rebind it acts on
			// the newest message rather than this one. Only users who are not admin, guest or
			// anchor get an "O_SHOW_MENU_ACTION" intent with the sender's details.
			TextLinkSpan link = new TextLinkSpan() {
				@Override
				public void onSpanClick(View widget) {
					DebugLog.builder("public void onLongClick(View widget) {:S.NAME:").append(model.name).toString();
				}
				@Override
				public void onClick(View v) {
					DebugLog.builder("ClickableSpan_V1 CLICKABLE_SPAN = new ClickableSpan_V1() {:S.NAME:").append(model.name).toString();
					
					if (!ChatData.config.isAdmin && !ChatData.config.isGuest && !ChatData.config.isAnchor) {
						String level = "";
						
						// CLEVEL becomes "250" only when the sender's uid matches the chat's
						// account id, ignoring case.
						if (model.uid.equalsIgnoreCase(app.chatStore.getChat(chatNo).chatHelper.accountId))
							level = "250";
						
						Intent i = new Intent ("O_SHOW_MENU_ACTION");
						i.putExtra("CHATNU", chatNo);
						i.putExtra("STAT", "OPEN");
						i.putExtra("ERR", "");
						i.putExtra("UID", model.uid);
						i.putExtra("NAME", model.name);
						i.putExtra("SEX", model.sex);
						i.putExtra("PHOTO", model.photo);
						i.putExtra("TITLE", "");
						i.putExtra("MEMO", "");
						i.putExtra("CAM", "");
						i.putExtra("LTIME", "");
						i.putExtra("LEVEL", "");
						i.putExtra("CLEVEL", level);
						DebugLog.send(app, i);
					}
				}
			};
			
			// The sex value "0", the value "1" and any other value each get their own name color.
			if (model.sex.equalsIgnoreCase("0"))
				NAME_BUILDER.setSpan(new ForegroundColorSpan(0xFFFF99CC), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else if (model.sex.equalsIgnoreCase("1"))
				NAME_BUILDER.setSpan(new ForegroundColorSpan(0xFF99DDFF), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			else
				NAME_BUILDER.setSpan(new ForegroundColorSpan(0xFFCCCCCC), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			NAME_BUILDER.setSpan(link, 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Colors the suffix after its leading space, from nameEnd+1 to nameEnd+3, since the suffix
		// is three characters long; with nameEnd 9 the span covers positions 10 and 11.
		NAME_BUILDER.setSpan(new ForegroundColorSpan(0xFFFFFF99), this.nameEnd + 1, this.nameEnd + " 進入".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		nameView.setText(NAME_BUILDER);
		
		// The layout width is the trim width plus the first-line indent, so a name that passed the
		// trim loop still fits the first line after indenting.
		final int NAME_VIEW_W = maxWidth - (margin * 2) - (padding * 2) - (badgeWidth / 2);
		final int NAME_VIEW_LAYOUT_W = (NAME_VIEW_W < 0) ? 0 : NAME_VIEW_W;
		final StaticLayout NAME_VIEW_LAYOUT = new StaticLayout(nameView.getText(), nameView.getPaint(), NAME_VIEW_LAYOUT_W, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
		
		// Row height is three gaps plus the text height, and the container takes all but the last
		// gap. With gap 8 and a 40 px text block, the row is 64 and the container is 56.
		height = gap * 3 + NAME_VIEW_LAYOUT.getHeight();
		
		final AbsListView.LayoutParams listParams = (AbsListView.LayoutParams)this.getLayoutParams();
		listParams.width = maxWidth;
		listParams.height = height;
		this.setLayoutParams(listParams);
		
		AbsoluteLayoutParams containerParams = (AbsoluteLayoutParams)container.getLayoutParams();
		containerParams.x = margin;
		containerParams.y = 0;
		// Below API 21 the container, and the name view below, get extra width on top of the
		// measured first-line width; from API 21 on they use only that width.
		if (Build.VERSION.SDK_INT < 21)
			containerParams.width = padding * 2 + badgeWidth / 2 + (int)Math.ceil(NAME_VIEW_LAYOUT.getLineWidth(0)) + badgeWidth / 2 + margin;
		else
			containerParams.width = padding * 2 + badgeWidth / 2 + (int)Math.ceil(NAME_VIEW_LAYOUT.getLineWidth(0));
		containerParams.height = height - gap;
		container.setLayoutParams(containerParams);
		
		// Height of a single text line, used for the corner radius and to center the level badge
		final StaticLayout DUMMY_VIEW_LAYOUT = new StaticLayout("A", nameView.getPaint(), NAME_VIEW_LAYOUT_W, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
		containerBackground.setCornerRadius(gap + DUMMY_VIEW_LAYOUT.getHeight() / 2);
		
		final StaticLayout LEVEL_LAYOUT = new StaticLayout(levelView.getText(), levelView.getPaint(), badgeWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
		
		AbsoluteLayoutParams levelViewParams = (AbsoluteLayoutParams)levelView.getLayoutParams();
		levelViewParams.x = padding;
		// Centers the badge, which is its text height plus 2 density pixels tall, on the first
		// text line: y = gap + (lineHeight - badgeHeight)/2.
		levelViewParams.y = gap + (DUMMY_VIEW_LAYOUT.getHeight() - LEVEL_LAYOUT.getHeight() - (int)(APP.density * 2.0f)) / 2;
		levelViewParams.width = badgeWidth;
		levelViewParams.height = LEVEL_LAYOUT.getHeight() + (int)(APP.density * 2.0f);
		levelView.setLayoutParams(levelViewParams);
		// The badge corners round by a quarter of its height.
		levelBackground.setCornerRadius((LEVEL_LAYOUT.getHeight() + (int)(APP.density * 2.0f)) / 4);
		
		AbsoluteLayoutParams nameViewParams = (AbsoluteLayoutParams)nameView.getLayoutParams();
		// The name starts half a badge right of the badge's left edge, so the badge overlaps it;
		// the leading margin span keeps the text out of that strip.
		nameViewParams.x = padding + badgeWidth / 2;
		nameViewParams.y = gap;
		
		{
			float NAME_VIEW_LAYOUT_LINE_WIDTH = NAME_VIEW_LAYOUT.getLineWidth(0);
			
			if (Build.VERSION.SDK_INT < 21)
				nameViewParams.width = badgeWidth / 2 + (int)Math.ceil(NAME_VIEW_LAYOUT_LINE_WIDTH) + margin;
			else
				nameViewParams.width = (int)Math.ceil(NAME_VIEW_LAYOUT_LINE_WIDTH);
		}
		
		nameViewParams.height = NAME_VIEW_LAYOUT.getHeight();
		nameView.setLayoutParams(nameViewParams);
		
		// The badge is sized and placed, but it is left invisible.
		levelView.setVisibility(View.INVISIBLE);
		
		return height;
	}
	
	/**
	 * Only admins, guests and anchors get a "ROOT_CLICK" intent carrying chatNo; for other users
	 * the row tap does nothing, and name taps go through the link span.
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
