/*
 * Rewrites the log_size_warning preference's summary when its value changes. The summary shows the
 * new value and, when the log is granted and exists, its current size in kilobytes. The size comes
 * from the document provider on Android 11 and later, and from the file itself before that.
 * Main.dataLanguage picks the wording.
 */
package com.zendeno.obd;

import android.os.Build;
import android.preference.Preference;
import android.provider.OpenableColumns;

import storage.FileSizeReader;
import util.MessageFormatter;

public final class LogSizeWarningListener implements Preference.OnPreferenceChangeListener {
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if (preference.getKey().equals("log_size_warning"))
        {
            // The summary stays the bare new value when the log is not granted, or when the
            // language is neither English nor Italian.
            String summary = newValue.toString();
            String currentLogSizeKb = "";
            if (Main.logFileGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if ((Main.logDocument != null) && (Main.logDocument.exists())) {
                        // Integer division by 1024 truncates: 204800 bytes gives 200, and 1500
                        // bytes gives 1.
                        currentLogSizeKb = String.valueOf(FileSizeReader.queryLong(Main.logDocument.context, Main.logDocument.uri, OpenableColumns.SIZE, 0L)/1024L);
                    }
                } else {
                    if ((Main.logFile != null) && (Main.logFile.exists()))
                        currentLogSizeKb = String.valueOf(Main.logFile.length()/1024L);
                }
                if (Main.dataLanguage.equals("English")) {
                    summary = MessageFormatter.concat("Warning: ", newValue.toString(), (currentLogSizeKb.equals("") ? "" : "\nCurrent: " + currentLogSizeKb));
                }
                else if (Main.dataLanguage.equals("Italian")) {
                    summary = MessageFormatter.concat("Avviso: ", newValue.toString(), (currentLogSizeKb.equals("") ? "" : "\nAttuale: " + currentLogSizeKb));
                }
            }
            preference.setSummary(summary);
        }
        // Always accepts the change, whatever the key.
        return true;
    }
}
