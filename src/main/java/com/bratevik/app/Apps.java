/*
 * Process-wide registry mapping each app type to one App instance, obtained lazily through inst().
 * add creates the instance for a type, get and remove look it up by type, and AppType converts
 * between enum constants and their wire numbers, with APP_INVALID as the fallback.
 */
package com.bratevik.app;

import java.util.EnumMap;
import java.util.EnumSet;

// 单例
public class Apps {
    /**
     * The event handler only handles these types, and create builds instances for exactly these
     * two.
     */
    public static EnumSet<AppType> SUPPORT = EnumSet.of(AppType.APP_FLOWER, AppType.APP_JOB);
    private EnumMap<AppType, App> mApps;
    private static Apps sInst;

    private Apps() {
        mApps = new EnumMap<>(AppType.class);
    }

    private App create(AppType eType) {
        App app = null;
        switch (eType) {
            case APP_FLOWER:
                app = new Flower();
                break;
            case APP_JOB:
                app = new AppJob();
                break;
            // Any other type yields null, and add still stores that null under the type, since
            // EnumMap accepts null values.
            default:
                // INVALID

                break;
        }
        return app;
    }

    public static synchronized Apps inst() {
        if (sInst == null)
            sInst = new Apps();
        return sInst;
    }

    public Apps clear() {
        mApps.clear();
        return this;
    }

    public App get(AppType type) {
        return mApps.get(type);
    }

    public App remove(AppType type) {
        return mApps.remove(type);
    }

    public Apps add(AppType type) {
        mApps.put(type, create(type));
        return this;
    }

    public static class Flower implements App {
        public boolean mAllow;
        public int mFlowerCnt; // 花朵数量
        public long mNextFlowerTime;
        public long mFlowerGrowTime; // 花开时间
        public int mMaxCnt; // 花朵上限

        @Override
        public AppType type() {
            return AppType.APP_FLOWER;
        }
    }

    public static class AppJob implements App {

        @Override
        public AppType type() {
            return AppType.APP_JOB;
        }
    }

    public interface App {
        AppType type();
    }

    public enum Change {
        REMOVE, MIC_FLOWER_COUNT_CHANGED, FLOWER_CONFIG_CHANGED, MY_FLOWER_COUNT_CHANGED, ADD,
        CARD_PUSH,
    }

    public enum AppType {
        APP_INVALID(0), APP_FLOWER(1), APP_CARD(2), APP_COMBO(3), APP_EDUCATION(4),
        APP_VIDEO(6),
        APP_JOB(50014);

        public int value;
        AppType(int value) {
            this.value = value;
        }

        /**
         * A null constant maps to 0, the value of APP_INVALID.
         */
        public static int getNumber(AppType e) {
            return e == null ? APP_INVALID.value : e.value;
        }

        /**
         * Linear search over the constants; an unmatched number such as 5 returns APP_INVALID
         * rather than throwing, unlike the inherited valueOf(String).
         */
        public static AppType valueOf(int value) {
            for (AppType val : values()) {
                if (val.value == value) {
                    return val;
                }
            }
            return APP_INVALID;
        }
    }
 }
