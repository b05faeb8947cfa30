/*
 * Gson target for a resource list; data stays null when the JSON has no data key.
 */
package com.dordavia.model.bean;

import java.util.List;

/** A resource list of the resource server: {"data":[...]} (gson bean). */
public class AppData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
}
