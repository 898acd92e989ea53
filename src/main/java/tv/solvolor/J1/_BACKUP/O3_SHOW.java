/*
 * A ListView with no scrollbars, a transparent selector and cache hint, and children drawn only
 * inside a rounded rectangle of radius cornerRadius.
 */
package tv.solvolor.J1._BACKUP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import tv.solvolor.J1.APP;

public class O3_SHOW extends ListView {
	
	public float cornerRadius = 0f;
	public boolean ready;
	public O3_SHOW (Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);ready=false;setupView();}
	public O3_SHOW (Context context, AttributeSet attrs) {super(context, attrs);ready=false;setupView();}
	public O3_SHOW (Context context) {super(context); ready=false;setupView();}

	public int selection = -1;

	/**
	 * The transparent selector and cache hint mean pressed rows show no highlight and scrolling
	 * paints no solid cache colour.
	 */
	public void setupView() {
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setAlwaysDrawnWithCacheEnabled(true);
		setScrollingCacheEnabled(true);
		setSmoothScrollbarEnabled(true);
		setClipChildren(true);
		setChoiceMode(ListView.CHOICE_MODE_NONE);	

		setCacheColorHint(Color.TRANSPARENT);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		setPadding(0, 0, 0, 0);
	}
	
	// a receiver and the app instance are obtained on construction but not kept
	{ new BroadcastReceiver() { @Override public void onReceive(Context arg0, Intent intent){} }; APP app = (APP) APP.appContext; }
	
	/**
	 * The clip uses the layout params' width and height, not the measured size, so those must be
	 * set in pixels; with cornerRadius 0 it is a plain rectangle, and save and restore keep it out
	 * of later drawing.
	 */
	@Override public void dispatchDraw (Canvas canvas) {
	 
		canvas.save();
		
		Path clippingPath = new Path();
		RectF rect = new RectF(0, 0, getLayoutParams().width, getLayoutParams().height);
		clippingPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.clipPath(clippingPath);
		
		/*do normal stuff*/
		super.dispatchDraw(canvas);
		
		canvas.restore();
		
	}

}
