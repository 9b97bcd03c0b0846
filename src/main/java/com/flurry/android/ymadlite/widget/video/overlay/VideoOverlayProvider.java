/*
 * Holds one replaceable overlay for each video state (pre-play, post-play, pause and error) in
 * public fields with matching getters and setters; any of them may be null.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

public final class VideoOverlayProvider implements Cloneable {

    public VideoAdOverlay prePlayOverlay;
    public VideoAdOverlay postPlayOverlay;
    public VideoAdOverlay pauseOverlay;
    public VideoAdOverlay errorOverlay;

    public VideoAdOverlay getPrePlayOverlay() {
        return prePlayOverlay;
    }

    public void setPrePlayOverlay(VideoAdOverlay overlay) {
        prePlayOverlay = overlay;
    }

    public VideoAdOverlay getPostPlayOverlay() {
        return postPlayOverlay;
    }

    public void setPostPlayOverlay(VideoAdOverlay overlay) {
        postPlayOverlay = overlay;
    }

    public VideoAdOverlay getPauseOverlay() {
        return pauseOverlay;
    }

    public void setPauseOverlay(VideoAdOverlay overlay) {
        pauseOverlay = overlay;
    }

    public VideoAdOverlay getErrorOverlay() {
        return errorOverlay;
    }

    public void setErrorOverlay(VideoAdOverlay overlay) {
        errorOverlay = overlay;
    }

    /**
     *
     * @return a clone of this object where all the overlays contained in this object are also clones
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies only the references, so each non-null overlay is then cloned on its
        // own and null slots stay null.
        VideoOverlayProvider copy =  (VideoOverlayProvider)super.clone();
        // VideoAdOverlay.clone() detaches and drops the original overlay's container before
        // copying, so afterwards both the original and the copy need inflate() again before
        // getView() returns a view.
        copy.prePlayOverlay = this.prePlayOverlay == null ? null : this.prePlayOverlay.clone();
        copy.postPlayOverlay = this.postPlayOverlay == null ? null : this.postPlayOverlay.clone();
        copy.pauseOverlay = this.pauseOverlay == null ? null : this.pauseOverlay.clone();
        copy.errorOverlay = this.errorOverlay == null ? null : this.errorOverlay.clone();
        return copy;
    }
}
