/*
 * Declares what a media controller must offer: showing, with or without a timeout, and hiding; an
 * anchor view; enabling; and binding a MediaPlayerControl player.
 */
package com.edu.xlb.xlbappv3.ijk.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    public void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void show();

    public void show(int timeout);

    void showOnce(View view);
}
