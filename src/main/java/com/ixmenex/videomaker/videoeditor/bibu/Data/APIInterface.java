package com.ixmenex.videomaker.videoeditor.bibu.Data;

import l.c_2;
import l.w.e_2;
import l.w.i_2;
import l.w.n;

/**
 * All replies are mapped by the key strings on the Data model classes.
 */
public interface APIInterface {

    @n(" ")
    c_2<Templet_Cate_List> getCategories(
            @i_2("Authorization") String credentials
    );

    /**
     * Page and index are sent as strings, so callers format the numbers themselves.
     */
    @n(" ")
    c_2<Templet_List> getMainVideos(
            @i_2("Authorization") String credentials,
            @i_2("currentpage") String currentpage,
            @i_2("indexnumber") String indexnumber
    );


    @e_2
    @n("console/api/api.php")
    c_2<MoreAppList> doGetAppList(
            @l.w.c_2("account_name") String accountName
            );

    @n(" ")
            c_2<Tokan> getToken();
}
