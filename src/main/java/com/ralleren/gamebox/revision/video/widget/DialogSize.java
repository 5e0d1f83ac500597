package com.ralleren.gamebox.revision.video.widget;

/**
 * A width and a height in pixels.
 */
public class DialogSize {
    private final int width;
    private final int height;

    public DialogSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
