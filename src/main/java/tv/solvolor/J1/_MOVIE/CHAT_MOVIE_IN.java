/*
 * Shows a hidden overlay with one rounded strip whose black background fades from left to right,
 * holding a small centered label and a larger shadowed label. initViews builds and nests the three
 * views. RESIZE, or setBounds, then places the overlay and lays out the children at fixed
 * density-scaled offsets. RESIZE casts its own layout params and the children's to
 * AbsoluteLayoutParams, so it needs this view already added to a parent that gives it such params.
 * stop hides the overlay and empties messages through reset.
 */
package tv.solvolor.J1._MOVIE;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.model.UserInfo;

import java.util.ArrayList;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class CHAT_MOVIE_IN extends AbsoluteLayout_V1
{
	public APP app=null;
	public int zoom=0,x=0,y=0,w=0,h=0;
	public ArrayList<UserInfo> messages = new ArrayList<UserInfo>();
	public AbsoluteLayout_V1 v1 =null;
	public TextView t1=null,v2=null;

	public CHAT_MOVIE_IN(Context context)
	{
		super(context);
		app = (APP) APP.instance;
		initViews();
	}

	public CHAT_MOVIE_IN(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		app = (APP) APP.instance;
		initViews();
	}

	public CHAT_MOVIE_IN(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		app = (APP) APP.instance;
		initViews();
	}

	public void setType(int t){

	}

	public void RESIZE(int _X, int _Y, int _W, int _H) {
		String callLog = "public void RESIZE(_X:"+_X+",_Y:"+_Y+",_W:"+_W+",_H"+_H+") {";
		// zoom is stored but not used by the layout below; only APP.density scales the sizes.
		this.zoom = this.app.getZoom();
		this.x = _X;
		this.y = _Y;
		this.w = _W;
		this.h = _H;
		String sizeLog = ":X:" + this.x + ":Y:" + this.y + ":W:" + this.w + ":H:" + this.h + ":S:" + APP.density + ":ZOON:" + this.zoom;

		AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();

		lp.x = this.x;
		lp.y = this.y;
		lp.width = this.w;
		lp.height = this.h;
		setLayoutParams(lp);

		lp=(AbsoluteLayout_V1.AbsoluteLayoutParams) v1.getLayoutParams();
		lp.x=(int)(4*APP.density);
		lp.y=(int)(5*APP.density);
		// The strip width follows the overlay but its height is fixed; with w = 500 and density 2
		// the strip is 400 by 60 pixels, starting at (8, 10).
		lp.width=(int)(this.w * 0.8);
		lp.height=(int)(30 * APP.density);
		v1.setLayoutParams(lp);

		lp=(AbsoluteLayout_V1.AbsoluteLayoutParams) t1.getLayoutParams();
		lp.x=(int)(10*APP.density);
		lp.y=(int)(8*APP.density);
		lp.width=(int)(26*APP.density);
		lp.height=(int)(14*APP.density);
		t1.setLayoutParams(lp);


		lp=(AbsoluteLayout_V1.AbsoluteLayoutParams) v2.getLayoutParams();
		lp.x=(int)(41*APP.density);
		lp.y=0;
		// v2 has a fixed 200 dp width and is not tied to the strip width, so on a narrow overlay
		// it can reach past the strip's right edge.
		lp.width=(int)(200*APP.density);
		lp.height=(int)(30 * APP.density);
		v2.setLayoutParams(lp);

	}

	public void reset(){
		this.setVisibility(INVISIBLE);
		// Stops any animation still running on the strip, so it does not keep playing while the
		// overlay is hidden.
		v1.clearAnimation();
		messages.clear();
	}

	public void initViews()
	{

		// The overlay starts hidden; reset returns it to this state.
		this.setVisibility(INVISIBLE);

		GradientDrawable background=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] { 0xB3000000, 0x80000000,0X00000000 });
		// A 15 dp radius is half the 30 dp strip height that RESIZE sets, which gives the strip
		// fully rounded ends.
		background.setCornerRadius(15 * APP.density);
		v1=new AbsoluteLayout_V1(getContext());
		v1.setBackground(background);

		t1= new TextView(getContext());
		t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		t1.setTextColor(Color.WHITE);
		t1.setGravity(Gravity.CENTER);

		v2= new TextView(getContext());
		v2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		v2.setTextColor(Color.WHITE);
		v2.setGravity(Gravity.CENTER_VERTICAL);
		v2.setShadowLayer(APP.density, 0.5f, 0.5f, Color.BLACK);



		v1.addView(t1);
		v1.addView(v2);
		addView(v1);
	}
	public void onRelease(){
	}

	/** The room whose entries this shows, set by U_PLAY.setChatNu. */
	public int chatNu = -1;

	public void setChatNu(int chatNu) {
		this.chatNu = chatNu;
	}

	/** A session starts with an empty queue and stops hidden and empty. */
	public void start() {
		messages.clear();
	}

	public void stop() {
		reset();
	}

	/** RoomLayoutManager's name for RESIZE. */
	public void setBounds(int x, int y, int width, int height) {
		RESIZE(x, y, width, height);
	}
}
