package app.commons.util.permission;

/**
 * Outcome of a {@link PermissionGroup} request.
 */
public interface PermissionCallback {

    /**
     * Gets the full arrays for the request, including the optional permissions that were refused.
     */
    void onPermissionDenied(int requestCode, PermissionGroup request, String[] permissions, int[] grantResults);

    /** The request was interrupted and came back with no results. */
    void onRequestCancelled(int requestCode, PermissionGroup request);

    void onPermissionGranted(int requestCode, PermissionGroup request);
}
