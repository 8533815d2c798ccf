// Stand-in for the gdt ad SDK's native ad loader: loadData answers on the main looper, with an
// error for an empty position id, else with new ads made from the request.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    public static final int ERROR_NO_POS_ID = 4001;
    private final String posId;
    private final Listener listener;

    public NativeUnifiedAD(String posId, Listener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "pos id is empty"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    NativeUnifiedADData ad = new NativeUnifiedADData("gdt draw " + posId + " #" + i, false);
                    ad.videoDuration = 15000;
                    ads.add(ad);
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public interface Listener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError error);
    }
}
