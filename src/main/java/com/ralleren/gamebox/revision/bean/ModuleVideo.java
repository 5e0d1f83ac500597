/*
 * Holds one video module entry: the module id, a title, the video URL, a list of thumbnail URLs,
 * an animation type number and the GameDetail the video belongs to, all through plain getters and
 * setters.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class ModuleVideo {
    /**
     * Kept as a raw int that defaults to 0 when never set; this class gives its values no meaning.
     */
    private int animationType;
    private GameDetail game;
    private String moduleId;
    private String title;
    private List<String> videoThumbnails;
    private String videoUrl;

    public int getAnimationType() {
        return animationType;
    }

    public GameDetail getGame() {
        return game;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getVideoThumbnails() {
        return videoThumbnails;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setGame(GameDetail game) {
        this.game = game;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoThumbnails(List<String> videoThumbnails) {
        this.videoThumbnails = videoThumbnails;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
