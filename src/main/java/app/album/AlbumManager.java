/*
 * Keeps an in-memory sorted list of the albums stored as subdirectories of a root private
 * directory. reload scans the root, opens each directory as an Album, fills in missing names,
 * counts and covers, picks out the main and trash albums by name and creates either one if it is
 * absent. refresh reloads only when the file system's normalized state key differs from the one
 * recorded at the last load, while resetRoot always reloads. List access synchronizes on this
 * instance, and the main, trash and load-state fields are volatile so they can be read without the
 * lock.
 */
package app.album;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;
import com.seltatra.commons.exception.GaiaRuntimeException;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import app.privatespace.VaultManager;
import app.common.util.NameUtils;

import app.common.collection.SortedList;
import app.util.common.file.FileCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AlbumManager
{
	private final SortedList	sortedAlbums;
	
	private volatile Album		mainAlbum;
	private volatile Album		trashAlbum;
	private	volatile boolean	loaded;
	
	private	volatile	PrivateFile	rootFile;
	/**
	 * Normalized state key captured after the last completed reload, compared with currentKey to
	 * decide whether to rescan.
	 */
	private	volatile	String		lastKey;
	
	public AlbumManager(PrivateFile root) 
	{
		rootFile = root;
		// main album sorts first, trash last, the rest by title
		sortedAlbums = new SortedList(item -> ((FolderItem) item).getId(), (Comparator<Album>) (first, second) -> {
			if (!isMainAlbum(first) && !isTrashAlbum(second)) {
				if (!isMainAlbum(second) && !isTrashAlbum(first)) {
					return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
				}
				return 1;
			}
			return -1;
		}, Album.class);
	}
	
	/**
	 * With encodeTitle the directory name is the normalized title, but the stored album name stays
	 * the raw title.
	 */
	public Album createAlbum(String title, boolean encodeTitle) throws IOException
	{
		String dirName = title;
		if(encodeTitle)
			dirName = NameUtils.normalize(title);
		
		PrivateFileSystem fileSystem = rootFile.getFileSystem();
		PrivateFile file = PrivateFileFactory.create(fileSystem, rootFile.getPath(), dirName);
		synchronized (this) 
		{
			file.dispose();
	    	file.setTemporary(false);
	    	file.mkdirs();
	    	
	    	Album album = Album.open(file);
	    	album.setName(title);
	    	album.save();
	    	
	    	sortedAlbums.add(album);
	    	
	    	return album;
		}
	}
	public Album getAlbumByKey(String key) 
	{
		synchronized (this)
		{
			return (Album) sortedAlbums.getByKey(key);
		}
	}
	/**
	 * Exact, case-sensitive match on the stored name; returns the first hit in sort order, or
	 * null.
	 */
	public Album findAlbumByName(String name) 
	{
		synchronized (this)
		{
			Iterator iterator = sortedAlbums.getAll().iterator();
			while (iterator.hasNext())
			{
				Album album = (Album) iterator.next();
				if (album.getName().equals(name))
					return album;
			}
			return null;
		}
	}
	public Album getAlbumAt(int i) {
		synchronized (this)
		{
			return (Album) sortedAlbums.get(i);
		}
	}
	public int getAlbumCount() {
		synchronized (this)
		{
			return sortedAlbums.size();
		}
	}
	
	public Album getMainAlbum() {
		return mainAlbum;
	}

	public Album getTrashAlbum()
	{
		return trashAlbum;
	}
	
	public ArrayList getAlbums()
	{
		synchronized (this) 
		{
			return sortedAlbums.getAll();
		}
	}
	/**
	 * Null when the file system reports no state key, which makes every refresh reload.
	 */
	private String currentKey() 
	{
		String key = rootFile.getFileSystem().getStateKey();
		return key == null ? null : NameUtils.normalize(key);
	}
	
	public boolean isMainAlbum(Album album)
	{
		if(album == null || mainAlbum == null)
			return false;
		
		return album.getId().equals(mainAlbum.getId());
	}
	
	public boolean isTrashAlbum(Album album)
	{
		if(album == null || trashAlbum == null)
			return false;
		
		return album.getId().equals(trashAlbum.getId());
	}

	/**
	 * The unlocked check avoids the lock when nothing changed; reload repeats it inside the lock,
	 * so a caller that waited while another thread reloaded does not scan again.
	 */
	public void refresh() 
	{	
		if(loaded)
		{
			String key = currentKey();
			if(key != null && key.equals(lastKey))
				return;
		}
		synchronized (this) 
		{
			reload(false);
		}
	}
	
	private void reload(boolean forced)
	{
		// skip when already loaded for the same file-system state
		if(!forced && loaded)
		{
			String key = currentKey();
			if(key != null && key.equals(lastKey))
				return;
		}

		sortedAlbums.clear();
		mainAlbum = null;
		trashAlbum = null;
		
		List files = rootFile.listFiles();
		LinkedList albums = new LinkedList();
		if(files != null)
		{
			for (Iterator iterator = files.iterator(); iterator.hasNext();)
			{
				PrivateFile pFile = (PrivateFile) iterator.next();
				pFile.setCacheEnabled(false);
				
				// Plain files and directories whose names start with a dot are not treated as
				// albums.
				if( pFile.isDirectory() && !pFile.getName().startsWith(".")) 
				{	
					Album album = Album.open(pFile);
					// This pass runs only for albums with no stored name: it names the album after
					// its directory, counts images and audio/video files, picks a cover, then
					// saves.
					if (album.getName() == null)
					{
						album.setName(pFile.getName());
						
						List subFiles = pFile.listFiles();
						if (subFiles != null) 
						{
							// After this sort, the first image in byLastModified order becomes the
							// cover, or the first audio/video file if there is no image.
							Collections.sort(subFiles, PrivateFile.byLastModified);
							
							PrivateFile imageFile = null;
							PrivateFile videoFile = null;
							for (Iterator subIt = subFiles.iterator(); subIt.hasNext(); )
							{
								PrivateFile file = (PrivateFile) subIt.next();
								FileCategory category = file.getType();
								if (VaultManager.isImage(category))
								{
									album.incrementImageCount();
									if (imageFile == null)
										imageFile = file;
								}
								else if (VaultManager.isAudioVideo(category))
								{
									album.incrementVideoCount();
									if (videoFile == null)
										videoFile = file;
								}
							}
							if (imageFile != null)
								album.setCoverName(imageFile.getName());
							else if(videoFile != null)
								album.setCoverName(videoFile.getName());
						}
						
						album.save();
					}

					// Main and trash are recognized only by these exact names, which are also the
					// titles used to create them below.
					if(album.getName().equals("main album"))
						mainAlbum = album;
					else if(album.getName().equals("Trash"))
						trashAlbum = album;
					
					albums.add(album);
				}
			}
		}
		
		// createAlbum also inserts the new album into sortedAlbums. An IOException is rethrown,
		// ending the reload before lastKey and loaded are set.
		if(mainAlbum == null)
		{
			try
			{
				mainAlbum = createAlbum("main album", false);
			}
			catch (IOException e)
			{
				throw new GaiaRuntimeException(e);
			}
		}
		
		// A failed trash creation is ignored, so trashAlbum stays null and isTrashAlbum returns
		// false for every album.
		if(trashAlbum == null)
		{
			try
			{
				trashAlbum = createAlbum("Trash", false);	
			}
			catch (IOException e)
			{
			}
			
		}
		
		// Scanned albums are added only now, after main and trash are known, because the
		// comparator depends on those two fields.
		for (Iterator iterator = albums.iterator(); iterator.hasNext();)
			sortedAlbums.add(iterator.next());
		
		lastKey = currentKey();
		loaded = true;
	}
	
	public void resetRoot() 
	{
		synchronized (this) 
		{
			rootFile = PrivateFileFactory.getRoot(rootFile.getFileSystem());
			reload(true);
		}
	}
	
	/**
	 * Removes the album's folder recursively before dropping it from the list; an unknown key
	 * returns false.
	 */
	public boolean deleteAlbum(String key) 
	{
		synchronized (this) 
		{
			Album album = (Album) sortedAlbums.getByKey(key);
			if(album == null)
				return false;
			
			PrivateFile file = album.getFolder();
			file.deleteRecursively();
			
			sortedAlbums.remove(album); 
			return true;
		}
	}
	
	public boolean renameAlbum(String key, String name) 
	{
		synchronized (this) 
		{
			Album album = (Album) sortedAlbums.getByKey(key);
			if(album == null)
				return false;
			
			album.setName(name);

			album.save();
			
			return true;
		}
	}

	public PrivateFile getRootFile() {
		return rootFile;
	}

}
