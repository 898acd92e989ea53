package tv.solvolor.J1._MOVIE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.chat.view.GiftMovieView;
import app.model.UserEntry;

import com.live.momo520.R;

import java.util.ArrayList;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Hosts up to three stacked gift animation slots inside the inflated MOVIE LinearLayout.
 */
public class CHAT_MOVIE_GIFT extends AbsoluteLayout_V1
{
	public APP app = null;
	public int zoom = 1, w = 0, h = 0;
	public LinearLayout movie_layout;
	public GiftMovieView	first_gift,second_gift,third_gift;
	/**
	 * Per instance, so it holds only this view's slots and lives as long as this view.
	 */
	public ArrayList<GiftMovieView> gift_views = new ArrayList<GiftMovieView>();


	public ArrayList<UserEntry> gift_show_list = new ArrayList<UserEntry>();


	public CHAT_MOVIE_GIFT(Context context) {
		super(context);
		app = (APP) APP.instance;
		initViews();
	}



	public CHAT_MOVIE_GIFT(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (APP) APP.instance;
		initViews();
	}

	public CHAT_MOVIE_GIFT(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		app = (APP) APP.instance;
		initViews();
	}

	public void setType(int t) {

	}

	public void RESIZE(int _TYPE,int _X, int _Y, int _W, int _H, int _ALPHA, int _ACTION)
	{

		String callLog = "public void RESIZE(:_TYPE:" + _TYPE + ",_X" + _X + ",_Y:" + _Y + ",_W:" + _W + ",_H" + _H + ",_ALPHA:" + _ALPHA + ",_ACTION:" + _ACTION + "){";

		//POS
		this.zoom = this.app.getZoom();
		this.w = _W;
		this.h = _H;
		String sizeLog = "W:" + this.w + ":H:" + this.h + ":S:" + APP.density + ":ZOON:" + this.zoom;
		// The cast requires this view to already have AbsoluteLayoutParams from an
		// AbsoluteLayout_V1 parent.
		AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();

		lp.x = _X;
		lp.y = _Y;
		lp.width = this.w;
		lp.height = this.h;
		setLayoutParams(lp);




		// Only the inner layout's position is reset here. Its size stays as inflated.
		lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) movie_layout.getLayoutParams();
		lp.x = 0;
		lp.y = 0;
		movie_layout.setLayoutParams(lp);

	}

	@SuppressLint("ClickableViewAccessibility")
	public void prepareHandler() {
		Handler handler = new Handler();
	}

	@SuppressLint("ClickableViewAccessibility")
	public  void  clearGifts(){


		// The queue is emptied first, so no pending entry refills a slot after it is
		// cleared.
		gift_show_list.clear();

		// Slots are blanked and hidden, not removed, so the same views can be reused for the next
		// gift.
		for(int x = (gift_views.size()-1);x>=0;x--){
			String uidLog = ":GIFT_SHOW_LIST.get(x).UID:"+gift_views.get(x).sessionKey;
			gift_views.get(x).sessionKey="";
			gift_views.get(x).sessionName="";
			gift_views.get(x).sessionTag="";
			gift_views.get(x).senderText="";
			gift_views.get(x).sessionId=0;

			GiftMovieView n=gift_views.get(x);

			n.giftNameView.setText("");
			n.userNameView.setText("");


			n.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Slot order in movie_layout is first, second, then third, top to bottom.
	 */
	public void initViews() {
		inflate(getContext(), R.layout.chat_movie_gift, this);
		this.movie_layout = (LinearLayout) findViewById(R.id.MOVIE);

		first_gift = new GiftMovieView(getContext());
		first_gift.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)); // LayoutParams.WRAP_CONTENT for width and height
		// addView throws if the child already has a parent, so the view is detached first.
		if(first_gift.getParent()!=null && first_gift.getParent() instanceof ViewGroup)
		{
			((ViewGroup)first_gift.getParent()).removeView(first_gift);
		}


		this.movie_layout.addView(first_gift);


		second_gift = new GiftMovieView(getContext());
		second_gift.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)); // LayoutParams.WRAP_CONTENT for width and height
		if(second_gift.getParent()!=null && second_gift.getParent() instanceof ViewGroup)
		{
			((ViewGroup)second_gift.getParent()).removeView(second_gift);
		}


		this.movie_layout.addView(second_gift);

		third_gift = new GiftMovieView(getContext());
		third_gift.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)); // LayoutParams.WRAP_CONTENT for width and height

		if(third_gift.getParent()!=null && third_gift.getParent() instanceof ViewGroup)
		{
			((ViewGroup)third_gift.getParent()).removeView(third_gift);
		}


		this.movie_layout.addView(third_gift);


		// These inserts go to the front of the list, shifting any earlier entries back, so
		// indices 0 to 2 always match this instance's display order.
		gift_views.add(0,first_gift);
		gift_views.add(1,second_gift);
		gift_views.add(2,third_gift);




	}

	/** The room whose gifts this shows, set by U_PLAY.setChatNu. */
	public int chatNu = -1;

	public void setChatNu(int chatNu) {
		this.chatNu = chatNu;
	}

	/** A session starts and stops with every gift slot blanked. */
	public void start() {
		clearGifts();
	}

	public void stop() {
		clearGifts();
		setVisibility(INVISIBLE);
	}

	/**
	 * U_PLAY's GIFT_UPDATE receiver: the gift joins gift_show_list and is shown (sender, gift and
	 * count) in the first free slot for three seconds; a slot that frees up takes the next one.
	 */
	public void show(UserEntry gift) {
		gift_show_list.add(gift);
		showNext();
	}

	public void showNext() {
		for (final GiftMovieView slot : new GiftMovieView[] {first_gift, second_gift, third_gift}) {
			if (gift_show_list.isEmpty()) return;
			if (slot.sessionId != 0) continue;
			UserEntry gift = gift_show_list.remove(0);
			slot.sessionKey = gift.uid;
			slot.sessionName = gift.name;
			slot.sessionTag = gift.title;
			slot.sessionId = System.currentTimeMillis();
			final long shownId = slot.sessionId;
			slot.userNameView.setText(gift.name);
			slot.giftNameView.setText(gift.title + " x" + gift.nu);
			slot.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (slot.sessionId != shownId) return;
					slot.sessionId = 0;
					slot.setVisibility(View.INVISIBLE);
					showNext();
				}
			}, 3000);
		}
	}

	/** RoomLayoutManager's name for RESIZE. */
	public void arrange(int type, int x, int y, int width, int height, int alpha, int action) {
		RESIZE(type, x, y, width, height, alpha, action);
	}
}
