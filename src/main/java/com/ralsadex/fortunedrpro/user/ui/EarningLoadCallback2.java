/*
 * Delivers the balance result to the earnings page: the progress dialog closes first, then data is
 * shown for status 200 with a non-null result.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.BalanceCallback;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.BalanceInfo;
import com.ralsadex.mhs.android.tools.ErrorUtils;

class EarningLoadCallback2 implements BalanceCallback {
	final EarningFragment2 fragment;

	EarningLoadCallback2(EarningFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer tag, BalanceInfo result) {
		fragment.dismissProgressDialog();
		if ( tag == 200 ) {
            if ( result != null ) {
            	fragment.showEarnings( result ); //（获取数据成功）
            } else {
            	fragment.showToast( "服务器错误" );
            	fragment.resetEarnings();
            }
		} else {
			// Any other status goes to ErrorUtils with its numeric code, and the page is reset to
			// zeros, as in the null-result case.
			ErrorUtils.showError( fragment.mContext, tag.intValue() );
			fragment.resetEarnings();
		}
	}
}
