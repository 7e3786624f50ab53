/*
 * Adapts an ApiClient.ResultCallback to a PairCallback, passing status as the key and message as
 * the value; a null listener drops the result.
 */
package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.ralsadex.mhs.android.tools.ApiClient;

final class StatusCallbackForwarder implements ApiClient.ResultCallback
{
	private final PairCallback listener;
	
	StatusCallbackForwarder(PairCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResult(String status, String message) {
		if(listener != null)
			listener.onPairReceived(status, message);
	}
}
