/*
 * Serializable model for one sign's text within a category, as read and written by DatabaseHelper.
 * note is the only field with a setter, and DatabaseHelper neither loads nor saves it.
 */
package best.horoscopes.e;

import java.io.Serializable;

public class Horoscope implements Serializable{

    private final int categoryId;
    private final String signName;
    private final String language;
    private String text;
    private String note;

    public Horoscope(int categoryId, String signName, String language, String text) {
        this.categoryId = categoryId;
        this.signName = signName;
        this.language = language;
        this.text = text;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getSignName() {
        return signName;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
