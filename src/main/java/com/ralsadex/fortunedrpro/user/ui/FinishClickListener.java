/*
 * Finishes the activity that hosts AboutFragment when clicked, so the fragment must still be
 * attached for getActivity to return it.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

/**
 * 关闭当前页面
 */
class FinishClickListener implements View.OnClickListener
{
	final AboutFragment fragment;
	
	FinishClickListener( AboutFragment fragment )
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick( View v )
	{
		fragment.getActivity().finish();
	}
}
