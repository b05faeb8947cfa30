package com.ixmenex.videomaker.videoeditor.bibu;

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
        // A non-200 reply or a failure stops here, and host.loading keeps its true value.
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

    }
}
