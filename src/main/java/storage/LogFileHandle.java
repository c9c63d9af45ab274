/*
 * Wraps a Context and a document uri and works on it through ContentResolver and
 * DocumentsContract. A handle starts at fromTreeUri, and findFile or childFile reaches or creates
 * a named child. exists checks that the document answers a query, and append writes text to its
 * end. Query failures become null or false rather than exceptions, except in append, which passes
 * IOException on.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file or folder inside a document tree the user picked (Storage Access Framework), like
 * androidx DocumentFile. uri is the document's own uri, built under the tree.
 */
public final class LogFileHandle {
    public final Context context;
    public final Uri uri;

    public LogFileHandle(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * The handle of the tree's root folder.
     */
    public static LogFileHandle fromTreeUri(Context context, Uri treeUri) {
        // The tree uri's own document id names the picked folder, so the built uri points at that
        // folder itself.
        return new LogFileHandle(context, DocumentsContract.buildDocumentUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)));
    }

    /**
     * The child file with this display name; it is created (as text/plain) when the folder has
     * none. Returns null when it can be neither found nor created.
     */
    public LogFileHandle findFile(String displayName) {
        // Children are listed by querying the folder's child-documents uri, which needs uri to be
        // a tree-based document uri.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        try (Cursor cursor = context.getContentResolver().query(children, new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // The name must match exactly, including case, and when two children share the
                // name the first one in the cursor wins.
                if (displayName.equals(cursor.getString(1))) {
                    return new LogFileHandle(context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)));
                }
            }
        } catch (Exception e) {
            // A failed listing returns null without trying to create the file.
            return null;
        }
        try {
            // Reached only when the listing found no match; the new text/plain document is created
            // under this folder.
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, "text/plain", displayName);
            return created == null ? null : new LogFileHandle(context, created);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as findFile.
     */
    public LogFileHandle childFile(String displayName) {
        return findFile(displayName);
    }

    public boolean exists() {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null)) {
            // An existing document answers with a row. A missing one gives an empty or null cursor
            // or a query exception, and each of these reads as false.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Appends the text to the end of the file.
     */
    public void append(String text) throws IOException {
        // Mode "wa" opens for write-append, so each call adds after the existing content instead
        // of truncating it. text.getBytes() uses the platform default charset.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri, "wa")) {
            out.write(text.getBytes());
        }
    }
}
