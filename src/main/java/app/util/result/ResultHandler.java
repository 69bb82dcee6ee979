package app.util.result;

import android.content.Intent;

/**
 * Receives the activity and permission results that the hosting activity forwards.
 */
public interface ResultHandler {

    /**
     * Same arguments as Activity.onActivityResult; data may be null, for example when the user
     * cancels.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * grantResults matches permissions by index, as in Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
