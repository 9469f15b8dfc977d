/*
 * Rows live only in this object's list whatever collection the uri names, and every new row gets
 * the next number from one counter; the platform provider keeps its rows in a database, with
 * separate tables for images, video and audio.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stands in for Android's media store provider (authority "media"), which Robolectric does not
 * serve: the host's gallery. Keeps the image rows inserted under content://media/external/images/media
 * (each gets an _id and date_added in seconds), answers queries with a "column = ?" selection, and
 * opens the row's _data file for content://media/external/images/media/&lt;id&gt; (what
 * MediaStore.Images.Thumbnails.getThumbnail reads). Registered by the launcher and the tests.
 */
public class MediaStoreStandIn extends ContentProvider {
	public static final String AUTHORITY = "media";

	private final List<ContentValues> rows = new ArrayList<ContentValues>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		long id = nextId++;
		row.put(ImageColumns._ID, id);
		row.put(ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
		rows.add(row);
		return ContentUris.withAppendedId(uri, id);
	}

	/**
	 * The sortOrder is ignored and rows come back in insertion order, while the platform provider
	 * sorts them as asked.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ContentValues> found = select(uri, selection, selectionArgs);
		String[] columns = projection;
		if (columns == null) {
			LinkedHashSet<String> names = new LinkedHashSet<String>();
			for (ContentValues row : rows) {
				names.addAll(row.keySet());
			}
			names.add(ImageColumns._ID);
			names.add(ImageColumns.DATE_ADDED);
			names.add(ImageColumns.DATA);
			columns = names.toArray(new String[0]);
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : found) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	/**
	 * Deleting and updating throw here, where the platform provider changes its rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app deletes no gallery rows");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app updates no gallery rows");
	}

	/**
	 * Every uri gets "image/jpeg" here, where the platform provider gives a directory type for
	 * collection uris.
	 */
	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<ContentValues> found;
		synchronized (this) {
			found = select(uri, null, null);
		}
		if (found.size() != 1) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(found.get(0).getAsString(ImageColumns.DATA)),
				ParcelFileDescriptor.parseMode(mode));
	}

	/** The rows of a collection uri, or the one row of an item uri (.../&lt;id&gt;), that match "column = ?". */
	private List<ContentValues> select(Uri uri, String selection, String[] selectionArgs) {
		String last = uri.getLastPathSegment();
		String idColumn = null;
		String idValue = null;
		if (last != null && last.matches("\\d+")) {
			idColumn = ImageColumns._ID;
			idValue = last;
		}
		String column = null;
		if (selection != null) {
			String[] parts = selection.split("=");
			// Only a single "column = ?" term is accepted, where the platform provider takes any
			// SQL where clause.
			if (parts.length != 2 || !parts[1].trim().equals("?")) {
				throw new IllegalArgumentException("only \"column = ?\" selections: " + selection);
			}
			column = parts[0].trim();
		}
		List<ContentValues> found = new ArrayList<ContentValues>();
		for (ContentValues row : rows) {
			if (idColumn != null && !idValue.equals(row.getAsString(idColumn))) {
				continue;
			}
			if (column != null && !selectionArgs[0].equals(row.getAsString(column))) {
				continue;
			}
			found.add(row);
		}
		return found;
	}
}
