/*
 * Holds one album's media files in a SortedList ordered by the given comparator and keyed by file
 * name, and keeps running counts of images and of audio/video files. add, addAll and remove change
 * the counts only when the list size actually changes, and they set or detach each file's link to
 * this list.
 */
package app.album;

import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;

import app.common.collection.NameExtractor;
import app.common.collection.SortedList;
import app.util.common.file.FileCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class MediaFileList 
{
    private static final NameExtractor	nameExtractor = new NameExtractor() {

		@Override
		public String getName(Object object) {
			return ((MediaFile)object).getName();
		}};
    
	private final FolderItem	album;
	private final SortedList	sortedFiles;
	private int imageCount = 0;
	private int videoCount = 0;
	
	public MediaFileList(FolderItem album, Comparator comparator)
	{
		this.album = album;
		sortedFiles = new SortedList(nameExtractor, comparator, MediaFile.class);
	}
	
	public void add(MediaFile mediaFile)
	{
		synchronized (this) 
		{
			mediaFile.setAlbum(this);
			// Comparing the size before and after the add shows whether the list accepted the
			// file, so a file it does not add is not counted.
			int before = sortedFiles.size();
			sortedFiles.add(mediaFile);
			int after = sortedFiles.size();
			
			if(after > before)
				countByType(mediaFile);
		}
	}
	
	public void addAll(Collection collection)
	{
		synchronized (this) 
		{
			int count = sortedFiles.size();
			for (Iterator iterator = collection.iterator(); iterator.hasNext();)
			{
				MediaFile mediaFile = (MediaFile) iterator.next();
				mediaFile.setAlbum(this);
				sortedFiles.add(mediaFile);
				
				// count tracks the expected size. Starting from 3, a file that grows the list to 4
				// is counted and count becomes 4; a file that leaves the size at 4 is skipped.
				if(sortedFiles.size() > count) {
					countByType(mediaFile);
					count ++;
				}
			}
		}
	}
	
	public FolderItem getAlbum() {
		return album;
	}
	
	public ArrayList<MediaFile> getFiles() {
		return sortedFiles.getAll();
	}
	
	public int getImageCount() {
		return imageCount;
	}

	public int getSize() {
		return sortedFiles.size();
	}
	
	public MediaFile getFile(int i) {
		return (MediaFile) sortedFiles.get(i);
	}
	
	public int getVideoCount() {
		return videoCount;
	}
	
	public void	remove(MediaFile mediaFile)
	{
		synchronized (this) 
		{
			int before = sortedFiles.size();
			sortedFiles.remove(mediaFile);
			int after = sortedFiles.size();
			
			if(after < before) 
			{
		    	FileCategory type = mediaFile.getType();
		    	if(type == FileCategory.IMAGE) {
		    		imageCount --;
		    	} else if(type == FileCategory.VIDEO || type == FileCategory.AUDIO){
		    		videoCount --;
		    	}	
			}
			
			// The file is detached whenever it has an album, even if it was not in this list.
			if(mediaFile.getAlbum() != null)
				mediaFile.detachAlbum(this);	
		}
	}
	
	private void countByType(MediaFile mediaFile) {
    	FileCategory type = mediaFile.getType();
    	if(type == FileCategory.IMAGE) {
    		imageCount ++;
    	} else if(type == FileCategory.VIDEO || type == FileCategory.AUDIO){
    		videoCount ++;
    	}
	}
	
}
