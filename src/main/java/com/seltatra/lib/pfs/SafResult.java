/*
 * Outcomes a grant request reports; callbacks treat any value other than SUCCESS as failure.
 */
package com.seltatra.lib.pfs;

public enum SafResult {
    SUCCESS,
    NO_PERMISSION,
    DENY_MIGRATE_ROOT,
    OTHER_ERROR
}
