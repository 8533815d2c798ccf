// Stand-in for the sigmob ad SDK's splash ad: load() answers on the main looper, with an error for
// an empty placement id, else loaded; show puts a plain view in the container.
package com.sigmob.windad.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WindSplashAD {
    public static final int ERROR_NO_PLACEMENT_ID = 600100;
    public final String placementId;
    public final int timeout;
    private final Context context;
    private final Listener listener;

    public WindSplashAD(Context context, String placementId, Listener listener, int timeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdFailed(ERROR_NO_PLACEMENT_ID, "placement id is empty");
                } else {
                    listener.onAdLoaded(WindSplashAD.this);
                }
            }
        });
    }

    public void show(ViewGroup container) {
        container.removeAllViews();
        container.addView(new FrameLayout(context));
    }

    public interface Listener {
        void onAdLoaded(WindSplashAD ad);

        void onAdFailed(int code, String message);
    }
}
