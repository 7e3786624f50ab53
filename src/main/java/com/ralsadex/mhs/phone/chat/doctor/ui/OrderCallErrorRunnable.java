package com.ralsadex.mhs.phone.chat.doctor.ui;

/**
 * reloads the order, releases the video and resets the start state
 *
 */
class OrderCallErrorRunnable implements Runnable{
    final ChatVideoInChating owner;

    OrderCallErrorRunnable(ChatVideoInChating owner2){
        owner = owner2;
    }

    @Override
    public void run() {
        // Reads appointment.orderId, so owner.appointment must be set.
        owner.loadOrderDetail(owner.appointment.orderId);
        owner.releaseVideo();
        // -1 goes where the call-failed case passes a message resource.
        owner.showStartState(-1);
    }


}
