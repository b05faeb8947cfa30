package com.ixmenex.videomaker.videoeditor.bibu;

import com.ixmenex.videomaker.videoeditor.bibu.Data.Tokan;

import ext.common.util.helper.StringBuilderHelper;

import l.c_2;
import l.e_2;
import l.r;

/**
 * Receives the token for one page request, then requests that page's templates with it.
 */
public class TokenCallback implements e_2<Tokan> {
    public final boolean initialLoad;
    public final SearchTemplateActivity host;
    public TokenCallback(final SearchTemplateActivity host, final boolean initialLoad) {
        this.host = host;
        this.initialLoad = initialLoad;
    }

    @Override
    public void a(c_2<Tokan> call, r<Tokan> response) {
        // A non-200 reply or a failure stops here, and host.loading keeps its true value.
        if (response.a.c == 200) {
            Tokan tokan = response.b;
            // The token is sent as "Bearer <token>" in the template list request.
            String bearer = StringBuilderHelper.newBuilder("Bearer ").append(tokan.token).toString();
            host.apiInterface.getMainVideos(bearer, String.valueOf(host.currentPage), host.catId)
                    .j(new TemplateListCallback(this));
        }
    }

    @Override
    public void b(c_2<Tokan> call, Throwable t) {

    }
}
