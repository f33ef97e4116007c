/*
 * Five fixed categories, each carrying a label equal to its constant name.
 */
package app.account.login;

public enum ImageCategory {
    Image("Image"),
    Notzz("Notzz"),
    SocialMedia("SocialMedia"),
    Action("Action"),
    Camera("Camera");

    public String label;

    ImageCategory(String label) {
        this.label = label;
    }
}
