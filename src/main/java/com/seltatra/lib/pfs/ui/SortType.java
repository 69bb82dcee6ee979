/*
 * Preview page order; its ordinal travels in the intent's sortType extra.
 */
package com.seltatra.lib.pfs.ui;

public enum SortType {
    NONE,
    MODIFIED_TIME_DESC,
}
