/*
 * Holds nodes keyed by a long id, with the root folder created under id 0 when the tree is built.
 * New ids count up from 1 and are not reused after a delete. A node may have several parents.
 * Listing a folder scans every node for those naming it as a parent, and deleting cascades to
 * nodes whose last parent goes. A missing id raises FileNotFoundException, which
 * DriveResourceClient turns into a failed Task.
 */
package com.google.android.gms.drive;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN part of play-services-drive: one account's Drive kept in memory as a tree of nodes (title, folder
 * flag, parents, modified time, bytes) under a root folder. Calls come from several threads, so every access
 * holds the tree's lock.
 */
final class DriveTree {
    static final long ROOT = 0;

    private static final class Node {
        final String title;
        final boolean folder;
        final byte[] content;
        final long modified;
        /**
         * The only mutable part of a node; setParents replaces the whole set rather than editing
         * it.
         */
        Set<Long> parents = new HashSet<>();

        Node(String title, boolean folder, byte[] content) {
            this.title = title;
            this.folder = folder;
            this.content = content;
            this.modified = System.currentTimeMillis();
        }
    }

    /**
     * Insertion order makes children come back in the order they were created.
     */
    private final Map<Long, Node> nodes = new LinkedHashMap<>();
    private long nextId = ROOT + 1;

    DriveTree() {
        nodes.put(ROOT, new Node("My Drive", true, null));
    }

    /**
     * Not synchronized itself; each caller is a synchronized method, so lookups run under the
     * tree's lock.
     */
    private Node node(long id) throws FileNotFoundException {
        Node node = nodes.get(id);
        if (node == null) {
            throw new FileNotFoundException("No Drive resource " + id);
        }
        return node;
    }

    synchronized DriveId create(DriveResource parent, String title, boolean folder, byte[] content)
            throws FileNotFoundException {
        // The parent must exist and be a folder; a file given as parent fails the same way as a
        // missing one.
        if (!node(parent.getDriveId().id).folder) {
            throw new FileNotFoundException("Not a folder: " + parent.getDriveId().id);
        }
        Node node = new Node(title, folder, content);
        node.parents.add(parent.getDriveId().id);
        // The id is taken only after the checks pass, so a failed create uses up no id.
        long id = nextId++;
        nodes.put(id, node);
        return new DriveId(id);
    }

    synchronized Metadata metadata(DriveResource resource) throws FileNotFoundException {
        long id = resource.getDriveId().id;
        Node node = node(id);
        return new Metadata(new DriveId(id), node.title, node.folder, node.modified);
    }

    synchronized byte[] content(DriveResource resource) throws FileNotFoundException {
        return node(resource.getDriveId().id).content;
    }

    synchronized List<Metadata> children(DriveResource folder) throws FileNotFoundException {
        long parent = folder.getDriveId().id;
        // Checks only that the id exists; a file passes and yields an empty list.
        node(parent);
        List<Metadata> children = new ArrayList<>();
        for (Map.Entry<Long, Node> entry : nodes.entrySet()) {
            Node node = entry.getValue();
            if (node.parents.contains(parent)) {
                children.add(new Metadata(new DriveId(entry.getKey()), node.title, node.folder, node.modified));
            }
        }
        return children;
    }

    synchronized void setParents(DriveResource resource, Set<DriveId> parents) throws FileNotFoundException {
        Set<Long> ids = new HashSet<>();
        // Every new parent is checked before anything changes, so one missing parent leaves the
        // resource's parents as they were; an empty set leaves the node with no parent, so no
        // folder lists it.
        for (DriveId parent : parents) {
            node(parent.id);
            ids.add(parent.id);
        }
        node(resource.getDriveId().id).parents = ids;
    }

    /**
     * Deletes the node for good, and with it every node left without a parent (a folder's contents).
     */
    synchronized void delete(DriveResource resource) throws FileNotFoundException {
        long id = resource.getDriveId().id;
        // E.g. folder 1 holds file 2, and file 3 sits in both folder 1 and the root: deleting 1
        // removes it, then 2 loses its only parent and is queued and removed, while 3 keeps the
        // root and stays. Deleting the root takes every node that reaches it.
        node(id);
        List<Long> gone = new ArrayList<>();
        gone.add(id);
        while (!gone.isEmpty()) {
            long removed = gone.remove(gone.size() - 1);
            nodes.remove(removed);
            for (Map.Entry<Long, Node> entry : nodes.entrySet()) {
                Set<Long> parents = entry.getValue().parents;
                // Only nodes that just lost this parent are queued; a node that already had no
                // parents stays.
                if (parents.remove(removed) && parents.isEmpty()) {
                    gone.add(entry.getKey());
                }
            }
        }
    }
}
