package com.cyvotia.app468311.activity;

/**
 * Sets the buffering dialog text on the UI thread. The percent is formatted with percentFormat and
 * followed by "%".
 */
final class BufferingMessageRunnable implements Runnable {
    private VideoBufferListener holder;
    private float percent;

    BufferingMessageRunnable(VideoBufferListener listener, float percent) {
        holder = listener;
        this.percent = percent;
    }

    @Override
    public final void run() {
        holder.player.dialog.setMessage("Buffering... " + holder.player.videoActivity.percentFormat.format(this.percent) + "%");
    }
}
