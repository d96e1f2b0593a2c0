/*
 * Gson model of one entry in a list of other apps: title, description, link and icon address.
 * Unlike the other answer models it has setters, so entries can also be built or changed in code.
 * Any key absent from the JSON stays null.
 */
package mg.mb.am.com.manipurgas.models;

import com.google.gson.annotations.SerializedName;

public class MoreAppsItem {
    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("link")
    private String link;

    @SerializedName("iconUrl")
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
