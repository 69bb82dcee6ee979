package core.lib.media.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the process's player controllers and opens the player screen.
 */
public final class PlayerManager {
    /**
     * Controllers stay referenced for the life of the process; nothing here removes them.
     */
    private static final List<AbstractPlayerController> controllers = new ArrayList<>();

    private PlayerManager() {
    }

    public static void register(AbstractPlayerController controller) {
        controllers.add(controller);
    }

    /**
     * The player screen grows out of the shared view's bounds.
     */
    public static void startPlayerActivity(Activity activity, Intent intent, View sharedView) {
        // The animation starts at the view's top-left corner, at its full width and height.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(sharedView, 0, 0,
                sharedView.getWidth(), sharedView.getHeight());
        activity.startActivity(intent, options.toBundle());
    }
}
