/*
 * Relays display vsync frame callbacks to registered listeners from one dedicated looper thread
 * created by the shared singleton. The thread builds its handler, Choreographer and listener list,
 * then releases the caller that is waiting in start. Register and unregister requests are posted
 * as messages, so the listener list and the scheduling flag are only changed on that thread. While
 * at least one listener remains, doFrame calls every listener and then posts itself for the next
 * frame.
 */
package com.duowan.mobile.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;

import com.duowan.mobile.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VsyncRelay implements Runnable, Choreographer.FrameCallback {

	public interface VsyncNotifier {
		void onVsyncArrived(long frameTimeNanos);
	}

	/**
	 * Live count of relay threads: run increments it on entry and decrements it on exit, and it is
	 * only used in the log line.
	 */
	static int instances = 0;

	private static VsyncRelay instance = null;

	private List<VsyncNotifier> notifiers;
	private Thread thread;
	private VsyncHandler handler;
	private Choreographer choreographer;

	/**
	 * Set once the relay thread has its handler and Choreographer; register and unregister
	 * silently drop requests while it is false.
	 */
	private AtomicBoolean ready = new AtomicBoolean(false);

	private final Object startLock = new Object();
	private final Object stopLock = new Object();

	/**
	 * Touched only on the relay thread, so it needs no lock; it keeps doFrame reposting itself
	 * until the last listener is removed.
	 */
	private boolean frameScheduled = false;

	/**
	 * The first call creates the relay and blocks for up to 500 ms in start, so the returned
	 * instance may still be not ready.
	 */
	public static synchronized VsyncRelay getInstance() {
		if (instance == null) {
			instance = new VsyncRelay();
			instance.start();
		}
		return instance;
	}

	private static class VsyncHandler extends Handler {
		private WeakReference<VsyncRelay> relay;
		public VsyncHandler(VsyncRelay relay) {
			this.relay = new WeakReference<VsyncRelay>(relay);
		}

		@Override
		public void handleMessage(final Message msg) {
			// Quit is handled before the weak reference is read, so the looper can stop even after
			// the relay is gone.
			if (MSG_QUIT == msg.what) {
				Looper looper = Looper.myLooper();
				if (looper != null) {
					looper.quit();
					removeCallbacksAndMessages(null);
				}
				return;
			}
			VsyncRelay vsyncRelay = relay.get();
			if (vsyncRelay == null) {
				Logger.warn("VsyncRelay",
						"VsyncHandler.handleMessage: vsyncRelay is null");
				return;
			}
			switch (msg.what) {
				case MSG_REGISTER: {
					VsyncNotifier notifier = (VsyncNotifier) msg.obj;
					vsyncRelay.addNotifier(notifier);
					break;
				}
				case MSG_UNREGISTER: {
					VsyncNotifier notifier = (VsyncNotifier) msg.obj;
					vsyncRelay.removeNotifier(notifier);
					break;
				}
				default:
					break;
			}
		}
	}

	private static final int MSG_REGISTER = 1;
	private static final int MSG_UNREGISTER = 2;
	private static final int MSG_QUIT = 0;

	/**
	 * Removing first keeps each listener in the list at most once; registering a listener again
	 * moves it to the end of the call order.
	 */
	private void addNotifier(VsyncNotifier notifier) {
		notifiers.remove(notifier);
		notifiers.add(notifier);
		scheduleFrame();
	}

	private void removeNotifier(VsyncNotifier notifier) {
		notifiers.remove(notifier);
		if (notifiers.isEmpty()) {
			unscheduleFrame();
		}
	}

	private void scheduleFrame() {
		if (!frameScheduled) {
			frameScheduled = true;
			choreographer.postFrameCallback(this);
		}
	}

	private void unscheduleFrame() {
		if (frameScheduled) {
			frameScheduled = false;
			choreographer.removeFrameCallback(this);
		}
	}

	public void register(VsyncNotifier notifier) {
		if (ready.get()) {
			Logger.i(this, "[Decoder]RegisterVsyncNotifier.....");
			handler.sendMessage(handler.obtainMessage(MSG_REGISTER, notifier));
		} else {
			Logger.i(this, "[Decoder]RegisterVsyncNotifier..... not ready");
		}
	}

	/**
	 * The lock is held across thread.start, and run needs the same lock to notify, so the signal
	 * cannot be lost before wait begins; after 500 ms start returns anyway.
	 */
	public void start() {
		Logger.i("VsyncRelay", "VsyncRelay Start");
		thread = new Thread(this);
		thread.setName("VsyncRelay");
		synchronized (startLock) {
			try {
				thread.start();
				startLock.wait(500);
			} catch (Throwable t) {
				Logger.error("VsyncRelay", t.getMessage());
			}
		}
	}

	/**
	 * Frame callbacks fire only once, so the callback is posted again for each frame; one failing
	 * listener is logged and the rest still run.
	 */
	@Override
	public void doFrame(final long frameTimeNanos) {
		if (notifiers != null) {
			for (VsyncNotifier notifier : notifiers) {
				try {
					notifier.onVsyncArrived(frameTimeNanos);
				} catch (Throwable t) {
					Logger.error("VsyncRelay", "VsyncNotifier.OnVsyncArrived " + t.getMessage());
				}
			}
		}
		if (frameScheduled) {
			choreographer.postFrameCallback(this);
		}
	}

	public void unregister(VsyncNotifier notifier) {
		if (ready.get()) {
			handler.sendMessage(handler.obtainMessage(MSG_UNREGISTER, notifier));
		}
	}

	@Override
	public void run() {
		instances++;
		Logger.i("VsyncRelay", "VsyncRelayThread START"
				+ ", instances " + instances);
		try {
			// The looper must be prepared first, because Choreographer.getInstance binds to the
			// calling thread's looper and so delivers frames on this thread.
			Looper.prepare();
			handler = new VsyncHandler(this);
			choreographer = Choreographer.getInstance();
			notifiers = new LinkedList<VsyncNotifier>();
			ready.set(true);
			synchronized (startLock) {
				startLock.notifyAll();
			}
			Looper.loop();
			// These steps run only after the looper quits, so pending frames are cancelled and the
			// list is dropped on the same thread that used it.
			ready.set(false);
			unscheduleFrame();
			notifiers.clear();
			notifiers = null;
		} catch (Throwable t) {
			Logger.error("VsyncRelay", "VsyncRelayThread "
					+ t.getMessage());
			t.printStackTrace();
		} finally {
			synchronized (stopLock) {
				stopLock.notifyAll();
			}
		}
		Logger.i("VsyncRelay", "VsyncRelayThread END");
		instances--;
	}
}
