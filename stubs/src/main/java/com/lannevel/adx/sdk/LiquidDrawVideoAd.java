// Stand-in for the adx SDK's draw video ad: render() answers onRenderSuccess with its view and
// size on the main looper, or onRenderFail once destroyed.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class LiquidDrawVideoAd {
    public final String id;
    public String title;
    public double duration;
    public float width;
    public float height;
    public boolean playing;
    public InteractionListener listener;
    private View view;

    public LiquidDrawVideoAd(Context context, String id, float width, float height) {
        this.id = id;
        this.width = width;
        this.height = height;
        view = new FrameLayout(context);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        final InteractionListener rendered = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rendered == null) {
                    return;
                }
                if (view == null) {
                    rendered.onRenderFail(null, "ad destroyed", 1);
                } else {
                    rendered.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    public void startVideo() {
        playing = view != null;
    }

    public void destroy() {
        playing = false;
        view = null;
    }

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }
}
