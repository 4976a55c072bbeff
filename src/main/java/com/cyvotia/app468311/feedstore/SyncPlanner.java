package com.cyvotia.app468311.feedstore;

import com.cyvotia.app468311.callback.MessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Plans the operations needed to sync the view of a remote and a local
 * dataset: records that are new will be inserted and records that are
 * in the local set and not the remote set will be deleted.
 */
public abstract class SyncPlanner {

    /**
     * Persistence methods implemented by subclasses.
     */
    public abstract Collection getLocalItems();
    /**
     * Given the remote items, returns the ids already stored locally; local items must compare
     * equal to these ids for removeAll to match them.
     */
    public abstract Collection getRemoteIds(Collection items);
    /**
     * Return the number actually stored; it becomes SyncResult.inserted.
     */
    public abstract int insertItems(Collection items);
    public abstract int deleteItems(Collection items);


    /**
     * Synchronizes the remote and local datasets by inserting the
     * items into the local store that exist in the remote set and not
     * in the local set; deleting the items from the local store that
     * exist in the local set that do not exist in the remote set; 
     * last, nothing is done if the items exist in both sets.
     *
     * @param items The remote data.
     * @param listener Receives progress messages; may be null.
     */
    public final SyncResult sync(Collection items, MessageCallback listener) {
        SyncResult stats = new SyncResult();

        // Get the data sources
        Collection remoteIds = getRemoteIds(items);
        Collection localItems = getLocalItems();
        if (localItems != null && remoteIds != null) {
            // Drops local items still present remotely; what remains is deleted below.
            localItems.removeAll(remoteIds);
        }

        // Calculate the source sizes
        int localSize = (localItems != null) ? localItems.size() : 0;
        int remoteSize = items.size();
        // Example: 3 local leftovers and 7 remote items give 10, the progress denominator.
        int totalOperations = localSize + remoteSize;

        // Create mutable object collections
        List insertions = new LinkedList();
        List removals = new LinkedList();

        // If we have existing keys
        if (remoteIds != null && remoteIds.size() > 0) {
            // loop through remote objects
            for (Identifiable remoteItem : (Collection<Identifiable>) items) { // remote items
                Object remoteId = remoteItem.getIdentifier();
                // place in an insertion bucket
                if (!remoteIds.contains(remoteId)) {
                    insertions.add(remoteItem);
                }
                // remove the remote keys
                remoteIds.remove(remoteId);
                // update stats
                stats.processed++;
                reportProgress(stats, listener, totalOperations);
            }
            // the remaining are unmatched remote keys - just remove them
            remoteIds.clear(); // remote keys
        } else {
            // In the keys are empty, we get the insertion dataset for free
            for (Identifiable remoteItem : (Collection<Identifiable>) items) { // remote items
                // With no known ids, every remote item is inserted.
                insertions.add(remoteItem);
                stats.processed++;
                reportProgress(stats, listener, totalOperations);
            }
        }

        // The leftover are local objects that don't exist in the remote set
        // and should be deleted
        if (localSize > 0) {
            for (Object localItem : localItems) {
                removals.add(localItem);
                stats.processed++;
                reportProgress(stats, listener, totalOperations);
            }
        }

        // Storage calls happen only after planning and are skipped for empty lists, leaving the
        // count at 0.
        if (insertions.size() > 0) {
            stats.inserted = insertItems(insertions);
        }
        if (removals.size() > 0 ) {
            stats.deleted = deleteItems(removals);
        }

        return stats;
    }


    private static void reportProgress(SyncResult stats, MessageCallback listener, int totalOperations) {
        if (listener != null) {
            // Float division, then rounding: 7 of 10 gives 70. A total of 0 means no item is
            // processed, so that case never reaches here.
            int percentage = Math.round( ((float)stats.processed / totalOperations) * 100 );
            listener.onMessage("Updating..." + String.valueOf(percentage) + "%");
        }
    }
}
