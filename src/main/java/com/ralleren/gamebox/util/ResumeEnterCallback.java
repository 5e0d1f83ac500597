/*
 * execute resumes a paused H5 entry by calling checkPluginAndEnter with the owner's saved context,
 * game and position, skipping the isParentMode check.
 */
package com.ralleren.gamebox.util;

import com.ralleren.gamebox.revision.activity.ActionListener;

class ResumeEnterCallback implements ActionListener {
    final PluginCheckCallback owner;

    ResumeEnterCallback(PluginCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        GameDetailHelper.checkPluginAndEnter(owner.context, owner.detail, owner.pos, true);
    }
}
