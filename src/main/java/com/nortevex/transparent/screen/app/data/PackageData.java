/*
 * Holds one app's display name, icon and package name in public, mutable fields.
 */
package com.nortevex.transparent.screen.app.data;

public class PackageData {
    /**
     * Stores each argument as given, with no null checks.
     */
    public PackageData(String appName, android.graphics.drawable.Drawable appIcon, String packageName) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.packageName = packageName;
    }
    public String appName;
    public android.graphics.drawable.Drawable appIcon;
    public String packageName;
}
