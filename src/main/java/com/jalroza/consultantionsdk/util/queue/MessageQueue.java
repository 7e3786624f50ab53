/*
 * Singleton queue drained by a pool of worker threads that start as soon as it is built. Each
 * worker waits on the shared list, takes the head, sleeps 200 ms, then hands the message to the
 * listener on its own thread. With five workers, listener calls may overlap and finish out of
 * enqueue order.
 */
package com.jalroza.consultantionsdk.util.queue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MessageQueue {

	private List<Message2> queue;
	/**
	 * Static, yet overwritten by the constructor; shutdown relies on it to walk the workers array.
	 */
	private static int poolSize = 5;
	private QueueWorker[] workers;
	private static MessageQueue instance = null;
	
	public MessageListener listener;
	

	private MessageQueue(int size) {
		queue = Collections.synchronizedList(new LinkedList<Message2>());
		poolSize = size;
		workers = new QueueWorker[poolSize];
		for (int i = 0; i < poolSize; i++) {
			// Each QueueWorker calls start() in its own constructor, so the threads already run
			// before getInstance returns.
			workers[i] = new QueueWorker(i);
		}
	}

	private MessageQueue() {
		this(5);
	}

	public static synchronized MessageQueue getInstance() {
		if (instance == null) {
			instance = new MessageQueue();
		}
		return instance;
	}

	public void enqueue(Message2 message) {
		synchronized (queue) {
			if (message != null) {
				queue.add(message);
				// Wakes every waiting worker, but only one removes the message; the rest find the
				// list empty and wait again.
				queue.notifyAll();
			}
		}
	}
	
	public void enqueueAll(Message2[] messages) {
		synchronized (queue) {
			for(Message2 message : messages) {
				if (message != null) {
					queue.add(message);
					queue.notifyAll();
				}
			}
		}
	}

	/**
	 * stopWorker only clears a flag: an idle worker exits within one 20 ms wait, but a worker in
	 * its 200 ms sleep still delivers its message.
	 */
	public void shutdown() {
		for (int i = 0; i < poolSize; i++) {
			workers[i].stopWorker();
			workers[i] = null;
		}
		synchronized (queue) {
			queue.clear();
		}
	}
	
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}
	
	public interface MessageListener {
		public void onMessage(Message2 message);
	}

	private class QueueWorker extends Thread {
		private boolean running = true;

		public QueueWorker(int id) {
			start();
		}

		public void stopWorker() {
			running = false;
		}

		public void run() {
			while (running) {
				Message2 e = null;
				synchronized (queue) {
					while (running && queue.isEmpty()) {
						try {
							// The timed wait makes workers recheck running at least every 20 ms,
							// even if no notify ever comes.
							queue.wait(20);
						} catch (InterruptedException ignored) {
							ignored.printStackTrace();
						}
					}
					if (running)
						e = queue.remove(0);
				}
				if (e != null) {
					if (e.getCode() > 0) {
					}
					try {
						// delay after processing a message
						Thread.sleep(200);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					
					if(listener != null) listener.onMessage(e);
				}
					
			}
		}
	}
}
