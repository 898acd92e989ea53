/*
 * Gift animation view that inflates its own layout and holds the user-name and gift-name text
 * views; the session fields and senderText are public state with no setters here.
 */
package app.chat.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * 禮物動畫元件
 */
public class GiftMovieView extends AbsoluteLayout_V1 
{
	public String	sessionKey ;
	public String	sessionName ;
	public String	sessionTag ;
	public long		sessionId ;
	
	public String senderText = "" ;
	
	public TextView giftNameView = null ; // 禮物名稱
	public TextView userNameView = null ; // 使用者名稱
	
	public GiftMovieView( Context context )
	{
		super( context ) ;
		
		APP app = (APP) APP.instance;
		
		// Inflate first: the findViewById lookups below only find views once this layout is
		// attached.
		ViewGroup.inflate( this.getContext(), R.layout.chat_movie_gift_movie, this) ;
		
		userNameView = (TextView) this.findViewById(R.id.tv_gift_uname) ;
		giftNameView = (TextView) this.findViewById(R.id.tv_gift_gname) ;			
	}
}
