package com.ralsadex.mhs.phone.chat.doctor.ui;

/**
 * reloads the order, releases the video and resets the start state
 *
 */
class OrderCallRetryRunnable implements Runnable{
    final ChatVideoInChating owner;

    OrderCallRetryRunnable(ChatVideoInChating owner2) {
        owner = owner2;
    }

    @Override
    public void run() {
        // Same steps as the error case; owner.appointment must be set.
        owner.loadOrderDetail(owner.appointment.orderId);
        owner.releaseVideo();
        // -1 goes where the call-failed case passes a message resource.
        owner.showStartState(-1);
    }


}
