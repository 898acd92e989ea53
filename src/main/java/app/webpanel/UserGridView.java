/*
 * Shows a grid of user tiles through ViewerAdapter, whose items list holds one HashMap per user
 * keyed by "AID", "CAM", "MIC", "NU" and similar strings. setSize gives the grid its size inside a
 * ViewPager and works out the column count and cell size. addOrUpdateUser inserts an entry, or
 * updates and moves it, so the list stays ordered by CAM, then MIC, then NU, then numeric AID, all
 * descending. removeUser drops an entry by AID, and each change calls notifyDataSetChanged to
 * redraw. The view starts invisible, and show fades it in and hides the loading bar after 100 ms.
 */
package app.webpanel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.HashMap;

import tv.solvolor.J1.APP;

import app.model.Model;

public class UserGridView extends GridView {
	public ViewerAdapter adapter = null;
	public ProgressBar loadingBar = null;
	public APP app = null;
	
	public int viewWidth = -1;
	public int viewHeight = -1;
	/**
	 * Largest column width in unscaled units; setSize keeps adding columns until each one is no
	 * wider than this times APP.scale.
	 */
	public int minColumnWidthDp = 180;
	public int columnWidth = 0;
	public int columnCount = 0;
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public UserGridView(Context context) {
		super(context);
		this.app = (APP) APP.instance;
		this.adapter = new ViewerAdapter(getContext());
		
		// setSize casts back to ViewPager.LayoutParams, so this type must remain in place.
		this.setLayoutParams(new ViewPager.LayoutParams());
		
		// Init & cofigure adapter		
		adapter = new ViewerAdapter(getContext());
		this.setAdapter(adapter);
		
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(true);
		this.setAlwaysDrawnWithCacheEnabled(true);
		this.setScrollingCacheEnabled(true);
		this.setSmoothScrollbarEnabled(true);
		this.setClipChildren(true);
		this.setSelector(new ColorDrawable(0));
		
		this.setPadding((int) (5 * APP.scale), (int) (5 * APP.scale), 0, (int) (5 * APP.scale));
		this.setVerticalSpacing((int) (4 * APP.scale));
		
		if (loadingBar == null) {
			loadingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
			loadingBar.setIndeterminate(true);
			loadingBar.setVisibility(View.VISIBLE);
		}
		this.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Display user grid view
	 */
	public void show() {
		// Runs only from INVISIBLE, so calling show on a grid that is already showing does not
		// restart the fade.
		if (this.getVisibility() == View.INVISIBLE) {
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(100);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					clearAnimation();
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {
					// Visibility switches at the start of the fade, so the 0-to-1 alpha ramp is
					// what the user sees.
					setVisibility(View.VISIBLE);
				}
			});
			this.startAnimation(animation);
	        Runnable timer = new Runnable() {
	            public void run() {
	            	loadingBar.setVisibility(View.INVISIBLE);
	            	loadingBar.setIndeterminateDrawable(null);
	            }
	        };
	        loadingBar.postDelayed(timer, 100);
	        adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Change view layout parameters and grid columns
	 * @param w
	 * @param h
	 */
	public void setSize(int w, int h) {
		this.viewWidth = w;
		this.viewHeight = h;
	
		// Set availble size & position
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) this.getLayoutParams();
        params.width = this.viewWidth;
        params.height = this.viewHeight;
        this.setLayoutParams(params);
        // Set grid column numbers & size
        this.columnCount = 2;
        // Starts at two columns and never goes below two, however narrow the view is; 10 units and
        // 4 units per gap between columns are taken off before dividing.
        this.columnWidth = (int) ((this.viewWidth - (10 * APP.scale) - ((this.columnCount - 1) * (4 * APP.scale))) / this.columnCount);
        // Example: APP.scale 2 and width 1080 give (1080-20-8)/2 = 526, which is above 360; three
        // columns give (1080-20-16)/3 = 348, so the loop stops at three columns 348 pixels wide.
        while (this.columnWidth > Math.floor(this.minColumnWidthDp * APP.scale)) {
	        this.columnCount++;
	        this.columnWidth = (int) ((this.viewWidth - (10 * APP.scale) - ((this.columnCount - 1) * (4 * APP.scale))) / this.columnCount);
        }
        b.a.a.a.a_2.a("COLUMN_COUNT:").append(this.columnCount).append(":COLUMN_W:").append(this.columnWidth).toString();
        this.setColumnWidth(this.columnWidth);
        this.setNumColumns(this.columnCount);
        this.adapter.cellWidth = this.columnWidth;
        // Cells are their width plus 25 units tall; in the example above that is 348 + 50 = 398
        // pixels.
        this.adapter.cellHeight = this.adapter.cellWidth + (int) (25 * APP.scale);
        adapter.notifyDataSetChanged();
	}

	
	/**
	 * Remove viewer by AID
	 * @param aId
	 */
	public void removeUser(String aId) {
		if (aId == null) return;
		
		boolean found = false;
		int index = 0;
		// AIDs are compared ignoring case, and only the first match is removed; an unknown AID
		// changes nothing and does not redraw.
		while (index < adapter.items.size() && !found) {
			if (((String) adapter.items.get(index).get("AID")).equalsIgnoreCase(aId)) {
				found = true;
				break;
			}
			index++;
		}
		if (found) {
			adapter.items.remove(index);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Display or modify user status
	 * @param STAT
	 * @param UP5
	 * @param AID
	 * @param UID
	 * @param NAME
	 * @param SEX
	 * @param PHOTO_PROFILE
	 * @param TITLE
	 * @param MEMO
	 * @param PHOTO
	 * @param ONLINE
	 * @param NU
	 * @param CAM
	 * @param MIC
	 */
	public void addOrUpdateUser(
			int STAT,
			String UP5,
			String AID,
			String UID,
			String NAME,
			String SEX,
			String PHOTO_PROFILE,
			String TITLE,
			String MEMO,
			String PHOTO,
			int ONLINE,
			int NU,
			int CAM,
			int MIC
	) {
		// Filter null strings
		if (UP5 == null) UP5 = ""; 
		// Without an AID the entry cannot be matched or ordered, so the call is dropped; the other
		// missing strings get defaults, with SEX "0" choosing one default profile image and any
		// other SEX value the other.
		if (AID == null) return; 
		if (UID == null) UID = ""; 
		if (NAME == null) NAME = "";
		if (SEX == null) SEX = "1"; 
		if (PHOTO_PROFILE == null) {
			if (SEX.equalsIgnoreCase("0")) {
				PHOTO_PROFILE = "http://cdn.example/images/viewerF_135.png";
			} else {
				PHOTO_PROFILE = "http://cdn.example/images/viewerM_135.png";
			}
		}
		if (PHOTO == null) PHOTO = "";
		if (TITLE == null) TITLE = "";
		if (MEMO == null) MEMO = "";
		
		// Whether the current room is a low-numbered or reserved one
		boolean pLiveRoom = false;
		if (Model.USER.uid.equalsIgnoreCase("")) {
			pLiveRoom = false;
		} else {
			// Model.USER.uid and AID must be empty or decimal integers, because Integer.valueOf
			// throws NumberFormatException on anything else. When the current uid is not below
			// 1000 and not one of the listed values, AIDs in the same set are filtered out below.
			if (
					Integer.valueOf(Model.USER.uid) < 1000 ||
					Integer.valueOf(Model.USER.uid) == 4900 ||
					Integer.valueOf(Model.USER.uid) == 4919 ||
					Integer.valueOf(Model.USER.uid) == 4920 ||
					Integer.valueOf(Model.USER.uid) == 4921 ||
					Integer.valueOf(Model.USER.uid) == 4922 ||
					Integer.valueOf(Model.USER.uid) == 4923 ||
					Integer.valueOf(Model.USER.uid) == 4924 ||
					Integer.valueOf(Model.USER.uid) == 4925 ||
					Integer.valueOf(Model.USER.uid) == 4926
				) {
				pLiveRoom = true;
			}
		}
		
		// Outside such rooms, skip low-numbered and reserved users
		if (pLiveRoom == false && (
					Integer.valueOf(AID) < 1000 || Integer.valueOf(AID) == 4900 || Integer.valueOf(AID) == 4919 || 
					Integer.valueOf(AID) == 4920 || Integer.valueOf(AID) == 4921 || Integer.valueOf(AID) == 4922 || Integer.valueOf(AID) == 4923 || 
					Integer.valueOf(AID) == 4924 || Integer.valueOf(AID) == 4925 || Integer.valueOf(AID) == 4926 || Integer.valueOf(AID) < 1000
					)) return;
		
		
		// Try to find current entry INDEX
		boolean found = false;
		// preIndex is the entry's current position, or -1 when no entry has this AID.
		int preIndex = 0;
		while (preIndex < adapter.items.size() && !found) {
			if (((String) adapter.items.get(preIndex).get("AID")).equalsIgnoreCase(AID)) {
				found = true;
				break;
			}
			preIndex++;
		}
		if (!found) {
			preIndex = -1;
		}
		
		// Sort by CAM and MIC and NU and AID
		int index = 0;
		// The new entry goes before the first item that ranks below it. The casts unbox, so each
		// == compares values. Example: CAM 1 against items with CAM 2, 1 and 0, where the CAM 1
		// item has a higher MIC, gives newIndex 2.
		int newIndex = -1;
		found = false;
		while (index < adapter.items.size() && !found) {
			if (
					// By CAM (bigger/smaller)
					((Integer) adapter.items.get(index).get("CAM") < CAM) ||
					// By CAM (equal) & MIC (bigger/smaller)
					((Integer) adapter.items.get(index).get("CAM") == CAM && ((Integer) adapter.items.get(index).get("MIC") < MIC ||
					// By MIC (equal) & NU (bigger/smaller)
					(Integer) adapter.items.get(index).get("MIC") == MIC && ((Integer) adapter.items.get(index).get("NU") < NU ||
					// By NU (equal) & AID (bigger/smaller)
					(Integer) adapter.items.get(index).get("NU") == NU &&
					Integer.parseInt((String) adapter.items.get(index).get("AID")) < Integer.parseInt(AID))))
				) {
				found = true;
				newIndex = index;
				break;
			}
			index++;
		}
		
		// Check / Tune values
		if (PHOTO.equalsIgnoreCase("") || PHOTO.isEmpty()) {
			PHOTO = "http://cdn.example/images/group.gif";
		}
		
		// When no item ranks below, the entry goes at the end of the list.
		if (newIndex == -1) {
			newIndex = adapter.items.size();
		}
		if (preIndex == -1) {
			// STEP 1: Add if not exist @ preIndex
			String _log_add_etry = "--------------------------> :ADD:STAT:" + STAT;
	        // New entries store the profile image under "UPHOTO" and use the same keys that the
	        // sorting and removeUser read.
	        HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("STAT", STAT);
	        item.put("UP5", UP5);
	        item.put("AID", AID);
	        item.put("NAME", NAME);
	        item.put("UID", UID);
	        item.put("SEX", SEX);
	        item.put("PHOTO", PHOTO);
	        item.put("UPHOTO", PHOTO_PROFILE);
	        item.put("TITLE", TITLE);
	        item.put("MEMO", MEMO);
	        item.put("ONLINE", ONLINE);
	        item.put("NU", NU);
	        item.put("CAM", CAM);
	        item.put("MIC", MIC);
	        
	        String _log_get_etry = "--------------------------> :A_DATA.get(STAT):" + item.get("STAT");
	        
	        // STEP 2: Add new
			adapter.items.add(newIndex, item);
			adapter.notifyDataSetChanged();
		} else {
			// STEP 3: Modify if exist @ preIndex
            HashMap<String, Object> item = adapter.items.get(preIndex);
			
			// Strings are compared ignoring case, so a change that differs only in letter case
			// keeps the stored value.
			if ((Integer) item.get("STAT") != STAT) {
				item.put("STAT", STAT);
			}
            
            if (!(((String) item.get("UP5")).equalsIgnoreCase(UP5))) {
				item.put("UP5", UP5);
			}
            if (!(((String) item.get("AID")).equalsIgnoreCase(AID))) {
				item.put("AID", AID);
			}
            if (!(((String) item.get("NAME")).equalsIgnoreCase(NAME))) {
				item.put("NAME", NAME);
			}
            if (!(((String) item.get("UID")).equalsIgnoreCase(UID))) {
				item.put("UID", UID);
			}
            if (!(((String) item.get("SEX")).equalsIgnoreCase(SEX))) {
				item.put("SEX", SEX);
			}
            if (!(((String) item.get("PHOTO")).equalsIgnoreCase(PHOTO))) {
				item.put("PHOTO", PHOTO);
			}
            if (!(((String) item.get("UPHOTO")).equalsIgnoreCase(PHOTO_PROFILE))) {
				item.put("UPHOTO", PHOTO_PROFILE);
			}
            if (!(((String) item.get("TITLE")).equalsIgnoreCase(TITLE))) {
				item.put("TITLE", TITLE);
			}
            if (!(((String) item.get("MEMO")).equalsIgnoreCase(MEMO))) {
				item.put("MEMO", MEMO);
			}
            if ((Integer) item.get("ONLINE") != ONLINE) {
				item.put("ONLINE", ONLINE);
			}
            if ((Integer) item.get("NU") != NU) {
				item.put("NU", NU);
			}
            if ((Integer) item.get("CAM") != CAM) {
				item.put("CAM", CAM);
			}
			if ((Integer) item.get("MIC") != MIC) {
				item.put("MIC", MIC);
			}

			
			// The search above still counted the entry's old position, so when it moves forward
			// the target shifts down by one after removal. Example: in [X, Y, Z], moving X from 0
			// to newIndex 2 removes it, then inserts it at 1, giving [Y, X, Z].
			if (preIndex == newIndex) {
				adapter.items.set(newIndex, item);
			} else {
				adapter.items.remove(preIndex);
		    	adapter.notifyDataSetChanged();
		    	
		    	// When newIndex was the end of the list, it can exceed the size after the removal,
		    	// so the entry is appended instead.
		    	if (newIndex > adapter.items.size()) {
		    		int _ssize = adapter.items.size();
		    		adapter.items.add(_ssize, item);
		    	} else {
			    	if (preIndex < newIndex && newIndex != 0) {
			    		adapter.items.add(newIndex - 1, item);
			    	} else {
			    		adapter.items.add(newIndex, item);
			    	}
		    	}
			}
	        adapter.notifyDataSetChanged();
		}
		
	}
}
