package com.qq.e.ads.cfg;

/**
 * Stand-in for the Tencent ad SDK, which can't be had here: it answers every ad request with "no ad".
 */
public class VideoOption {
    private final int autoPlayPolicy;

    VideoOption(int autoPlayPolicy) {
        this.autoPlayPolicy = autoPlayPolicy;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static class Builder {
        private int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(autoPlayPolicy);
        }
    }
}
