// Stand-in for the ks ad SDK's draw ad: builds a plain view for the context it is asked for; its
// listener stays in a public field so a caller can play the SDK's events.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {
    public final String title;
    public final int videoDuration;
    public final boolean app;
    public AdInteractionListener listener;

    public KsDrawAd(String title, int videoDuration, boolean app) {
        this.title = title;
        this.videoDuration = videoDuration;
        this.app = app;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Video length in milliseconds.
     */
    public int getVideoDuration() {
        return videoDuration;
    }

    public boolean isApp() {
        return app;
    }

    public View getDrawView(Context context) {
        return context == null ? null : new FrameLayout(context);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayError();

        void onVideoPlayEnd();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }
}
