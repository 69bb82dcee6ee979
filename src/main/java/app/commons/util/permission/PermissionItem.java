package app.commons.util.permission;

/**
 * One runtime permission of a group; a denied required item fails the whole group.
 */
public class PermissionItem {
    final String permission;
    final int rationale;
    /**
     * When false, the group can succeed even if this permission is refused.
     */
    final boolean required;

    public PermissionItem(String permission, int rationale, boolean required) {
        this.permission = permission;
        this.rationale = rationale;
        this.required = required;
    }
}
