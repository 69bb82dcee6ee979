/*
 * Lists a folder's entries in a RecyclerView, with a fixed parent row on top and letter sections
 * for fast scrolling. setContent stores the entries and the folder, rebuilds the section tables
 * and refreshes the view. Every adapter position is the entry index plus one, because position 0
 * is the parent row. Clicks go through PrivateFileClickListener with the row's file, and selection
 * marks come from the SelectionChecker.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFile;

import app.privatespace.VaultManager;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter implements SectionIndexer {

    /**
     * Entries as PrivateFile, shown in the order given; nothing is sorted here.
     */
    private List items;
    private PrivateFile currentFolder;
    /**
     * Kept parallel with sectionStarts: sectionStarts.get(k) is the index in items where
     * sectionTitles.get(k) begins.
     */
    private List sectionTitles = new ArrayList();
    private List sectionStarts = new ArrayList();
    private Context context;
    /**
     * Asked for each file row whether to show the selected or unselected mark.
     */
    SelectionChecker selector;
    /** Gets the clicked row's file; row 0 passes the current folder, meaning "go to the parent". */
    public OnFileClickListener listener;

    public interface OnFileClickListener {
        void onFileClick(PrivateFile file, int position);
    }

    public FolderAdapter(Context context, SelectionChecker selector) {
        this.context = context;
        this.selector = selector;
    }

    public void setContent(List items, PrivateFile currentFolder) {
        this.items = items;
        this.currentFolder = currentFolder;
        sectionTitles.clear();
        sectionStarts.clear();
        // A title is added for each run of equal first letters, not for each distinct letter, so
        // unsorted items can repeat a title. For example, apple, Banana, _x, bob give A at 0, B at
        // 1, # at 2, B at 3.
        String preTitle = "";
        for (int i = 0; i < items.size(); i++) {
            PrivateFile f = (PrivateFile) items.get(i);
            String firstLetter = f.getName().toUpperCase();
            // codePointAt(0) throws on an empty name, so every entry needs at least one character;
            // using a code point keeps a surrogate pair as one letter.
            int firstCode = firstLetter.codePointAt(0);
            boolean isEnglishLetter =
                    (firstCode >= 'a' && firstCode <= 'z') || (firstCode >= 'A' && firstCode <= 'Z');
            firstLetter = new String(Character.toChars(firstCode));
            // Anything outside A to Z after upper-casing, such as digits or accented letters, goes
            // under #.
            if (!isEnglishLetter) {
                firstLetter = "#";
            }
            if (!firstLetter.equals(preTitle)) {
                sectionTitles.add(firstLetter);
                sectionStarts.add(i);
                preTitle = firstLetter;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The parent row is always present, so an unset list still yields one row.
        if (items == null) {
            return 1;
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section 0 scrolls to the very top, parent row included; other sections add 1 to skip
        // that row, e.g. a section starting at entry 4 maps to position 5.
        if (sectionIndex == 0) {
            return 0;
        }
        return (Integer) sectionStarts.get(sectionIndex) + 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always 0, so every scroll position reports the first section.
        return 0;
    }

    @Override
    public Object[] getSections() {
        if (sectionTitles == null) {
            return new String[0];
        }
        String[] arr = new String[sectionTitles.size()];
        return sectionTitles.toArray(arr);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder vh = (FolderViewHolder) holder;
        // item stays the current folder for row 0, so clicking the parent row passes that folder
        // to the click listener.
        PrivateFile item = this.currentFolder;
        if (getItemViewType(position) == 1) {
            VaultManager.loadThumbnail(R.mipmap.gallery_empty_folder, false).into(vh.coverImage);
            vh.nameText.setText(R.string.parent);
            // INVISIBLE, so the arrow keeps its space.
            vh.nextIcon.setVisibility(View.INVISIBLE);
            vh.durationText.setVisibility(View.GONE);
        } else {
            // Entry rows are shifted by the parent row, so position 3 shows items.get(2).
            item = (PrivateFile) this.items.get(position - 1);
            // Duration is hidden first on every bind because holders are reused, and is shown
            // again only for audio or video.
            vh.durationText.setVisibility(View.GONE);
            if (item.isDirectory()) {
                VaultManager.loadThumbnail(R.mipmap.gallery_empty_folder, false).into(vh.coverImage);
                vh.nameText.setText(item.getName());
                VaultManager.loadThumbnail(R.mipmap.detail_more, false).into(vh.nextIcon);
            } else {
                if (VaultManager.isAudioVideo(item.getType())) {
                    vh.durationText.setVisibility(View.VISIBLE);
                }

                RequestOptions options = new RequestOptions();
                options.centerCrop();
                PrivateFileSystem.load(item).applyOptions(options)
                        .into(vh.coverImage);
                vh.nameText.setText(item.getName());
                if (selector.isFileSelected(item)) {
                    VaultManager.loadThumbnail(R.mipmap.ic_selected, false).into(vh.nextIcon);
                } else {
                    VaultManager.loadThumbnail(R.mipmap.ic_not_selected, false)
                            .into(vh.nextIcon);
                }
            }
        }
        vh.statText.setVisibility(View.GONE);
        vh.itemView.setClickable(true);
        // The position passed on is the adapter position, parent row included, not the index into
        // items.
        vh.itemView.setOnClickListener(new PrivateFileClickListener(this, item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view =
                inflater.inflate(R.layout.layout_host_internal_storage_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the parent row and 2 every entry; onCreateViewHolder inflates the same
        // layout for both.
        if (position == 0) {
            return 1;
        }
        return 2;
    }

}
