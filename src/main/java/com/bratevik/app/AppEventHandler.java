/*
 * Decodes app-add and app-delete payloads, keeps only supported app types, updates the shared Apps
 * registry, and passes the ids that changed on to the context as a new event of the same kind.
 * Join results are decoded by onJoinRes. The context calls these methods from its onEvent
 * dispatch.
 */
package com.bratevik.app;

import com.bratevik.outlet.SessEvent;

import java.util.ArrayList;
import java.util.List;

// app事件处理器
public class AppEventHandler {
    AppContext mAppCtx;

    public AppEventHandler(AppContext appCtx) {
        this.mAppCtx = appCtx;
    }

    void onAppAdd(byte[] data) {
        SessEvent.ETAppAdd event = new SessEvent.ETAppAdd();
        event.unmarshall(data);

        List<Integer> validAppIds = new ArrayList<>();

        // skip unsupported app ids
        for (int i = 0; i < event.mAppIds.length; i++) {
            int id = event.mAppIds[i];

            // Unknown ids map to APP_INVALID, which is not in SUPPORT, so id 2 (APP_CARD) and id
            // 99 are skipped while 1 and 50014 pass.
            if (!Apps.SUPPORT.contains(Apps.AppType.valueOf(id))) {
                continue;
            }

            Apps.AppType type = Apps.AppType.valueOf(id);
            // add replaces any existing entry with a fresh instance, so an id that is already
            // registered is still forwarded; for the supported types create never returns null.
            if (Apps.inst().add(type).get(type) != null) {
                validAppIds.add(id);
            }
        }

        int len = validAppIds.size();

        // No event is sent when nothing survived the filter.
        if (len == 0) {
            return;
        }

        SessEvent.ETAppAdd appEvent = new SessEvent.ETAppAdd();
        appEvent.mAppIds = new int[len];

        int index = 0;
        for (Integer id : validAppIds) {
            appEvent.mAppIds[index++] = id;
        }

        mAppCtx.sendEvent(appEvent);
    }

    /**
     * Follows onAppAdd for deletion events: the same support filter, the ids whose registry entry
     * it removes are forwarded, and the same early return when the list is empty.
     */
    void onAppDel(byte[] data) {
        SessEvent.ETAppDel event = new SessEvent.ETAppDel();
        event.unmarshall(data);

        List<Integer> validAppIds = new ArrayList<>();

        // skip unsupported app ids
        for (int i = 0; i < event.mAppIds.length; i++) {
            int id = event.mAppIds[i];

            if (!Apps.SUPPORT.contains(Apps.AppType.valueOf(id))) {
                continue;
            }

            Apps.AppType type = Apps.AppType.valueOf(id);
            // remove returns null for a type that was not registered, so deleting an absent app
            // forwards nothing.
            if (Apps.inst().remove(type) != null) {
                validAppIds.add(id);
            }
        }

        int len = validAppIds.size();

        if (len == 0) {
            return;
        }

        SessEvent.ETAppDel appEvent = new SessEvent.ETAppDel();
        appEvent.mAppIds = new int[len];

        int index = 0;
        for (Integer id : validAppIds) {
            appEvent.mAppIds[index++] = id;
        }

        mAppCtx.sendEvent(appEvent);
    }

    // 加入结果
    public void onJoinRes(byte[] data) {
        SessEvent.ETSessJoinRes evt = new SessEvent.ETSessJoinRes();
        evt.unmarshall(data);
    }

}
