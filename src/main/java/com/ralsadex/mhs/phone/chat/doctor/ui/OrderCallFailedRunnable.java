package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.chat.R;

/**
 * reloads the order, releases the video and shows the call failed state
 *
 */
class OrderCallFailedRunnable implements Runnable{
    final ChatVideoInChating owner;

    OrderCallFailedRunnable(ChatVideoInChating owner2){
        owner = owner2;
    }

    @Override
    public void run() {
        // Reloads the order, releases the video, then shows the start state with the call-failed
        // message, in that order.
        owner.loadOrderDetail(owner.appointment.orderId);
        owner.releaseVideo();
        owner.showStartState(R.string.clinic_voip_order_call_failed);
    }


}
