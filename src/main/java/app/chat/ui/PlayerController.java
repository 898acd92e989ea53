package app.chat.ui;

import tv.solvolor.J1._PLAY.U_PLAY_TOP_VIDEO4;

/**
 * The video layout resizer as U_PLAY_TOP_VIDEO4 creates it: it sets app and viewPlay, then calls
 * resize with the layout's box.
 */
public class PlayerController extends VideoLayoutResizer {

	/**
	 * The play layout this controller sizes. resize hands it to playLayout, the name the
	 * resizer's own methods read.
	 */
	public U_PLAY_TOP_VIDEO4 viewPlay = null;

	@Override
	public void resize(int x, int y, int width, int height) {
		playLayout = viewPlay;
		super.resize(x, y, width, height);
	}
}
