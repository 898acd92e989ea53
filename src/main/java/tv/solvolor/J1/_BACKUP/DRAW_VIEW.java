/*
 * A TextView that builds one rich message in the text buffer: appendText adds styled runs, with a
 * clickable span for NAME and TO_NAME runs, and appendImage inserts a transparent placeholder and
 * passes its span range to the app's image loader. replaceImage swaps in a drawable for a range
 * still registered in IMG_ARRAY, keyed "start_end". measureLines applies the text and returns its
 * laid-out size. reset cancels pending loads and empties the buffer and both maps before the next
 * message.
 */
package tv.solvolor.J1._BACKUP;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.util.DebugLog;

import app.widget.ImageLoader;
import app.widget.TextLinkSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import tv.solvolor.J1.APP;

public class DRAW_VIEW extends TextView {
	public APP act = (APP) APP.appContext;
	/**
	 * Scaled from dp to pixels by each constructor, e.g. 3 at density 2.0 becomes 6; another
	 * scalePadding call would scale it again.
	 */
	public int padding = 3;
	
	public DRAW_VIEW(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); scalePadding(); }
	public DRAW_VIEW(Context context, AttributeSet attrs) { super(context, attrs); scalePadding(); }
	public DRAW_VIEW(Context context) { super(context); scalePadding(); }
	
	/**
	 * The same list is cleared and refilled by each measureLines call, so a held result changes
	 * later.
	 */
	public ArrayList<Integer> sizes = new ArrayList<Integer>();
	/**
	 * Returns [width, height] for wrapping at MAX_W: a single line reports its width rounded up,
	 * e.g. 120.3 gives 121, while wrapped text reports MAX_W. When MAX_W is 0 or less, the list
	 * from the previous call comes back unchanged.
	 */
	public ArrayList<Integer> measureLines(int MAX_W){
		
		setText(text, BufferType.SPANNABLE);
		setPadding(padding, padding, padding, padding);
		
		if (MAX_W<=0){return sizes;}
		
		sizes.clear();
		StaticLayout staticLayout = new StaticLayout(text, getPaint(), MAX_W, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		DebugLog.newBuilder("staticLayout =====> getLineCount():").append(staticLayout.getLineCount()).toString();
		if (staticLayout.getLineCount()==1){
			DebugLog.newBuilder("staticLayout =====> getLineWidth(0):").append(staticLayout.getLineWidth(0)).toString();
			sizes.add((int) Math.ceil(staticLayout.getLineWidth(0)));
		}else{
			DebugLog.concat("staticLayout =====> MAX_W:",MAX_W);
			sizes.add(MAX_W);
		}
		
		DebugLog.newBuilder("staticLayout =====> getHeight():").append(staticLayout.getHeight()).toString();
		sizes.add(staticLayout.getHeight());
		
		return sizes;
	}
	

	
	public void scalePadding(){
		padding = (int) (padding*APP.density);
	}
	
	public SpannableStringBuilder text = new SpannableStringBuilder();
	public HashMap<String,Drawable> IMG_ARRAY = new HashMap<String, Drawable>();
	public void reset(){		
		// A value that is still a LoadingDrawable has a pending load; its task is flagged
		// cancelled and its future cancelled with interruption before the map is cleared.
		for(Iterator<String>I=IMG_ARRAY.keySet().iterator();I.hasNext();){
			DebugLog.newBuilder("INTERATOR.hasNext() =====> IMG_ARRAY.size():").append(IMG_ARRAY.size()).toString();

			final String  KEY;
			try { KEY=I.next(); } catch (Exception e) {String msg = "RESET(): INTERATOR.hasNext() =====> Exception:" + e; break;}
			
			Drawable DRAWABLE_TEMP = IMG_ARRAY.get(KEY);
			if(DRAWABLE_TEMP instanceof ImageLoader.LoadingDrawable) {
				ImageLoader.LoadTask TASK = ((ImageLoader.LoadingDrawable) DRAWABLE_TEMP).taskRef.get();
				TASK.cancelled.set(true);
				TASK.future.cancel(true);
			}
			
		}
		text.clear();
		text.clearSpans();
		IMG_ARRAY.clear();
		nameInfos.clear();
	}

	
	/**
	 * A range missing from IMG_ARRAY, as after reset, is ignored, so a late drawable is dropped;
	 * otherwise it gets size by size bounds, a new span over that range, and setText redraws.
	 */
	public void replaceImage(final Drawable drawable,final int size,final int startS,final int endS){
		
		if(!IMG_ARRAY.containsKey(startS+"_"+endS)) return;
		
		IMG_ARRAY.put(startS+"_"+endS, drawable);
		drawable.setBounds(0, 0, size, size);
		ImageSpan imgSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
		
		text.setSpan(imgSpan, startS, endS, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(text,BufferType.SPANNABLE);
	}
	
	public ColorDrawable blankDrawable = new ColorDrawable(Color.TRANSPARENT);
	public ImageSpan blankSpan = new ImageSpan(blankDrawable, ImageSpan.ALIGN_BOTTOM);
	
	/**
	 * With 10 characters present, the added space carries a span over [10,11), registered as
	 * "10_11", the offsets handed to the loader. The placeholder's size by size bounds reserve
	 * room before the image arrives.
	 */
	public void appendImage(final String url,final int size) {
		
		text.append(" ");
		blankDrawable = new ColorDrawable(Color.TRANSPARENT);
		blankSpan = new ImageSpan(blankDrawable, ImageSpan.ALIGN_BOTTOM);
		blankDrawable.setBounds(0, 0, size, size);
		text.setSpan(blankSpan,text.length()-1,text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		IMG_ARRAY.put(((text.length()-1)+"_"+text.length()), blankDrawable);
		
		act.imageLoader.loadToDrawView(url, this, size, text.length()-1, text.length());

	}
	
	public HashMap<String,Object> nameInfos = new HashMap<String,Object>();

	/**
	 * Every span covers only the run just appended; the true flag makes size a dp value, and key
	 * must be non-null. For NAME or TO_NAME, ignoring case, a copy of info replaces any earlier
	 * one under that key, so all spans for the key open the newest info.
	 */
	public void appendText(final String key,String str,int color,int size,Alignment align,boolean hasLink,boolean isBold,final HashMap<String,String> info) {

		text.append(str);
		text.setSpan(new ForegroundColorSpan(color),text.length()-str.length(),text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(size, true), text.length()-str.length(),text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(new AlignmentSpan.Standard(align), text.length()-str.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		if (hasLink) {
			text.setSpan(new UnderlineSpan(),text.length()-str.length(),text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		if(isBold) {text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),text.length()-str.length(),text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE); }
		
		if (key.equalsIgnoreCase("NAME") || key.equalsIgnoreCase("TO_NAME") ){
			if (info!=null){nameInfos.put(key, info.clone());}
			
			text.setSpan(new TextLinkSpan() {
						
				@Override public void onClick(View view) {

					// While a popup, panel or dialog is shown, the click only reports ROOT_CLICK
					// with STAT 0.
					if (act.chatData.config.popupShown || act.chatData.config.panelShown || act.chatData.config.dialogShown ) {
						Intent intent = DebugLog.intentOf("ROOT_CLICK", DebugLog.bundleOf("STAT","0","ERR",""));
						DebugLog.send(act , intent);		
						return;
					}

					// Without stored info the click does nothing; LTIME, LEVEL and CLEVEL must be
					// present, since toString is called on them.
					if(	nameInfos.containsKey(key) ){	
					HashMap< String,String> i = (HashMap<String, String>) nameInfos.get(key);
					Bundle bundle = DebugLog.bundleOf("STAT", "OPEN", "ERR", "");
					bundle.putString("UID",i.get("UID"));
					bundle.putString("NAME",i.get("NAME"));
					bundle.putString("SEX",i.get("SEX"));
					bundle.putString("PHOTO",i.get("PHOTO"));
					bundle.putString("TITLE","");
					bundle.putString("MEMO","");
					bundle.putString("CAM","");
					bundle.putString("LTIME",		i.get("LTIME").toString());
					bundle.putString("LEVEL",		i.get("LEVEL").toString());
					bundle.putString("CLEVEL",	i.get("CLEVEL").toString());
					Intent intent = new Intent("O_SHOW_MENU_ACTION");
					intent.putExtras(bundle);
					DebugLog.send(act, intent);
					
					}
				}
					
				@Override public void onSpanClick(View wmessage) {}

			}, text.length()-str.length(),text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

}
