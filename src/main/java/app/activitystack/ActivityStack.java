/*
 * Keeps a process-wide stack of open Activities, each recorded by push and dropped by remove. The
 * bottom entry is treated as the root. resumeRoot finishes everything above the root and then
 * calls the root's onRestore with the given Bundle. remove and resumeRoot lock on the stack, but
 * push and clear do not.
 */
package app.activitystack;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Stack;

/**
 * 记录已打开的 Activity；resumeRoot 时关闭栈底以外的全部 Activity，并通知栈底的 Activity。
 */
public class ActivityStack {

    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static ActivityStack instance;

    /**
     * Entries are kept in push order, so index 0 is the root and the top is the newest Activity.
     */
    private Stack<StackEntry> stack = new Stack<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
        stack.clear();
    }

    public void clear() {
        stack.clear();
    }

    public void push(Activity activity) {
        stack.push(new StackEntry(activity));
    }

    public class StackEntry {
        public Activity activity;
        public RestoreListener listener;

        public StackEntry(Activity activity) {
            String className = activity.getClass().getName();
            this.activity = activity;
            // The cast means every pushed Activity must implement RestoreListener; any other
            // Activity throws ClassCastException here and is not pushed.
            this.listener=(RestoreListener) activity;
        }
    }

    /**
     * Removes the entry of the given Activity, searching from the top, and never the bottom one:
     * with 0 or 1 entries nothing changes.
     */
    public void remove(Activity activity) {
        synchronized (stack) {
            int size = stack.size();
            for (int i = size - 1; i > 0; i--) {
                if (stack.get(i).activity == activity) {
                    stack.remove(i);
                    break;
                }
            }
        }
    }


    public void resumeRoot(Bundle bundle) {
        boolean isFinish=false;
        synchronized (stack) {
            int size = stack.size();
            // Pops and finishes until one entry is left: with 3 entries, the top two are finished
            // and size ends at 1.
            while (size > 1) {
               isFinish=true;
               stack.pop().activity.finish();
               --size;
            }
            // The root is notified only if something was finished, so with 0 or 1 entries no
            // onRestore call is made.
            if(isFinish){
               stack.peek().listener.onRestore(bundle);
            }
        }
        Log.e("FIRELOG", "gofirst :" + stack.size());
    }


    public interface RestoreListener {
        void onRestore(Bundle bundle);
    }
}
