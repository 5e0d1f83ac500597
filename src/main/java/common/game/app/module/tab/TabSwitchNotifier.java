package common.game.app.module.tab;

import com.ralleren.gamebox.revision.video.widget.TextureVideoView;

/**
 * Told when the user switches the home page's game-list tab: the video of the tab that is left
 * stops.
 */
public class TabSwitchNotifier {

    public static void notifyTabSwitched() {
        TextureVideoView.resetGlobalState();
    }
}
