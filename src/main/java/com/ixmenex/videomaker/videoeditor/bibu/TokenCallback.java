package com.ixmenex.videomaker.videoeditor.bibu;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.Data.Tokan;

import app.util.StringBuilderHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the token for one page request, then requests that page's templates with it.
 */
public class TokenCallback implements Callback<Tokan> {
    public final boolean initialLoad;
    public final SearchTemplateActivity host;
    public TokenCallback(final SearchTemplateActivity host, final boolean initialLoad) {
        this.host = host;
        this.initialLoad = initialLoad;
    }

    @Override
    public void onResponse(Call<Tokan> call, Response<Tokan> response) {
        // A non-200 reply stops here, and host.loading keeps its true value.
        if (response.code() == 200) {
            Tokan tokan = response.body();
            // The token is sent as "Bearer <token>" in the template list request.
            String bearer = StringBuilderHelper.newBuilder("Bearer ").append(tokan.token).toString();
            host.apiInterface.getMainVideos(bearer, String.valueOf(host.currentPage), host.catId)
                    .enqueue(new TemplateListCallback(this));
        }
    }

    @Override
    public void onFailure(Call<Tokan> call, Throwable t) {
        // The page is asked for again on the next scroll, and the loading views are hidden.
        host.loading = false;
        host.currentPage -= 1;
        host.loadingAnimation.setVisibility(View.GONE);
        if (host.loadingDialog != null && host.loadingDialog.isShowing()) {
            host.loadingDialog.dismiss();
        }
    }
}
