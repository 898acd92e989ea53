/*
 * Builds a full-size white panel with a header (back button, bold centred title, thin divider)
 * above a scroll view whose content layout holds rows of TextView labels and KSYTextureView
 * players. relayout sizes the panel from the app's screen size, orientation and several Model.APP
 * values. It rewrites the panel's own layout params only when its bounds changed, then places the
 * header, the scroll view and each row. hide slides the panel right by its width, and when the
 * slide ends it empties the lists and releases every player. Taps on the panel or the scroll view
 * clear focus and close the soft keyboard.
 */
package app.webpanel;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ksyun.media.player.KSYTextureView;
import com.live.momo520.R;

import java.util.ArrayList;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.model.Model;

public class PlayerOverlay extends AbsoluteLayout_V1 {
	/**
	 * Last value from app.getOrientation(), read in relayout; when it equals
	 * Configuration.ORIENTATION_LANDSCAPE, the app's screen width and height are swapped.
	 */
	public int orientation = 0;
	/**
	 * Panel bounds in pixels as computed by relayout; relayout keeps the old values of these four
	 * fields to decide whether the layout params need rewriting.
	 */
	public int width = 0;
	public int height = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	/**
	 * Zero means closed: hide returns at once on 0, and otherwise sets it back to 0 before it
	 * animates.
	 */
	public int openState = 0;
	public int timeoutMillis = 20000;
	
	public AbsoluteLayout_V1 headerLayout = null;
	public ScrollView scrollView = null;
	public AbsoluteLayout_V1 contentLayout = null;
	public TextView titleView = null;
	public AbsoluteLayout_V1 divider = null;
	
	/**
	 * names, labels and players are cleared together in hide; in relayout, label i and player i
	 * share row i.
	 */
	public ArrayList<String> names = new ArrayList<String>();
	public ArrayList<KSYTextureView> players = new ArrayList<KSYTextureView>();
	public ArrayList<TextView> labels = new ArrayList<TextView>();
	/**
	 * Runnables expected to have been posted on handler; hide removes each one from the handler
	 * and then empties the list.
	 */
	public ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the panel.
	 */
	public Handler handler = null;
	
	public OnClickListener keyboardHideListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Hide keyboard
			View focusedView = app.activity.getCurrentFocus();
			// With nothing focused there is no window token to hand to the input method manager,
			// so nothing is done.
			if (focusedView != null) {
				focusedView.clearFocus();
				InputMethodManager inputMgr = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMgr != null) {
					inputMgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
			}
		}
	};

	public OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The detector only observes events; returning false leaves the ScrollView free to
			// handle the same touch and keep scrolling.
			gestureDetector.onTouchEvent(event);
			return false;
		}
	};
	
	/**
	 * Field initializers run after super(context), so getContext() already returns the panel's
	 * context here.
	 */
	public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Hide keyboard
			View focusedView = app.activity.getCurrentFocus();
			if (focusedView != null) {
				focusedView.clearFocus();
				InputMethodManager inputMgr = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMgr != null) {
					inputMgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
			}
			// Returning false reports the tap as unconsumed; the only effect is hiding the
			// keyboard.
			return false;
		}
	});
	
	public OnClickListener closeListener = new OnClickListener() {
		@Override
	    public void onClick(View v) {
			hide();
		}
	};
	
	public boolean enabled = true;
	public APP app = (APP) APP.instance;
	public Button closeButton;
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public PlayerOverlay(Context context) {
		super(context);
		handler = new Handler();
		// The panel starts hidden and returns to INVISIBLE at the end of the hide animation.
		setVisibility(View.INVISIBLE);
		setBackgroundColor(0xFFFFFFFF);
		setOnClickListener(keyboardHideListener);
		
		
		// Add heder layout
		headerLayout = new AbsoluteLayout_V1(getContext());
		headerLayout.setBackgroundColor(0xFFFFFFFF);
		
		// Add content scroll view
		scrollView = new ScrollView(getContext());
		scrollView.setBackgroundColor(0x00FFFFFF);
		// The scroll view handles taps through the gesture detector, while the panel itself uses
		// keyboardHideListener for clicks.
		scrollView.setOnTouchListener(touchListener);
		contentLayout = new AbsoluteLayout_V1(getContext());
        contentLayout.setBackgroundColor(0x00000000);

		
		// Add to layout
		this.addView(headerLayout);
		this.addView(scrollView);
		scrollView.addView(contentLayout);
		
		
		// Create close button
		GradientDrawable closeStateNormal = new GradientDrawable();
		closeStateNormal.setColor(0x00000000);
				
		GradientDrawable closeStatePressed = b.a.a.a.a_2.a(0x66888888);
				
		StateListDrawable closeDrawable = new StateListDrawable();
		closeDrawable.addState(new int[]{android.R.attr.state_pressed}, closeStatePressed);
		// StateListDrawable uses the first state set that matches, and the empty set matches every
		// state, so this entry must come after the pressed one.
		closeDrawable.addState(new int[]{}, closeStateNormal);
				
		Drawable drawable_s = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back));
		// mutate() gives this drawable its own state, so the tint below does not change other
		// users of the top_back resource.
		drawable_s = drawable_s.mutate();
		// setCompoundDrawables draws the icon at exactly these bounds, so they must be set first;
		// with APP.scale 2 the icon is 48 by 48 pixels.
		int dLen2 = (int)(24 * APP.scale);
		drawable_s.setBounds(0, 0, dLen2, dLen2);
		DrawableCompat.setTint(drawable_s, 0xFF333333);
		
				
		closeButton = new Button(getContext());
		closeButton.setBackground(closeDrawable);
		closeButton.setCompoundDrawables(drawable_s, null, null, null);
		// Left padding of 15.5 units scaled; with APP.scale 2 that is 31 pixels.
		closeButton.setPadding((int)(31 * APP.scale / 2), 0, 0, 0);
		closeButton.setOnClickListener(closeListener);
		
		titleView = new TextView(getContext());
		int selMode = Model.APP.mode;
		titleView.setText("頻寬測試");
		titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleView.setTextColor(0xFF333333);
		titleView.setGravity(Gravity.CENTER);
		
		divider = new AbsoluteLayout_V1(getContext());
		divider.setBackgroundColor(0xFFE5E5E5);
		
		headerLayout.addView(closeButton);
		headerLayout.addView(titleView);
		headerLayout.addView(divider);
	}
	
	/**
	 * Relayout method
	 */
	public void relayout() {
		int barWidth = 0;
		int barHeight = 0;
		
		// Previous bounds, compared after recomputation so that setLayoutParams and the relayout
		// it triggers run only when something changed.
		int _preX = this.offsetX;
		int _preY = this.offsetY;
		int _preW = this.width;
		int _preH = this.height;
		
		this.orientation = app.getOrientation();
		
		// Example: with app.screenWidth 1080, app.screenHeight 1920 and landscape, width becomes
		// 1920 and height 1080 before the Model.APP values are subtracted.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape
			this.width = app.screenHeight;
			this.height = app.screenWidth;
		} else { // Portrait
			this.width = app.screenWidth;
			this.height = app.screenHeight;
		}
		
		// Example: width 1080 with scrollPos 0 and zoomLevel 0 stays 1080; height 1920 with
		// offsetY 600 and offsetX 100 becomes 1220.
		this.width = this.width - Model.APP.scrollPos - Model.APP.zoomLevel;
		this.height = this.height - Model.APP.offsetY - Model.APP.offsetX;
		
		
		// Shift the panel up when the header is taller than the top area
		this.offsetX = 0;
		// Example: bitrate 150 and offsetX 100 give offsetY -50, moving the panel 50 pixels above
		// its parent's top.
		if (Model.APP.bitrate > Model.APP.offsetX) {
			this.offsetY = -Model.APP.bitrate + Model.APP.offsetX;
		} else {
			this.offsetY = 0;
		}
		
		b.a.a.a.a_2.a(":VIEW_STAT:").append(this.openState)
				.append(":_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight)
				.append(":this.W:").append(this.width).append(":this.H:").append(this.height)
				.append(":this.X:").append(this.offsetX).append(":this.Y:").append(this.offsetY)
				.append(":S:").append(APP.scale).append(":this.ZOON:").append(this.orientation)
				.append(":Model.APP.PLAY_H_LAST:").append(Model.APP.offsetY)
				.append(":Model.APP.PLAY_H_RIGHT:").append(Model.APP.scrollPos).toString();
		
		
		boolean refresh = false;
		if (_preW != this.width || _preH != this.height || _preX != this.offsetX || _preY != this.offsetY) {
			refresh = true;
		}
		
		// Set layout params
		if (refresh) {
			// getLayoutParams() only returns AbsoluteLayoutParams once the panel has been added to
			// a parent that supplies them, so relayout must not be called before then.
			AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
			params.x = this.offsetX;
			params.y = this.offsetY;
			params.width = this.width;
			params.height = this.height;
			this.setLayoutParams(params);
		}
		
		// Keeps the child sizes below at 1 pixel or more; the layout params above were already
		// written with the unclamped values.
		if (this.width <= 1) {
			this.width = 1;
		}
		if (this.height <= 1) {
			this.height = 1;
		}
		
		// The header is 45 units tall, and the close button fills its left 55 units.
		app.layoutView(headerLayout,
				0, 0, this.width, (int) (45 * APP.scale));
		
		app.layoutView(closeButton,
				0, 0, (int) (55 * APP.scale), (int) (45 * APP.scale));
		
		// The title starts 55 units in and is 110 units narrower than the panel, so it stays
		// centred; with APP.scale 2 and width 1080 it spans x 110 to 970.
		app.layoutView(titleView,
				(int) (55 * APP.scale), 0, this.width - (int) (55 * 2 * APP.scale), (int) (45 * APP.scale));
		
		// Placed at y 44, so the one-unit divider covers the header's last row of pixels.
		app.layoutView(divider,
				0, (int) (44 * APP.scale), this.width, (int) (1 * APP.scale));
		
		// Set scroll view bounds
		int _titleH = (int) (45 * APP.scale);
		// The scroll view fills everything below the header.
		app.layoutView(scrollView,
				0, _titleH, this.width, this.height - _titleH);


		// Set content minimum height
		int _cellH = _titleH;
		int _cellM = (int) (5 * APP.scale);
		// Nine margins plus one cell per label; with APP.scale 2 and three labels that is 10*9 +
		// 3*90 = 360 pixels.
		int _contentH = _cellM * (3 * 3) + (labels.size() * _cellH);
		contentLayout.setMinimumHeight(_contentH);

		
		// Set labels and players layout
		for(int i = 0; i < labels.size(); i++) {
			// Row i starts at 5 + (45 + 5) * i units; with APP.scale 2, row 1 is at y 110.
			app.layoutView(labels.get(i),
					(int) (15 * APP.scale), (int) (5 * APP.scale) + (_cellH + (int) (5 * APP.scale)) * i, this.width - (int) (15 * 2 * APP.scale), _cellH);
		}
		for(int i = 0; i < players.size(); i++) {
			// Each player sits 200 units from the left, as a square with a side of two cell
			// heights, on the same y as label i.
			barWidth = (int) (200 * APP.scale);
			barHeight = _cellH * 2;
			app.layoutView(players.get(i),
					barWidth, (int) (5 * APP.scale) + (_cellH + (int) (5 * APP.scale)) * i, barHeight, barHeight);
		}
	}
	
	/**
	 * Hide the panel
	 */
	public void hide() {
		// Makes repeated calls harmless, so the slide and the player release happen only once per
		// open.
		if (openState == 0) return;
		openState = 0;
		
		// Closes the keyboard before the slide starts, so it does not stay over the departing
		// panel.
		View focusedView = app.activity.getCurrentFocus();
		if (focusedView != null) {
			focusedView.clearFocus();
			InputMethodManager inputMgr = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMgr != null) {
				inputMgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
		}
		
		// Moves from x 0 to x width, sliding the panel off its right edge.
		Animation leftOut = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, width,
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		leftOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The teardown waits until the 300 ms slide has finished, so the rows stay visible
				// while the panel moves.
				clearAnimation();
				setVisibility(View.INVISIBLE);

			    // The views leave contentLayout before the lists are cleared, because the lists
			    // are the only references used to find them.
			    for(int index = 0; index < labels.size(); index++) {
					contentLayout.removeView(labels.get(index));
			    }
			    for(int index = 0; index < players.size(); index++) {
			    	// Only players that are playing are stopped; every player is reset, released
			    	// and removed from the layout.
			    	if (players.get(index).isPlaying()) {
					    players.get(index).stop();
			    	}
					players.get(index).reset();
					players.get(index).release();
					contentLayout.removeView(players.get(index));
			    }
			    // After this point, relayout computes a content height of nine margins and lays
			    // out no rows.
			    names.clear();
			    labels.clear();
			    players.clear();
			    
			    // Clear all pending tasks
			    for(int i = 0; i < pendingTasks.size(); i++) {
			    	// Cancels any runnable still queued on handler, so none of them runs against
			    	// the players that were just released.
			    	handler.removeCallbacks(pendingTasks.get(i));
			    }
			    pendingTasks.clear();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		leftOut.setDuration(300);
		this.startAnimation(leftOut);
	}

	// The names LOADING (playOverlay) and LoadingReceivers call the overlay by: layout, layout
	// after a keyboard change, and close (back key).
	public void updateLayout() {
		relayout();
	}

	public void adjustLayout() {
		relayout();
	}

	public void close() {
		hide();
	}
}
