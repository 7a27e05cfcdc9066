package com.nortenia.matmsdk.Model;

/** One row of the settings list: an icon and a title. */
public class SettingList {
    private final int imageId;
    private final String title;

    public SettingList(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
