package com.cyvotia.app468311.activity;

/**
 * Sets the buffering dialog text on the UI thread. The percent is formatted with timeFormat and
 * followed by "%".
 */
final class BufferingMessageRunnable implements Runnable {
    private VideoBufferListener holder;
    private float percent;

    BufferingMessageRunnable(VideoBufferListener videoBufferListener, float f) {
        holder = videoBufferListener;
        percent = f;
    }

    @Override
    public final void run() {
        holder.player.dialog.setMessage("Buffering... " + holder.player.videoActivity.timeFormat.format((double) this.percent) + "%");
    }
}
