/*
 * Plain holder of one app's four strings, with no checks; any of them is null until its setter
 * runs.
 */
package unnamed;

/**
 * One promoted app, as read from the app list and saved as JSON.
 */
public class AppItem {
    /**
     * Shown under the icon in grid cells.
     */
    private String appName;
    private String appLink;
    /**
     * The string AppGridAdapter hands to Picasso for the cell's image.
     */
    private String appIcon;
    private String accountLink;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAccountLink() {
        return accountLink;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }
}
