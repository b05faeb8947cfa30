/*
 * Gson model for the category list response. It holds the categories under "Data", a message, and
 * a total count whose key contains a space. Each Datum pairs a category name with its index number
 * string, plus a selection flag that the JSON does not set.
 */
package com.ixmenex.videomaker.videoeditor.bibu.Data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// this is category list
public class Templet_Cate_List {

    @SerializedName("Data")
    public List<Datum> data = null;
    @SerializedName("Message")
    public String message;
    /**
     * Gson matches keys exactly, so the space in "Total Category" must stay.
     */
    @SerializedName("Total Category")
    public Integer totalCategory;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTotalCategory() {
        return totalCategory;
    }

    public void setTotalCategory(Integer totalCategory) {
        this.totalCategory = totalCategory;
    }

    /**
     * Datum is static, so it can be created without a Templet_Cate_List instance.
     */
    public static class Datum {
        @SerializedName("Category")
        public String temp_category;
        @SerializedName("Index Number")
        public String temp_indexNumber;

        /**
         * Has no SerializedName, so it stays false unless the JSON has a key named item_Selected
         * or setIsSelected is called.
         */
        public boolean item_Selected;

        public String getCategory() {
            return temp_category;
        }

        public void setCategory(String temp_category) {
            this.temp_category = temp_category;
        }

        public String getIndexNumber() {
            return temp_indexNumber;
        }

        public void setIndexNumber(String temp_indexNumber) {
            this.temp_indexNumber = temp_indexNumber;
        }

        public boolean isSelected() {
            return item_Selected;
        }

        public void setIsSelected(boolean item_Selected) {
            this.item_Selected = item_Selected;
        }

    }
}
