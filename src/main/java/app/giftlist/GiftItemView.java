/*
 * Shows one gift as a pressable cell in a gift grid. The constructor inflates the layout, builds a
 * grey pressed/normal background and styles the photo, title and count views.
 * GiftListAdapter.getView fills the public fields (uid, code, muchCount, chatNumber and so on) and
 * sizes the cell. When a touch is released, the listener writes the gift code and count into the
 * chat found by chatNumber, then broadcasts an intent carrying the item's fields.
 */
package app.giftlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import app.chat.ui.ChatOverlayView;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftItemView extends AbsoluteLayout_V1
{
	public GiftItemView(final Context ctx){ super(ctx);

		app = (APP)APP.instance; ViewGroup.inflate(this.getContext(), R.layout.u_play_gift_show_list, this);

		// The pressed state is added first because StateListDrawable uses the first state that
		// matches; the empty normal set matches every state, so it has to come last.
		final int[] selectedState = new int[]{android.R.attr.state_pressed};
		final int[] normalState   = new int[]{};

		final GradientDrawable normalDrawable = new GradientDrawable();
		normalDrawable.setColor(0xFFE7E9ED);

		final GradientDrawable selectedDrawable = DebugLog.solidDrawable(0xFFD8D8D8);

		final StateListDrawable bgDrawable = new StateListDrawable();
		bgDrawable.addState(selectedState, selectedDrawable);
		bgDrawable.addState(normalState  , normalDrawable  );

		this.setClipChildren(true);
		// The listener returns true for every event, so it drives the pressed look itself through
		// setPressed.
		this.setOnTouchListener(new ItemTouchListener());
		this.setBackgroundDrawable(bgDrawable);

		// These 100x100 params are only a starting size: GiftListAdapter.getView replaces them
		// whenever they differ from itemWidth by 68dp.
		this.setLayoutParams(new AbsListView.LayoutParams(100, 100));

		photo = (ImageView)findViewById(R.id.PHOTO_OBJ); photo.setScaleType(ImageView.ScaleType.FIT_CENTER); photo.setAdjustViewBounds(true);

		title = (TextView)findViewById(R.id.TITLE_OBJ);

		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f); title.setGravity(Gravity.CENTER); title.setMaxLines(1); title.setTextColor(0xFF1A1A1A);

		much = (TextView)findViewById(R.id.MUCH_OBJ);

		much.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f); much.setGravity(Gravity.CENTER); much.setMaxLines(1); much.setTextColor(0xFF808080);
	}

	public APP app = null;

	public int itemWidth = 0;

	public String uid;
	public String code;

	public String photoUrl;
	public String titleText;
	public String memo;

	public ImageView photo = null;		public int muchCount;

	public TextView title = null;
	public TextView much  = null;

	/**
	 * Stays -1 until the adapter assigns it; on release it picks which chat receives the gift code
	 * and count.
	 */
	public int chatNumber = -1; //// FOR WHICH CHAT-NUMBER.

	public boolean selected = false;

	private class ItemTouchListener implements View.OnTouchListener
	{
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(final View view, final MotionEvent event){

			// Only DOWN, CANCEL and UP are handled; a MOVE leaves the pressed state as it is.
			switch(event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					 setPressed(true); break;

				case MotionEvent.ACTION_CANCEL:

					 setPressed(false); break;

				case MotionEvent.ACTION_UP:

					 setPressed(false);

					 //// REMEMBER THE PICKED GIFT FOR THIS CHAT, THEN BROADCAST THE CLICK.
					 final ChatOverlayView chat = app.chatManager.getChat(chatNumber);
					 // The code and count are stored on the chat before the broadcast; the MUCH
					 // extra below is then read back from that same chat, so it always matches
					 // what was stored.
					 chat.giftCode = code;
					 app.chatManager.getChat(chatNumber).giftMuch = Integer.valueOf(muchCount);

					 // The extras copy the fields the adapter set on this view, with ERR always
					 // empty and CHATNU naming the target chat.
					 final Bundle bundle = DebugLog.bundle("STAT", "U_PLAY_GIFT_SHOW_LIST_CLICK");
					 bundle.putInt("CHATNU", chatNumber);
					 bundle.putString("ERR", "");
					 bundle.putString("ID", uid);
					 bundle.putString("MUCH", "" + app.chatManager.getChat(chatNumber).giftMuch);
					 bundle.putString("CODE", code);
					 bundle.putString("TITLE", titleText);
					 bundle.putString("MEMO", memo);
					 bundle.putString("PHOTO", photoUrl);

					 final Intent intent = new Intent("U_PLAY_GIFT_SHOW_LIST_CLICK");
					 intent.putExtras(bundle);
					 DebugLog.broadcast(app, intent);
					 break;
			}

			// Consuming every event means no regular click callback reaches this view; the gift
			// pick happens only on ACTION_UP above.
			return (true);
		}	/////////// public boolean onTouch(final View view, final MotionEvent event) {
	} 	//// item_touch_listener.

	@Override public boolean performClick(){ return (super.performClick());	} //// PERFORMCLICK ()

}/// class GiftItemView extends AbsoluteLayout_V1 {
