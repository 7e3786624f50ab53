/*
 * The same viewer shown with a blue layout, which onCreate picks up through getLayoutId.
 */
package com.ralsadex.mhs.phone.ui;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * OnlineWebViewer 之蓝色主题
 * 
 */
public class OnlineWebViewerBlue extends OnlineWebViewer {
	@Override
	protected int getLayoutId() {
		return R.layout.act_online_web_viewer_blue;
	}
}
