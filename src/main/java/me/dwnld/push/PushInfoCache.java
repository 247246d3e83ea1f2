/*
 * Holds the push quota info in a static field shared by all callers. getPushInfo emits the stored
 * value at once, or fetches it from the API and stores push_info as it passes through map; clear
 * drops it so the next call fetches again.
 */
package me.dwnld.push;

import me.dwnld.core.PropertyManager;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.objects.push.PushInfo;
import me.dwnld.core.network.objects.push.PushInfoResponse;

import rx.Observable;
import rx.functions.Func1;

public class PushInfoCache {
    private static PushInfo sPushInfo;

    static Observable<PushInfo> getPushInfo() {
        return sPushInfo != null ? Observable.just(sPushInfo) :
                ApiHelper.getApi().getPushInfo(PropertyManager.getInstance().getPartnerApiId())
                .map(new Func1<PushInfoResponse, PushInfo>() {
                    @Override
                    public PushInfo call(PushInfoResponse pushInfoResponse) {
                        // Stored only when a response arrives, so calls made before then each
                        // issue their own request.
                        sPushInfo = pushInfoResponse.push_info;
                        return pushInfoResponse.push_info;
                    }
                });
    }

    public static void clear() {
        sPushInfo = null;
    }
}
