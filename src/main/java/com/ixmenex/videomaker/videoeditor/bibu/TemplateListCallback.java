/*
 * Handles the reply for one page of templates requested by TokenCallback, whose host activity
 * holds all shared paging state. A good reply records the paging totals, turns each entry into an
 * AEResource appended to host.allTemplates, gives the adapter the grown list and hides the loading
 * views. A failure takes back the page number instead, so the next scroll asks for the same page
 * again.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.view.View;

import com.ixmenex.videomaker.videoeditor.bibu.Data.Templet_List;

import app.editor.template.model.AEResource;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateListCallback implements Callback<Templet_List> {
    public final TokenCallback tokenCallback;
    public TemplateListCallback(final TokenCallback tokenCallback) { this.tokenCallback = tokenCallback; }

    @Override
    public void onResponse(Call<Templet_List> call, Response<Templet_List> response) {
        // Only a 200 reply with a body changes anything. Any other reply leaves loading true and
        // the loading views as they are.
        if (response.code() == 200) {
            Templet_List mainTemplet = response.body();
            if (mainTemplet != null) {
                tokenCallback.host.totalPages = mainTemplet.getTotalPages();
                Integer totalPages = mainTemplet.getTotalPages();
                tokenCallback.host.recordsPerPage = mainTemplet.getRecordsPage();
                ArrayList<Templet_List.Datum> datumArrayList = new ArrayList<>();
                datumArrayList.addAll(mainTemplet.getData());
                tokenCallback.host.loading = false;
                // With 3 total pages, the reply for page 3 sets lastPage and the scroll listener
                // stops; an earlier page leaves it false.
                tokenCallback.host.lastPage = tokenCallback.host.currentPage == totalPages;

                SearchTemplateActivity host = tokenCallback.host;

                for (int i = 0; i < datumArrayList.size(); i++) {
                    Templet_List.Datum datum = datumArrayList.get(i);
                    AEResource data = new AEResource();
                    data.downloadUrl = datum.getAsset();
                    data.coverUrl = datum.getThumb();
                    data.name = datum.getTitle();
                    // The round trip through long keeps only the numeric value, so "0042" becomes
                    // "42". A non-numeric value throws NumberFormatException out of onResponse.
                    data.updateTime = Long.toString(Long.parseLong(datum.getUpdateTime()));
                    // Width divided by height in float, so 1080 by 1920 gives 0.5625. A zero
                    // height gives infinity or NaN rather than an exception.
                    float width = (float) (datum.getWidth()) / (datum.getHeight());
                    data.setPreviewSize(width, datum.getWidth(), datum.getHeight());
                    data.videoUrl = datum.getVideo();
                    data.setMediaCount(
                            datum.getPictureNeed(),
                            datum.getTextNeed(),
                            datum.getVideoNeed()
                    );
                    host.allTemplates.add(data);
                }
                datumArrayList.clear();

                // templates and allTemplates are now one list, so each page adds to everything
                // received before it.
                tokenCallback.host.templates = tokenCallback.host.allTemplates;
                if (tokenCallback.host.templates != null) {
                    // Scroll loads hand the adapter that shared list and redraw every row. The
                    // first load copies it into a new list and inserts from the old size, for
                    // example 20 rows from index 0 for a first page of 20.
                    if (!tokenCallback.initialLoad) {
                        tokenCallback.host.adapter.items = tokenCallback.host.templates;
                        tokenCallback.host.adapter.notifyDataSetChanged();
                    } else {
                        int oldIndex = tokenCallback.host.adapter.items.size();
                        List<AEResource> filteredTemplates = tokenCallback.host.templates;
                        SearchTemplateActivity.TemplateAdapter adapter = tokenCallback.host.adapter;
                        adapter.items = new ArrayList<>();
                        adapter.items.addAll(filteredTemplates);
                        tokenCallback.host.adapter.notifyItemRangeInserted(oldIndex, filteredTemplates.size());
                    }
                }
                tokenCallback.host.loadingAnimation.setVisibility(View.GONE);
                if (tokenCallback.host.loadingDialog != null && tokenCallback.host.loadingDialog.isShowing()) {
                    tokenCallback.host.loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Templet_List> call, Throwable t) {
        // The page is asked for again on the next scroll, and the loading views are hidden.
        tokenCallback.host.loading = false;
        tokenCallback.host.currentPage -= 1;
        tokenCallback.host.loadingAnimation.setVisibility(View.GONE);
        if (tokenCallback.host.loadingDialog != null && tokenCallback.host.loadingDialog.isShowing()) {
            tokenCallback.host.loadingDialog.dismiss();
        }
    }
}
