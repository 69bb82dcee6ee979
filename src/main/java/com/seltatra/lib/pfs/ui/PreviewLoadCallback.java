/*
 * Once the request succeeds, lists the files beside the chosen file into the preview pager and
 * opens that file's page. A failed request or an unlistable folder closes the preview activity
 * instead.
 */
package com.seltatra.lib.pfs.ui;

import com.seltatra.lib.pfs.OnSafResultListener;
import com.seltatra.lib.pfs.file.PrivateFile;

import java.util.Collections;
import java.util.List;

class PreviewLoadCallback implements OnSafResultListener {
    final PreviewActivity activity;
    final PrivateFile file;
    PreviewLoadCallback(PreviewActivity activity, PrivateFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onFailure() {
        activity.finish();
    }

    @Override
    public void onSuccess() {
        List<PrivateFile> files = file.getParentFile().listFiles();
        if (files == null) {
            activity.finish();
            return;
        }

        // The sortType extra holds a SortType ordinal; absent means 0, NONE, which keeps the
        // listing order.
        SortType sortType = SortType.values()[activity.getIntent().getIntExtra("sortType", 0)];

        if (sortType == SortType.MODIFIED_TIME_DESC) {
            Collections.sort(files, PrivateFile.byLastModifiedDesc);
        }

        // A file missing from the list gives -1, which clampIndex turns into page 0.
        int initIndex = files.indexOf(file);
        activity.pagerAdapter.setFiles(files);
        activity.pagerAdapter.notifyDataSetChanged();
        activity.setCurrentPage(activity.pagerAdapter.clampIndex(initIndex));
        activity.refreshCurrentItem();
    }
}
