/*
 * Shows the files of one vault folder in a zoomable ViewPager, with the page's name as title.
 * Loading continues through a SafRequester callback after access is requested, and exports ask for
 * the export space through the same requester. Item actions from the pages toggle the bars or
 * start VideoPlayActivity. Permission and activity results go to the requester, which completes
 * its pending requests.
 */
package com.seltatra.lib.pfs.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.seltatra.commons.ui.item.listener.ItemActionListener;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.SafRequester;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.player.FloatingPlayerDock;
import com.seltatra.lib.pfs.ui.pager.preview.PreviewItemView;
import com.seltatra.lib.pfs.ui.pager.preview.PreviewPagerAdapter;

/**
 * Swipe pager over the folder of one vault file, opened at that file. Extras: "file" (the
 * PrivateFile) and "sortType" (SortType ordinal). A tap toggles the bars, play opens the player
 * (docked here when left), export copies the shown file to the export space.
 */
public class PreviewActivity extends AppCompatActivity implements ItemActionListener {
    /**
     * Home folder of the default export space; it is set once in onCreate.
     */
    PrivateFile exportDir;
    PreviewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private View bottomBar;
    /**
     * Flipped by each tap action, keeping the toolbar and bottom bar in step.
     */
    private boolean barsVisible = true;
    private SafRequester safRequester;
    private FloatingPlayerDock dock;

    public static Intent createIntent(Context context, PrivateFile file, SortType sortType) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("file", file);
        // Stored as an int, so readers must map it back through SortType's ordinals.
        intent.putExtra("sortType", sortType.ordinal());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivateFile file = getIntent().getParcelableExtra("file");
        // Finishing before any setup leaves dock and the requester null; onResume checks dock for
        // this case.
        if (file == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_preview);
        toolbar = findViewById(R.id.preview_toolbar);
        bottomBar = findViewById(R.id.preview_bottom_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.preview_btn_export).setOnClickListener(v -> exportCurrent());

        pagerAdapter = new PreviewPagerAdapter(this);
        // Every page zooms, whatever the file type.
        pagerAdapter.setAllZoomable(true);
        viewPager = findViewById(R.id.preview_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PreviewPageListener(this));

        dock = new FloatingPlayerDock(this);
        dock.showDock();

        exportDir = PrivateFileFactory.getRoot(PrivateFileSystem.getDefault());
        // One requester covers both the file's own vault and the export space.
        safRequester = new SafRequester(file.getFileSystem(), PrivateFileSystem.getDefault());
        // The pager starts empty; requestPrivate gets a PreviewLoadCallback for the file, and
        // loading continues through it once the access request is settled.
        safRequester.requestPrivate(this, new PreviewLoadCallback(this, file));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when onCreate finished early for a missing file.
        if (dock != null) {
            dock.refreshDock();
        }
    }

    void setCurrentPage(int index) {
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(index, false);
    }

    void refreshCurrentItem() {
        ExchangeFile file = pagerAdapter.getFile(viewPager.getCurrentItem());
        // No file at the position leaves the title as it was.
        if (file != null) {
            setTitle(file.getName());
        }
    }

    void onPageChanged(int position) {
        refreshCurrentItem();
    }

    private void exportCurrent() {
        ExchangeFile file = pagerAdapter.getFile(viewPager.getCurrentItem());
        if (file != null) {
            // Going through requestExport asks for access to the export space before the copy.
            safRequester.requestExport(this, new ExportCallback(this, file, this));
        }
    }

    private void setBarsVisible(boolean visible) {
        barsVisible = visible;
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 3 (tap) toggles the bars; 10 (play) opens the player, landscape when the page's thumbnail
     * is wider than tall, else portrait, or -1 before the thumbnail has loaded.
     */
    @Override
    public void onItemAction(int position, ExchangeFile file, int action, Object[] args) {
        if (action == 3) {
            setBarsVisible(!barsVisible);
        } else if (action == 10) {
            PreviewItemView page = pagerAdapter.getView(position);
            ImageView image = page == null ? null : page.getImageView();
            Drawable d = image == null ? null : image.getDrawable();
            // Example: a 1920x1080 thumbnail gives landscape; a square one gives portrait because
            // width must be strictly greater.
            int orientation = d == null ? -1 : d.getIntrinsicWidth() > d.getIntrinsicHeight()
                    ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            // Opens the player for the file with the chosen orientation, -1 when it is unknown.
            startActivity(VideoPlayActivity.createIntent(this, file, orientation, true));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the pager.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requester gets every activity result, including tree picks, so its pending requests
        // can complete.
        safRequester.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to the requester too, since legacy grants come back here.
        safRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
