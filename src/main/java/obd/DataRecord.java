/*
 * Immutable bundle of five strings that does no splitting or checking. Keeping the lists aligned
 * entry for entry is the publisher's job, and DataObserver.cells does the splitting.
 */
package obd;

/**
 * One dashboard frame for the car screen: five ';'-joined lists whose n-th entries belong to the
 * n-th cell (title, value text, icon name, badge text, badge colour name).
 */
public final class DataRecord {
    public final String titles;
    public final String texts;
    public final String icons;
    public final String badges;
    public final String badgeColors;

    public DataRecord(String titles, String texts, String icons, String badges, String badgeColors) {
        this.titles = titles;
        this.texts = texts;
        this.icons = icons;
        this.badges = badges;
        this.badgeColors = badgeColors;
    }
}
