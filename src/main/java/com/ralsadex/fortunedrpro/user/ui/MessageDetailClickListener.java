/*
 * Handles the back, confirm and cancel buttons of a push-message detail screen, records the choice
 * in PushMessageDb, then finishes the activity. For a consultation-transfer message (type 1),
 * confirm marks the row as sent and asks ConsultationHelper to load the consultation, and
 * TransferResultCallback handles the outcome. Types 4 and 6 are marked done on confirm. Cancel
 * marks only a type-1 row as failed.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;
import com.ralsadex.mhs.phone.db.cache.PushMessageDb;

class MessageDetailClickListener implements View.OnClickListener
{
	final UserCenterMessageDetail detailActivity;
	
	MessageDetailClickListener( UserCenterMessageDetail detailActivity )
	{
		this.detailActivity = detailActivity;
	}
	
	@Override
	public void onClick( View v )
	{
		int tag = v.getId();
		if( tag == R.id.backbtn )
		{// 返回
			detailActivity.finish();
		}
		else if( tag == R.id.vBtnOk )
		{// 确定
			// The row is found by messageId when that id is non-negative, otherwise by consultId
			// through updateStatusByMid. Example: messageId -1 and consultId 42 update the row
			// whose mid is 42. If both ids are negative, no row changes, but the load is still
			// requested.
			if( detailActivity.messageType == PushMessageDb.MESSAGE_TYPE_1 )
			{// 问诊转移
				if( detailActivity.messageId >= 0 )
				{
					detailActivity.messageDb.updateStatusById( detailActivity.messageId, PushMessageDb.STATUS_SENT );
				}
				else if( detailActivity.consultId >= 0 )
				{
					detailActivity.messageDb.updateStatusByMid( detailActivity.consultId, PushMessageDb.STATUS_SENT );
				}
				ConsultationHelper.loadConsultation( detailActivity, detailActivity.consultId, new TransferResultCallback( this ) );
			}
			else if( detailActivity.messageType == PushMessageDb.MESSAGE_TYPE_4 )
			{
				if( detailActivity.messageId >= 0 )
				{
					detailActivity.messageDb.updateStatusById( detailActivity.messageId, PushMessageDb.STATUS_DONE );
				}
			}
			else if( detailActivity.messageType == PushMessageDb.MESSAGE_TYPE_6 )
			{
				if( detailActivity.messageId >= 0 )
				{
					detailActivity.messageDb.updateStatusById( detailActivity.messageId, PushMessageDb.STATUS_DONE );
				}
			}
			// Finish runs right after the load is requested, without waiting for
			// TransferResultCallback. Message types other than 1, 4 and 6 reach it with no
			// database update.
			detailActivity.finish();
		}
		else if( tag == R.id.vBtnCancel )
		{// 取消
			if( detailActivity.messageType == PushMessageDb.MESSAGE_TYPE_1 )
			{// 问诊转移
				if( detailActivity.messageId >= 0 )
				{
					detailActivity.messageDb.updateStatusById( detailActivity.messageId, PushMessageDb.STATUS_FAILED );
				}
			}
			detailActivity.finish();
		}
	}
}
