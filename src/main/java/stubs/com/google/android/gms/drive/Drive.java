package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for play-services-drive's Drive entry point: the Drive Android API is not served and its service is
 * gone. Each signed-in account gets its own in-memory Drive (a DriveTree) that lives as long as the process.
 */
public final class Drive {
    private static final Map<String, DriveTree> DRIVES = new HashMap<>();

    private Drive() {
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        // A new client on each call; it holds no state.
        return new DriveClient();
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        // Keyed by email, so every client for the same account shares one tree. The map is locked
        // because clients may be asked for from several threads.
        synchronized (DRIVES) {
            DriveTree tree = DRIVES.get(account.getEmail());
            if (tree == null) {
                tree = new DriveTree();
                DRIVES.put(account.getEmail(), tree);
            }
            return new DriveResourceClient(tree);
        }
    }
}
