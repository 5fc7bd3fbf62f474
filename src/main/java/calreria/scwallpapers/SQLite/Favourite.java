/*
 * Plain holder for one favourite's image addresses, photographer and both ids. Only code in its
 * own package can set the row id.
 */
package calreria.scwallpapers.SQLite;

/**
 * One stored favourite wallpaper. The id is the database row id; image_id is the wallpaper's own
 * id, which the favourite is looked up by.
 */
public class Favourite {

    /**
     * Stays 0 until the object is read back from a database row.
     */
    private int id;
    private String original;
    private String small;
    private String photographer;
    private String url;
    private String image_id;

    /**
     * Leaves every string null and the id 0.
     */
    public Favourite() {
    }

    public Favourite(String original, String small, String photographer, String url, String image_id) {
        this.original = original;
        this.small = small;
        this.photographer = photographer;
        this.url = url;
        this.image_id = image_id;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String getOriginal() {
        return original;
    }

    public String getSmall() {
        return small;
    }

    public String getPhotographer() {
        return photographer;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_id() {
        return image_id;
    }
}
