/*
 * Immutable value holding one category as received from the server and stored locally; being
 * Serializable, it can be put in an Intent or Bundle.
 */
package best.horoscopes.e;

import java.io.Serializable;

/**
 * One horoscope category, matching a row of the categories table.
 */
public class Category implements Serializable {

    /**
     * Key by which horoscopes are grouped: DatabaseHelper.getHoroscopes takes it, and a second
     * category with the same id is not stored.
     */
    private final int id;
    private final String name;
    private final String title;
    private final String language;
    private final String imgUrl;

    public Category(int id, String name, String title, String language, String imgUrl) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.language = language;
        this.imgUrl = imgUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
