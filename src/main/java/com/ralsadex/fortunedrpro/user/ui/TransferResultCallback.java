/*
 * Receives the outcome of a consultation transfer. A non-null consultation shows a success toast.
 * Null resets the message row to pending, but only by messageId, so nothing is reset when
 * messageId is negative.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.widget.Toast;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;
import com.ralsadex.mhs.phone.db.cache.PushMessageDb;

class TransferResultCallback implements ConsultationHelper.ConsultationCallback
{
	final MessageDetailClickListener listener;
	
	TransferResultCallback( MessageDetailClickListener listener )
	{
		this.listener = listener;
	}
	
	@Override
	public void onConsultationLoaded( ImConsultation result )
	{
		if( result != null )
		{
			// 转移成功
			Toast.makeText( listener.detailActivity, "转移成功", Toast.LENGTH_SHORT ).show();
		}
		else
		{
			if( listener.detailActivity.messageId >= 0 )
			{
				listener.detailActivity.messageDb.updateStatusById( listener.detailActivity.messageId, PushMessageDb.STATUS_PENDING );
			}
		}
	}
}
