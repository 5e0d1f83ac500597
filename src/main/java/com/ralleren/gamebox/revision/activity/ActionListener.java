/*
 * A no-argument callback shaped like Action, with its own lock object, distinct from Action's.
 */
package com.ralleren.gamebox.revision.activity;

public interface ActionListener {
    Object LOCK = new Object();

    void execute();
}
