/*
 * Gson model for the app-list response that doGetAppList returns. It holds a list of entries under
 * "DATA" and a message under "MESSAGE". Each DATum entry carries a name, a package name, a numeric
 * ID, an icon, a description and a second icon string. The class contains only accessors, with no
 * logic.
 */
package com.ixmenex.videomaker.videoeditor.bibu.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoreAppList {

    @SerializedName("DATA")
    private List<DATum> data = new ArrayList<DATum>();
    @SerializedName("MESSAGE")
    private String mESSAGE;

    /**
     *
     * @return
     * The dATA
     */
    public List<DATum> getDATA() {
        return data;
    }

    /**
     *
     * @param data
     * The DATA
     */
    public void setDATA(List<DATum> data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The mESSAGE
     */
    public String getMESSAGE() {
        return mESSAGE;
    }

    /**
     *
     * @param mESSAGE
     * The MESSAGE
     */
    public void setMESSAGE(String mESSAGE) {
        this.mESSAGE = mESSAGE;
    }


    /**
     * DATum is a non-static inner class, so creating one in code needs an enclosing MoreAppList
     * instance, as in outer.new DATum().
     */
    public class DATum {

        @SerializedName("Name")
        private String name;
        @SerializedName("PackageName")
        private String packageName;
        @SerializedName("ID")
        private Integer id;
        @SerializedName("Icon")
        private String icon;
        @SerializedName("Description")
        private String description;
        /**
         * The SerializedName value must match the JSON key exactly, spelling included. Renaming it
         * stops this field from being filled.
         */
        @SerializedName("IconNativ")
        private String iconNative;

        /**
         *
         * @return
         * The name
         */
        public String getName() {
            return name;
        }

        /**
         *
         * @param name
         * The Name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         *
         * @return
         * The packageName
         */
        public String getPackageName() {
            return packageName;
        }

        /**
         *
         * @param packageName
         * The PackageName
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         *
         * @return
         * The id
         */
        public Integer getID() {
            return id;
        }

        /**
         *
         * @param id
         * The ID
         */
        public void setID(Integer id) {
            this.id = id;
        }

        /**
         *
         * @return
         * The icon
         */
        public String getIcon() {
            return icon;
        }

        /**
         *
         * @param icon
         * The Icon
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         *
         * @return
         * The description
         */
        public String getDescription() {
            return description;
        }

        /**
         *
         * @param description
         * The Description
         */
        public void setDescription(String description) {
            this.description = description;
        }

        public String getIconNative() {
            return iconNative;
        }

        public void setIconNative(String iconNative) {
            this.iconNative = iconNative;
        }

    }

}
