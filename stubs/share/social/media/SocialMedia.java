// Stand-in for the social share SDK's target list, which no registry serves: each target names
// the app package that a share intent is limited to; COMMON and GALLERY name none.
package share.social.media;

public enum SocialMedia {
    COMMON(null),
    GALLERY(null),
    FACEBOOK("com.facebook.katana"),
    INSTAGRAM("com.instagram.android");

    private final String packageName;

    SocialMedia(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
