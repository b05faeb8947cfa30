/*
 * Retrofit callback for the more-apps list request. On an HTTP 200 response with a body, it
 * appends each listed app to the static SplashActivity.moreAppList, skipping any entry whose
 * package name equals this app's own. Other status codes, a null body and failures add nothing.
 */
package app.ads.nativead;

import com.ixmenex.videomaker.videoeditor.bibu.Data.MoreAppList;
import com.ixmenex.videomaker.videoeditor.bibu.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// MoreApps Callback
public class MoreAppsCallback implements Callback<MoreAppList> {
    public final SplashActivity activity;

    public MoreAppsCallback(SplashActivity activit) {
        this.activity = activit;
    }

    @Override
    public void onResponse(Call<MoreAppList> call, Response<MoreAppList> response) {
        if (response.code() == 200) {
            MoreAppList moreAppList = response.body();
            if (moreAppList != null) {
                for (int i = 0; i < moreAppList.getDATA().size(); ++i) {
                    // Skipping this app's own package keeps it out of its own more-apps list.
                    if (!((MoreAppList.DATum) moreAppList.getDATA().get(i)).getPackageName().equals(this.activity.getPackageName())) {
                        SplashActivity.moreAppList.add((MoreAppList.DATum) moreAppList.getDATA().get(i));
                    }
                }
            }
        }

    }

    @Override
    public void onFailure(Call<MoreAppList> call, Throwable t) {
        // On failure the call is cancelled and the shared list is left as it was.
        call.cancel();
    }
}
