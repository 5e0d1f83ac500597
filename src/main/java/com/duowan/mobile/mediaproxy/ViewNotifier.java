/*
 * Turns reports about a video view's playback into a stream of state events delivered on a
 * dedicated thread. Callers report activity through notifyViewToggle and notifyViewEnd, which
 * drive a small state machine (0 start, 1 end, 2 pause, 3 resume) and put events into a queue
 * bounded at 10. A timer task moves the state to pause when no toggle has arrived for over 2
 * seconds. A dispatch thread drains the queue, sends every event with the stream ids to the media
 * interface, then to a weakly held listener. startNotifier must run before events are consumed,
 * and stopNotifier queues a -1 event that ends the dispatch thread.
 */
package com.duowan.mobile.mediaproxy;

import android.util.Log;

import com.duowan.mobile.utils.Logger;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.IProtoMgr;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ViewNotifier {
	static class ViewNotifyEvent {
		/*
		 * -2=NOFRAME 0=START 1=END 2=PAUSE 3=RESUME
		 */
		ViewNotifyEvent(int type, long duration, long data) {
			eventType = type;
			elapsed = duration;
			channelData = data;
		}

		int eventType;
		long elapsed;
		long channelData;
		int reason;
	}

	public interface ViewListener {
		void onViewStart(long firstFrameTs);

		void onViewResume(long gap);

		void onViewPause(long gap);

		void onViewEnd();

		void onNoFrame(int reason);
	}

	private class IdleCheckTask extends TimerTask {
		public void run() {
			long now = System.currentTimeMillis();

			synchronized (ViewNotifier.this) {
			// The task runs every second but pauses only after more than 2000 ms without a toggle,
			// and only from start or resume, so an ended or already paused view is left alone.
			if (now - lastEventTime > 2 * 1000) { // 一秒一检查,检查最后帧时间
				if (state == 3 || state == 0) {
					state = 2;
					try {
						// A full queue drops the PAUSE event instead of blocking the timer thread,
						// though the state has already become pause.
						if(eventQueue.remainingCapacity()>0){
							eventQueue.put(new ViewNotifyEvent(state, System.currentTimeMillis() - lastEventTime, ChannelSession.nowMillis()));
						}
					} catch (Exception e) {
						Logger.warn(this, "[call] [videoPlay] Failed to put START ViewNotifyEvent %s", e);
					}
				}
			}
			}
		}
	}

	private class EventDispatchTask implements Runnable {

		public void run() {
			while (true) {
				try {
					// Blocks until an event arrives, so the thread sleeps while nothing happens.
					ViewNotifyEvent event = eventQueue.take();
					Logger.debug(this, "[videoPlay] videoview notify eventType %d", event.eventType);
					IMediaVideo viewMgr = IProtoMgr.instance().getMedia();
					// Every event, including the -1 exit event, reaches the media interface before
					// the listener, and -1 then ends the loop.
					viewMgr.onViewPlayEventNotify(userGroupId, streamId, event.eventType, event.channelData);
					if (event.eventType == -1) {
						Logger.info(this, "[videoPlay] view notify exit");
						break;
					}
					if (listener == null) {
						Logger.info(this, "[videoPlay] view notify no event listner");
					} else {
						ViewListener deleg = listener.get();
						if (deleg != null) {
							switch (event.eventType) {
							case 0:
								Logger.info(this, "[videoPlay] view notify START");
								deleg.onViewStart(event.channelData);
								break;
							case 1:
								Logger.info(this, "[videoPlay] view notify END");
								deleg.onViewEnd();
								break;
							case 2:
								Logger.debug(this, "[videoPlay] view notify PAUSE %d", event.elapsed);
								deleg.onViewPause(event.elapsed);
								break;
							case 3:
								Logger.debug(this, "[videoPlay] view notify RESUME %d", event.elapsed);
								deleg.onViewResume(event.elapsed);
								break;
							// NOFRAME falls through to default, which only breaks.
							case -2:
								Logger.info(this, "[videoPlay] view notify NOFRAME");
								deleg.onNoFrame(event.reason);
							default:
								break;
							}
						}
					}
				} catch (Exception e) {
					// Any failure is logged and the loop continues, so one bad delivery does not
					// stop the thread.
					Log.e("YVideoView", "[call] Failed to take ViewNotifyEvent", e);
				}
			}
		}

	}

	/**
	 * Held weakly so the notifier does not keep the listener alive; once it is collected, events
	 * still reach the media interface but no callback runs.
	 */
	WeakReference<ViewListener> listener = null;

	int state = 1; // 0:start 1:end 2:pause 3:resume

	long lastEventTime = System.currentTimeMillis();

	/**
	 * Capacity 10; every put in this class first checks remaining room, except the exit event.
	 */
	BlockingQueue<ViewNotifyEvent> eventQueue = new LinkedBlockingQueue<ViewNotifyEvent>(10);
	Timer timer;
	Thread dispatchThread;
	EventDispatchTask dispatchTask;

	public synchronized void notifyViewToggle() {
		// Only pause or end can toggle; with a full queue the state stays unchanged and nothing is
		// queued.
		if ((state == 2 /* pause */|| state == 1/* end */) && eventQueue.remainingCapacity() > 0) // 从pause到resume或新启动
		{
			// 2 (pause) -> 3 (resume), 1 (end) -> 0 (start)
			state ^= 1;
			try {
				if(eventQueue.remainingCapacity()>0){
					eventQueue.put(new ViewNotifyEvent(state, System.currentTimeMillis() - lastEventTime, ChannelSession.nowMillis()));
				}
			} catch (Exception e) {
				Logger.warn(this, "[call] Failed to put START ViewNotifyEvent %s", e);
			}
		}

		// Refreshed on every call, even without a state change, which keeps the idle check from
		// pausing while toggles keep coming.
		lastEventTime = System.currentTimeMillis();

	}

	// 异常结束和真正结束
	public void notifyViewEnd(boolean success) {
		// The state becomes end in both cases, so the next toggle yields start; only success
		// queues an END event.
		state = 1;
		if (success)
			try {
				if(eventQueue.remainingCapacity()>0){
					eventQueue.put(new ViewNotifyEvent(state, System.currentTimeMillis() - lastEventTime, ChannelSession.nowMillis()));
				}
			} catch (Exception e) {
				Logger.warn(this, "[call] Failed to put END ViewNotifyEvent %s", e);
			}
	}

	public void startNotifier() {
		try {
			timer = new Timer();
			long idleTime = 1000;
			// First idle check after 10 ms, then one every 1000 ms.
			timer.schedule(new IdleCheckTask(), 10, idleTime);

			dispatchTask = new EventDispatchTask();
			// Runs the dispatch loop on a thread named PlayNotify with a requested stack of 256
			// KB.
			dispatchThread = new Thread(null, dispatchTask, "PlayNotify",256 * 1024);
			dispatchThread.start();
		}catch(Exception e) {
			Logger.error(this, "[call] failed to init notifier");
		}
		
	}

	public void stopNotifier() {
		try{
		    // Clearing drops pending events and frees room for the exit event queued below.
		    eventQueue.clear();
			timer.cancel();
			eventQueue.put(new ViewNotifyEvent(-1, System.currentTimeMillis() - lastEventTime, ChannelSession.nowMillis()));
		}catch(Exception e) {
			Logger.logException(this,e);
		}
	}

	public void setListener(ViewListener l) {
		listener = new WeakReference<ViewListener>(l);
	}

	/**
	 * Both ids are passed to the media interface with each dispatched event.
	 */
	public void setStreamInfo(long stream, long userGroup) {
		streamId = stream;
		userGroupId = userGroup;
	}

	long streamId;
	long userGroupId;

}
