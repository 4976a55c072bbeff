/*
 * Posts a message and an optional photo as a multipart form to a URL on a background thread, then
 * reports the result to a Callback on the UI thread. doInBackground runs send, which builds the
 * form from the app configuration, executes it and maps failures to a numeric errorCode.
 * onPostExecute then calls onDone on success or onValue with that code. setHttpClient has to be
 * called before execute, since send reads the client on the worker thread.
 */
package com.cyvotia.app468311.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app468311.Callback;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.module.TrackerModule;
import com.cyvotia.app468311.util.HttpStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SubmitTask extends AsyncTask<Void, Void, Boolean> {
    
    /**
     * Set by send only when it returns false: 1 for a non-success status, 2 for an SSL failure, 3
     * for a protocol or other I/O failure, 4 for an attachment that can't be found; AsyncTask
     * makes this background write visible to onPostExecute.
     */
    private int errorCode;
    
    private HttpClient httpClient;
    
    private final String url;
    
    private final String message;
    
    private final File photoFile;
    
    private final Callback listener;
    
    
    
    /**
     * Sends a message, with an optional photo, to the given URL in the background
     * and reports the outcome to the listener.
     * 
     * @param url
     * @param message
     * @param photoFile
     * @param listener
     * @throws InvalidParameterException if message string is null or empty. Also if url string is null or empty.
     */
    public SubmitTask(String url, String message, File photoFile, Callback listener) {
        
        // Checked here, before any work, so a blank URL or message fails on the calling thread
        // rather than inside the task.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        } else if (message == null || message.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        
        // Default client, which setHttpClient can replace before the task runs.
        this.httpClient = new DefaultHttpClient();
        this.url = url;
        this.message = message;
        this.photoFile = photoFile;
        this.listener = listener;
    }
    
    @Override
    protected final Boolean doInBackground(Void... params) {
        
        return send();
    }
    
    @Override
    protected final void onPostExecute(Boolean result) {
        
        // A null listener simply discards the outcome.
        if (listener != null) {
            
            // send always returns a non-null Boolean, so this unboxing cannot fail.
            if (result) {
                listener.onDone();
            } else {
                listener.onValue(errorCode);
            }
        }
    }
    
    private Boolean send() {
        
        // Starts true and is set to false only by a failure branch, so a normal run with an
        // accepted status reports success.
        boolean outcome = true;
        
        try {
            
            AppConfiguration appConfig = SystemManager.getInstance().getConfig().getConfig();
            
            final String senderDeviceId = appConfig.getDeviceId();
            final String senderAppName = appConfig.getDisplayName();
            // The numeric app id is sent as its decimal text, e.g. 42 becomes "42".
            final String senderAppId = Integer.toString(appConfig.getAppId());
            
            HttpPost post = new HttpPost(url);
            
            // the photo is optional
            
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("device_id", new StringBody(senderDeviceId));
            entity.addPart("application_id", new StringBody(senderAppId));
            entity.addPart("application_name", new StringBody(senderAppName));
            entity.addPart("message", new StringBody(message));
            
            // With no attachment the form carries only the four text parts.
            if (photoFile != null) {
                
                entity.addPart("photo", new FileBody(photoFile));
            }
            
            post.setEntity(entity);
            
            TrackerModule.getTracker().debug(String.format("started submitting a message through HTTP POST (URL=%s)", url));
            
            HttpResponse response = httpClient.execute(post);
            
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status HttpStatus.isSuccess rejects is reported as error code 1, even though the
            // request reached the server.
            if (HttpStatus.isSuccess(statusCode)) {
                
                TrackerModule.getTracker().debug(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
                
            } else {
                
                errorCode = 1;
                
                outcome = false;
                TrackerModule.getTracker().debug(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
            
        } catch (UnsupportedEncodingException e) {
            
            // StringBody declares this for an unsupported charset; it is rethrown unchecked rather
            // than mapped to an error code, so onPostExecute is not reached.
            throw new RuntimeException(e);
            
        } catch (ClientProtocolException e) {
            
            // ClientProtocolException is a subclass of IOException, so this catch must come before
            // the general one; it is reported as a network error, code 3.
            errorCode = 3;
            
            outcome = false;
            TrackerModule.getTracker().debug(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
            
        } catch (IOException e) {
            
            // SSLException and FileNotFoundException are both IOException subtypes told apart here
            // by instanceof; the FileNotFoundException comes from FileBody opening photoFile while
            // the request body is written.
            if (e instanceof SSLException) {
                
                errorCode = 2;
                
                outcome = false;
                TrackerModule.getTracker().debug(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
            } else if (e instanceof FileNotFoundException) {
                
                errorCode = 4;
                
                outcome = false;
                TrackerModule.getTracker().debug(
                        String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
                                e.getMessage()));
            } else {

                errorCode = 3;
    
                outcome = false;
                TrackerModule.getTracker().debug(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
            }
        }
        
        return outcome;
    }
    
    /**
     * Replaces the client used by send; it takes effect only when called before execute.
     */
    public final void setHttpClient(HttpClient httpClient) {
        
        this.httpClient = httpClient;
    }
}
