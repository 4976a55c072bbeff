/*
 * Screen where the user types a message, may attach a picture from the gallery or camera, and
 * posts it to a URL passed in the launching intent. Helper listeners work on its package-private
 * fields. The text watcher toggles submitButton, the attachment listeners start picker activities
 * whose results set attachmentFile in onActivityResult, and the submit listener starts a
 * SubmitTask whose callback shows the outcome. Dialogs are built by id: 2 is the chooser, 3
 * progress, 4 success and 5 an error chosen by errorCode. The URL and any chosen attachment
 * survive recreation through the saved state.
 */
package com.cyvotia.app468311.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.cachedir.ExternalFilesDirCheck;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {
    
    /**
     * Target of the post: read from the intent extra on first creation and from the saved state
     * afterwards, and never blank once onCreate returns.
     */
    String url;
    
    boolean allowUntrustedSsl;
    
    EditText textEditor;
    
    Button submitButton;
    
    /**
     * Picture to send with the next message, or null for none; set by onActivityResult and cleared
     * by SubmitCallback.onDone after a successful post.
     */
    File attachmentFile;
    
    /**
     * Fixed path the camera app writes to, computed the same way on every creation, so a capture
     * that finishes after the activity is recreated still lands where request code 0 expects it.
     */
    File cameraPictureFile;
    
    ImageView attachmentIndicator;
    
    /**
     * Reason for the last failed post, set by SubmitCallback.onValue just before dialog 5 is
     * shown: 1 server status, 2 secure connection, 3 network, 4 missing attachment, and anything
     * else the general message.
     */
    int errorCode;
    
    private Button attachmentButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // A null bundle means a fresh launch, so the URL must come from the intent; a missing
        // extra fails at once.
        if (savedInstanceState == null) {
            
            Intent intent = getIntent();
            
            if (intent.hasExtra("com.cyvotia.app468311.UiExtra.URL")) {
                
                url = intent.getStringExtra("com.cyvotia.app468311.UiExtra.URL");
                
            } else {
                
                throw new InvalidParameterException();
            }
            
        } else {
            
            // the activity is being recreated, so restore the saved data
            
            url = savedInstanceState.getString("com.cyvotia.app468311.UiExtra.URL");
            // The path is saved only when an attachment was chosen, so its absence restores a null
            // attachmentFile.
            String attachmentFilePath = savedInstanceState
                    .getString("attachment_picture_file_path");
            if (attachmentFilePath != null) {
                
                attachmentFile = new File(attachmentFilePath);
            }
        }
        
        // fail early when no usable URL was passed in
        
        if (url == null || url.trim().length() == 0) {
            
            throw new InvalidParameterException();
        }
        
        allowUntrustedSsl = (SystemManager.getInstance().getConfig()
                .getConfig().getAllowUntrustedSsl());
        
        // Either branch names camera_picture.jpg on external storage; the fallback builds the
        // directory by hand from the external storage root and the package name.
        if (ExternalFilesDirCheck.isAvailable()) {
            
            cameraPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
            
        } else {
            
            cameraPictureFile = new File(Environment.getExternalStorageDirectory(), String
                    .format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }
        
        setContentView(R.layout.message_postage_activity);
        
        textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        // Only a restored attachment turns the indicator on here; onActivityResult shows it for
        // new picks and SubmitCallback hides it after a successful post.
        if (attachmentFile != null) {
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
        
        textEditor.addTextChangedListener(new TextChangeWatcher(this));
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        
        super.onSaveInstanceState(outState);
        
        // The URL is always saved because onCreate rejects a recreation without it.
        outState.putString("com.cyvotia.app468311.UiExtra.URL", url);
        
        if (attachmentFile != null) {
            
            outState.putString("attachment_picture_file_path",
                    attachmentFile.getPath());
        }
    }
    
    @Override
    public void onBackPressed() {
        
        // no transition animation when Back button is pressed
        
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        
        Dialog dialog = null;
        AlertDialog.Builder builder;
        
        // Each id is built once and then reused by the activity's managed dialogs until
        // removeDialog is called, so content chosen here, such as the error text, changes only if
        // the caller removes the old dialog first.
        switch (id) {
            
            case 4:
                
                dialog = buildMessageDialog(getString(R.string.message_postage_activity_success_notification));
                break;
                
            case 3:
                
                // Not cancelable, so the user can't dismiss it while SubmitTask runs;
                // SubmitCallback removes it when the task reports back.
                dialog = new ProgressDialog(this);
                
                ((ProgressDialog) dialog)
                        .setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                ((ProgressDialog) dialog).setCancelable(false);
                ((ProgressDialog) dialog).setIndeterminate(true);
                
                break;
                
            case 5:
                
                String message;
                
                // For example, a response whose status HttpStatus.isSuccess rejects makes
                // SubmitTask report 1 and shows the server error text, while an attachment that
                // can't be found reports 4.
                switch (errorCode) {
                    
                    case 1:
                        
                        message = getString(
                                R.string.message_postage_activity_server_error_notification);
                        break;
                        
                    case 2:
                        
                        message = getString(R.string.message_postage_activity_secure_connection_error_notification);
                        break;
                        
                    case 4:
                        
                        message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                        break;
                        
                    case 3:
                        
                        message = getString(R.string.message_postage_activity_network_error_notification);
                        break;
                        
                    default:
                        
                        message = getString(R.string.message_postage_activity_general_error_notification);
                }
                
                dialog = buildMessageDialog(message);
                break;
                
            case 2:
                
                builder = new AlertDialog.Builder(this);
                
                String galleryOptionName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
                // The gallery label is also passed on its own so AttachmentSourceListener can tell
                // the two items apart by their text.
                CharSequence[] options = new CharSequence[] { galleryOptionName,
                        getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
                
                builder.setCancelable(true)
                        .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
                        .setItems(options,
                                new AttachmentSourceListener(this, options,
                                        galleryOptionName));
                
                dialog = builder.create();
                
                break;
        }
        
        return dialog;
    }
    
    /**
     * Builds a non-cancelable alert with one neutral button that only dismisses it; used for both
     * the success and error dialogs.
     */
    private AlertDialog buildMessageDialog(String message) {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setMessage(message)
                .setNeutralButton(
                        getString(R.string.outcome_dialog_single_button_caption),
                        new DismissListener(this));
        
        return builder.create();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        
        // A canceled or failed picker leaves the current attachment and indicator unchanged.
        if (resultCode == RESULT_OK) {
            
            switch (requestCode) {
                
                case 0:
                    
                    // The camera was told to write to cameraPictureFile, so that path becomes the
                    // attachment without reading the returned intent.
                    attachmentFile = cameraPictureFile;
                    break;
                    
                case 1:
                    
                    // query the content provider for the file path of the picked image
                    
                    Cursor cursor = managedQuery(data.getData(),
                            new String[] { MediaStore.Images.Media.DATA }, null,
                            null, null);
                    String filePath = null;
                    // moveToFirst is false for an empty result, which leaves filePath null.
                    if (cursor != null && cursor.moveToFirst()) {
                        filePath = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                    // a picked image with no file path is not attached
                    if (filePath == null) {
                        return;
                    }
                    attachmentFile = new File(filePath);
                    break;
            }
            
            // Reached only after an attachment was set for either request code, since a missing
            // gallery path returns early.
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onDestroy() {
        
        // The temporary camera picture is deleted only when the activity is leaving for good; a
        // destroy for recreation keeps it, so a restored attachment still points at an existing
        // file.
        if (isFinishing()) {
            cameraPictureFile.delete();
        }
        
        super.onDestroy();
    }
}
