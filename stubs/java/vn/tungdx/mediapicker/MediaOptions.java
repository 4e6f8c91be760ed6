/* Stand-in for mediapicker (vn.tungdx, not served): only the members this app calls. */
package vn.tungdx.mediapicker;

/**
 * What a media pick may return: videos or not, one or several. Built with Builder.
 */
public class MediaOptions {

    private final boolean selectVideo;
    private final boolean multiVideo;

    private MediaOptions(Builder builder) {
        this.selectVideo = builder.selectVideo;
        this.multiVideo = builder.multiVideo;
    }

    public static class Builder {
        private boolean selectVideo;
        private boolean multiVideo = true;

        /** Pick videos. */
        public Builder selectVideo() {
            selectVideo = true;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multi) {
            multiVideo = multi;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
