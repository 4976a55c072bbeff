/*
 * Handles a tap in the attachment chooser dialog. It starts either the gallery image picker with
 * request code 1 or the camera capture with request code 0. The activity's onActivityResult later
 * turns the returned result into the attachment file.
 */
package com.cyvotia.app468311.messagepostage;

import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {
    
    private MessagePostageActivity activity;
    
    private CharSequence[] items;
    
    private String galleryLabel;
    
    
    
    AttachmentSourceListener(MessagePostageActivity activity, CharSequence[] items, 
            String galleryLabel) {
        
        this.activity = activity;
        this.items = items;
        this.galleryLabel = galleryLabel;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        // The choice is matched by label rather than by position: the gallery label picks the
        // gallery, and any other item means the camera.
        if (items[which].equals(galleryLabel)) {
            
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            activity.startActivityForResult(intent, 1);
                
        } else {
            
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight to the activity's fixed cameraPictureFile, so a
            // request-code-0 result needs no data from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, 
                    Uri.fromFile(activity.cameraPictureFile));
            activity.startActivityForResult(intent, 0);
        }
    }
}
