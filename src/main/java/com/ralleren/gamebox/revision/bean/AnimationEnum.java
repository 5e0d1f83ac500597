/*
 * Two animation kinds with int ids and a lookup by id.
 */
package com.ralleren.gamebox.revision.bean;

public enum AnimationEnum {

    Animation_Circle(0),
    Animation_Gradient(1);

    private final int id;

    AnimationEnum(int id) {
        this.id = id;
    }

    /**
     * Unknown ids fall back to Animation_Circle: find(1) gives Animation_Gradient, while find(9)
     * gives Animation_Circle.
     */
    public static AnimationEnum find(int id) {
        for (AnimationEnum tab : values()) {
            if (tab.getId() == id) {
                return tab;
            }
        }
        return Animation_Circle;
    }

    public int getId() {
        return id;
    }
}
