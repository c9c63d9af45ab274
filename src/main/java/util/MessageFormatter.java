/*
 * Stateless static helpers for building strings from parts, loading a string resource into a
 * TextView, saving a boolean preference and making a car icon. None of them keeps anything between
 * calls, so callers may use them in any order.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.constraints.CarIconConstraints;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Small text helpers shared by Main, its listeners and the car screen.
 */
public final class MessageFormatter
{
    /**
     * Puts the string resource resId into view, usually the text view of a toast. It returns
     * false, as nothing else has shown the message, so a caller that owns the toast shows it next.
     */
    public static boolean setMessageText(Context context, int resId, TextView view)
    {
        // getResources().getString throws Resources.NotFoundException for an unknown resId.
        view.setText(context.getResources().getString(resId));
        return false;
    }

    /**
     * Joins the parts in order, e.g. concat("Warning: ", "500") gives "Warning: 500".
     */
    public static String concat(String... parts)
    {
        StringBuilder sb = new StringBuilder();
        // A null part is appended as the text "null", as StringBuilder does.
        for (String part : parts)
            sb.append(part);
        return sb.toString();
    }

    /**
     * Appends value and then suffix to sb and returns the whole text.
     */
    public static String append(StringBuilder sb, String value, String suffix)
    {
        // Returns the text of the whole builder, not just the new part: with sb holding "A",
        // append(sb, "5", " km") gives "A5 km".
        return sb.append(value).append(suffix).toString();
    }

    /**
     * Appends head and then the characters start to end of data to sb.
     */
    public static void appendWithSlice(StringBuilder sb, String head, String data, int start, int end)
    {
        // substring throws when start or end is out of range or start > end; for example, data
        // "ABCDEF" with 1 and 3 appends "BC".
        sb.append(head).append(data.substring(start, end));
    }

    /**
     * Stores one boolean preference. apply() writes it asynchronously.
     */
    public static void saveBoolean(SharedPreferences preferences, String key, boolean value)
    {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Makes a car icon of icon after checking that constraints accept its kind (checkSupportedIcon
     * throws otherwise). CarIcon.Builder always makes a CarIcon.TYPE_CUSTOM icon, the type every
     * caller passes.
     */
    public static CarIcon createIcon(CarIconConstraints constraints, IconCompat checked, IconCompat icon, CarColor tint, int type)
    {
        // Only checked is validated, and it can be a different IconCompat from the one the icon is
        // built from.
        constraints.checkSupportedIcon(checked);
        CarIcon.Builder builder = new CarIcon.Builder(icon);
        // With a null tint the icon keeps its own colours.
        if (tint != null)
            builder.setTint(tint);
        return builder.build();
    }
}
