/*
 * Observes AppState's frames and copies each one onto a DpfTabScreen field by field. It then calls
 * invalidate() so the screen builds a new template. Each of the five lists is split once by cells
 * into a twelve-slot array. Missing titles show "nd", and every other missing entry stays an empty
 * string.
 */
package observer;

import androidx.lifecycle.Observer;

import java.util.Arrays;

import app.obd.listeners.DpfTabScreen;
import obd.DataRecord;

/**
 * Puts each frame Main publishes into the car screen's twelve rows and rebuilds its template.
 * The n-th entry of each list fills row n; a row past a list's end gets its start value.
 */
public final class DataObserver implements Observer<DataRecord>
{
    public final DpfTabScreen screen;

    public DataObserver(DpfTabScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onChanged(DataRecord record)
    {
        // Titles fall back to "nd" and the other lists to ""; for example, titles "A;B" leaves
        // rows 3 to 12 titled "nd".
        String[] t = cells(record.titles, "nd"), x = cells(record.texts, ""), i = cells(record.icons, "");
        String[] b = cells(record.badges, ""), c = cells(record.badgeColors, "");
        DpfTabScreen s = screen;
        s.row1Title = t[0]; s.row1Subtitle = x[0]; s.row1Icon = i[0]; s.row1BadgeText = b[0]; s.row1BadgeColor = c[0];
        s.row2Title = t[1]; s.row2Subtitle = x[1]; s.row2Icon = i[1]; s.row2BadgeText = b[1]; s.row2BadgeColor = c[1];
        s.row3Title = t[2]; s.row3Subtitle = x[2]; s.row3Icon = i[2]; s.row3BadgeText = b[2]; s.row3BadgeColor = c[2];
        s.row4Title = t[3]; s.row4Subtitle = x[3]; s.row4Icon = i[3]; s.row4BadgeText = b[3]; s.row4BadgeColor = c[3];
        s.row5Title = t[4]; s.row5Subtitle = x[4]; s.row5Icon = i[4]; s.row5BadgeText = b[4]; s.row5BadgeColor = c[4];
        s.row6Title = t[5]; s.row6Subtitle = x[5]; s.row6Icon = i[5]; s.row6BadgeText = b[5]; s.row6BadgeColor = c[5];
        s.row7Title = t[6]; s.row7Subtitle = x[6]; s.row7Icon = i[6]; s.row7BadgeText = b[6]; s.row7BadgeColor = c[6];
        s.row8Title = t[7]; s.row8Subtitle = x[7]; s.row8Icon = i[7]; s.row8BadgeText = b[7]; s.row8BadgeColor = c[7];
        s.row9Title = t[8]; s.row9Subtitle = x[8]; s.row9Icon = i[8]; s.row9BadgeText = b[8]; s.row9BadgeColor = c[8];
        s.row10Title = t[9]; s.row10Subtitle = x[9]; s.row10Icon = i[9]; s.row10BadgeText = b[9]; s.row10BadgeColor = c[9];
        s.row11Title = t[10]; s.row11Subtitle = x[10]; s.row11Icon = i[10]; s.row11BadgeText = b[10]; s.row11BadgeColor = c[10];
        s.row12Title = t[11]; s.row12Subtitle = x[11]; s.row12Icon = i[11]; s.row12BadgeText = b[11]; s.row12BadgeColor = c[11];
        // Called only after all twelve rows are written, so the rebuilt template sees one whole
        // frame rather than a mix of old and new rows.
        s.invalidate();
    }

    /**
     * The first twelve entries of a ';'-joined list (trailing empty entries dropped), padded with none.
     */
    static String[] cells(String list, String none)
    {
        // An empty middle entry keeps its slot: "a;;b" gives [a, "", b]. An empty list splits to
        // one empty entry, so slot 0 becomes "" even for titles while the rest get none. A null
        // list throws NullPointerException.
        String[] parts = list.split(";");
        String[] row = new String[12];
        Arrays.fill(row, none);
        // Entries past the twelfth are ignored, and copying min(12, length) keeps arraycopy within
        // both arrays.
        System.arraycopy(parts, 0, row, 0, Math.min(12, parts.length));
        return row;
    }
}
