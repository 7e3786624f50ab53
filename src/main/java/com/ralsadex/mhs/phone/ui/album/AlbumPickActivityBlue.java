/*
 * Same picker with its own layout; after the parent colours the bottom bar, it paints it again
 * with the skin's title_bar_bg colour, falling back to the blue colour.
 */
package com.ralsadex.mhs.phone.ui.album;

import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.utilities.R;

public class AlbumPickActivityBlue extends AlbumPickActivity {
	

	@Override
	protected int getLayoutId() {		
		return R.layout.activity_album_pick_blue;
	}
	
	@Override
	public void refreshModule() {
		super.refreshModule();
		commitLayout.setBackgroundColor(SkinManager.getSkinColor(this, "title_bar_bg", getResources().getColor(R.color.title_bar_bg_blue)));
	}

}
