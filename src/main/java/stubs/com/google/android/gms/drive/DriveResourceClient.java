/*
 * Runs each Drive call on the calling thread against the account's DriveTree. createContents hands
 * out empty contents for the caller to write into. createFile stores whatever was written by then.
 * openFile wraps a node's stored bytes for reading. Calls that look up nodes go through run; the
 * root, new contents and discard do not touch the tree and complete directly.
 */
package com.google.android.gms.drive;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * STAND-IN for play-services-drive's DriveResourceClient (the Drive service is gone): each call works on the
 * account's in-memory DriveTree at once and returns a finished Task (failed when a resource is missing), so
 * continuations run as they would after a real Drive call.
 */
public class DriveResourceClient {
    private final DriveTree tree;

    DriveResourceClient(DriveTree tree) {
        this.tree = tree;
    }

    /**
     * Any exception from the call, checked or not, ends as a failed Task instead of reaching the
     * caller; the Callable lets the tree's FileNotFoundException pass through the lambdas.
     */
    private static <T> Task<T> run(Callable<T> call) {
        try {
            return Tasks.forResult(call.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<DriveFolder> getRootFolder() {
        // The root id is fixed and DriveTree adds the root when it is built, so no lookup is
        // needed.
        return Tasks.forResult(new DriveId(DriveTree.ROOT).asDriveFolder());
    }

    public Task<MetadataBuffer> listChildren(DriveFolder folder) {
        return run(() -> new MetadataBuffer(tree.children(folder)));
    }

    public Task<Void> setParents(DriveResource resource, Set<DriveId> parents) {
        return run(() -> {
            tree.setParents(resource, parents);
            return null;
        });
    }

    public Task<Void> delete(DriveResource resource) {
        return run(() -> {
            tree.delete(resource);
            return null;
        });
    }

    public Task<DriveContents> createContents() {
        return Tasks.forResult(new DriveContents(new byte[0]));
    }

    public Task<DriveFile> createFile(DriveFolder folder, MetadataChangeSet changeSet, DriveContents contents) {
        // The written bytes are copied at this call, so anything written to the contents
        // afterwards is not stored.
        return run(() -> tree.create(folder, changeSet.title, false, contents.written.toByteArray()).asDriveFile());
    }

    public Task<DriveFolder> createFolder(DriveFolder folder, MetadataChangeSet changeSet) {
        return run(() -> tree.create(folder, changeSet.title, true, null).asDriveFolder());
    }

    public Task<Metadata> getMetadata(DriveResource resource) {
        return run(() -> tree.metadata(resource));
    }

    public Task<DriveContents> openFile(DriveFile file, int mode) {
        return run(() -> new DriveContents(tree.content(file)));
    }

    /**
     * Nothing to release: the contents hold no tree state, and discarding leaves the stored node
     * unchanged.
     */
    public Task<Void> discardContents(DriveContents contents) {
        return Tasks.forResult(null);
    }
}
