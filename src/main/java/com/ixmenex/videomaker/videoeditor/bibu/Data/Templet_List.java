/*
 * Gson model for one page of templates as returned by getMainVideos. It holds paging counters, a
 * message and the page's Datum entries. Each Datum describes one template: identifiers, category,
 * size, media strings, three Integer "need" values and an update time string. Every numeric field
 * is a boxed Integer, so any of them can be null when the server leaves the key out.
 */
package com.ixmenex.videomaker.videoeditor.bibu.Data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Templet_List {

    @SerializedName("Current Page")
    private Integer currentPage;
    @SerializedName("Data")
    private List<Datum> data = null;
    @SerializedName("Message")
    private String message;
    /**
     * Gson matches the key with its slash and spaces exactly, as written in "Records/Page".
     */
    @SerializedName("Records/Page")
    private Integer recordsPage;
    /**
     * Together with currentPage, this tells a caller whether another page can be requested. Both
     * values can be null.
     */
    @SerializedName("Total Pages")
    private Integer totalPages;
    /**
     * Null when the key is absent, so it needs a null check before any arithmetic.
     */
    @SerializedName("Total Records")
    private Integer totalRecords;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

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

    public Integer getRecordsPage() {
        return recordsPage;
    }

    public void setRecordsPage(Integer recordsPage) {
        this.recordsPage = recordsPage;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }


    /**
     * Datum is a non-static inner class, so creating one in code needs an enclosing Templet_List
     * instance.
     */
    public class Datum {
        @SerializedName("ID")
        private Integer id;
        @SerializedName("Title")
        private String title;
        @SerializedName("Category")
        private String category;
        /**
         * The category ID is numeric, while Category above holds the name as a String. Both come
         * from the same entry.
         */
        @SerializedName("CategoryID")
        private Integer categoryID;
        /**
         * Width and Height are Integer values that are passed through as given. Nothing here
         * checks them or computes an aspect ratio.
         */
        @SerializedName("Width")
        private Integer width;
        @SerializedName("Height")
        private Integer height;
        @SerializedName("Thumb")
        private String thumb;
        @SerializedName("Video")
        private String video;
        /**
         * The asset is kept as the raw string from the JSON, and nothing in this class interprets
         * it.
         */
        @SerializedName("Asset")
        private String asset;
        /**
         * PictureNeed, TextNeed and VideoNeed are boxed Integers, so a missing key gives null
         * rather than zero.
         */
        @SerializedName("PictureNeed")
        private Integer pictureNeed;
        @SerializedName("TextNeed")
        private Integer textNeed;
        @SerializedName("VideoNeed")
        private Integer videoNeed;
        /**
         * The update time is kept as an unparsed string, and any date handling is left to callers.
         */
        @SerializedName("UpdateTime")
        private String updateTime;

        public Integer getID() {
            return id;
        }

        public void setID(Integer iD) {
            this.id = iD;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public Integer getCategoryID() {
            return categoryID;
        }

        public void setCategoryID(Integer categoryID) {
            this.categoryID = categoryID;
        }

        public Integer getWidth() {
            return width;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getHeight() {
            return height;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getAsset() {
            return asset;
        }

        public void setAsset(String asset) {
            this.asset = asset;
        }

        public Integer getPictureNeed() {
            return pictureNeed;
        }

        public void setPictureNeed(Integer pictureNeed) {
            this.pictureNeed = pictureNeed;
        }

        public Integer getTextNeed() {
            return textNeed;
        }

        public void setTextNeed(Integer textNeed) {
            this.textNeed = textNeed;
        }

        public Integer getVideoNeed() {
            return videoNeed;
        }

        public void setVideoNeed(Integer videoNeed) {
            this.videoNeed = videoNeed;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

    }
}
