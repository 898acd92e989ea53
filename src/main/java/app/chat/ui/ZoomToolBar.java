/*
 * Black toolbar, inflated from a layout, whose zoom button gets a translucent pill background that
 * turns grey while pressed. toggleZoom flips the zoomState of the room at roomIndex in
 * app.roomManager between 0 and 1, swaps the button icon to match, and broadcasts SET_CHAT_MODE
 * with the room index as CHATNU. Two inner touch listeners act only on finger-up:
 * ZoomTouchListener toggles and then broadcasts SET_CHAT_MODE itself, and RootClickListener
 * broadcasts ROOT_CLICK with STAT "0". All three share roomIndex, which must name an existing room
 * before they run.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.live.momo520.R;

import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ZoomToolBar extends AbsoluteLayout_V1 {

	public APP app = null;
	public Button zoomButton = null;
	/**
	 * Must name a room that app.roomManager returns for toggleZoom, since toggleZoom reads fields
	 * of getRoom's result directly.
	 */
	public int roomIndex = -1;
	public boolean visible = true;

	public ZoomToolBar(Context p) {
		super(p);

		app = (APP) APP.instance;
		LayoutInflater.from(getContext()).inflate(R.layout.u_play_top_tool,
				this);
		this.setBackgroundColor(Color.BLACK);

		GradientDrawable Driod = new GradientDrawable();
		Driod.setColor(0x80000000);
		// Radius is half of 41dp, e.g. 41px at density 2. The stroke width truncates density
		// first, so density 2.75 gives 2px.
		Driod.setCornerRadius(41f * APP.density / 2f);
		Driod.setStroke((int) 1 * (int) APP.density, 0x99ffffff);

		GradientDrawable DriodHover = new GradientDrawable();
		DriodHover.setColor(0x80424242);
		DriodHover.setCornerRadius(41f * APP.density / 2f);
		DriodHover.setStroke((int) 1 * (int) APP.density, 0x99ffffff);

		StateListDrawable states = new StateListDrawable();
		// The pressed state goes in before the empty state set, because the empty set matches
		// every state and StateListDrawable uses the first match.
		states.addState(new int[] { android.R.attr.state_pressed }, DriodHover);

		states.addState(new int[] {}, Driod);

		Drawable collapse_image =ContextCompat.getDrawable(getContext(),
				R.drawable.v_size_collapse);

		int ww = (int) (24f * APP.density);
		int wh = (int) (24f * APP.density);
		// setCompoundDrawables draws with the drawable's current bounds, so they are set to a 24dp
		// square first; otherwise the icon would have empty bounds.
		collapse_image.setBounds(0, 0, ww, wh);

		zoomButton = (Button) findViewById(R.id.ZOON_BTN);
		zoomButton.setPadding((int) (17f*APP.density/2),0, 0, 0);
		zoomButton.setCompoundDrawables(collapse_image, null, null, null);
		zoomButton.setBackgroundDrawable(states);
		
	}

	@SuppressLint("ClickableViewAccessibility")
	public class ZoomTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			final int action = e.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				
			} else if (action == MotionEvent.ACTION_UP) {
				// toggleZoom already broadcasts SET_CHAT_MODE, so each finger-up here sends that
				// action twice.
				toggleZoom();
				Bundle b = new Bundle();
				b.putInt("CHATNU", roomIndex);
				b.putString("STAT", "");
				b.putString("ERR", "");
				Intent iRTMP = DebugLog.newIntent("SET_CHAT_MODE", b);
				DebugLog.sendBroadcast(app,iRTMP);
			}
			// Returning false leaves the event to the button's own touch handling, so its pressed
			// state and click behaviour keep working.
			return false;
		}

	}

	public void toggleZoom() {
		DebugLog.newBuilder(":- (void)SET_ZOON:APP._Model.APP.ORIENT_STAT:").append(app.roomManager.getRoom(roomIndex).orientStat).toString();

		Intent ii;
		Bundle b;
		// zoomState 0 becomes 1 and gets the collapse icon; any other value becomes 0 and gets the
		// expand icon.
		if (app.roomManager.getRoom(roomIndex).zoomState == 0) {
			Drawable restore_image = ContextCompat.getDrawable(getContext(),
					R.drawable.v_size_collapse);
			restore_image.setBounds(0, 0, (int) (24f * APP.density),
					(int) (24f * APP.density));
			zoomButton.setCompoundDrawables(restore_image, null, null, null);

			app.roomManager.getRoom(roomIndex).zoomState = 1;

			b = new Bundle();
			b.putInt("CHATNU", roomIndex);
			b.putString("STAT", "");
			b.putString("ERR", "");
			ii = new Intent("SET_CHAT_MODE");
			ii.putExtras(b);

		} else {
			Drawable toMax_image = ContextCompat.getDrawable(getContext(),
					R.drawable.v_size_expand);
			toMax_image.setBounds(0, 0, (int) (24f * APP.density),
					(int) (24f * APP.density));
			zoomButton.setCompoundDrawables(toMax_image, null, null, null);
			app.roomManager.getRoom(roomIndex).zoomState = 0;

			b = new Bundle();
			b.putInt("CHATNU", roomIndex);
			b.putString("STAT", "");
			b.putString("ERR", "");
			ii = new Intent("SET_CHAT_MODE");
			ii.putExtras(b);

		}

		// Both branches build the same extras: the intent carries the room index but not the new
		// zoomState.
		DebugLog.sendBroadcast(app,ii);

	}

	@SuppressLint("ClickableViewAccessibility")
	public class RootClickListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			final int action = e.getAction();
			if (action == MotionEvent.ACTION_DOWN) {

			} else if (action == MotionEvent.ACTION_UP) {

				Bundle b = new Bundle();
				b.putInt("CHATNU", roomIndex);
				b.putString("STAT", "0");
				b.putString("ERR", "");

				Intent iRTMP = DebugLog.newIntent("ROOT_CLICK", b);
				DebugLog.sendBroadcast(app,iRTMP);

			}
			// Returning true claims the gesture from ACTION_DOWN on, so ACTION_UP reaches this
			// listener and the view's own touch handling is skipped.
			return true;
		}

	}

}
