/*
 * Declares the Retrofit endpoints for the clients that APIClient builds. Three of them POST to a
 * blank path and send their values as headers. doGetAppList instead posts the account name as a
 * form field to a relative path and parses the result into MoreAppList.
 */
package com.ixmenex.videomaker.videoeditor.bibu.Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIInterface {

    @POST(" ")
    Call<Templet_Cate_List> getCategories(
            @Header("Authorization") String credentials
    );

    @POST(" ")
    Call<Templet_List> getMainVideos(
            @Header("Authorization") String credentials,
            @Header("currentpage") String currentpage,
            @Header("indexnumber") String indexnumber
    );


    @FormUrlEncoded
    @POST("console/api/api.php")
    Call<MoreAppList> doGetAppList(
            @Field("account_name") String accountName
            );

    @POST(" ")
            Call<Tokan> getToken();
}
