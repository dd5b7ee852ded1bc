// Stand-in for the phone's gallery (a device is not rebuilt): a content provider whose rows name picture files in the "_data" column.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

public class Gallery extends ContentProvider
{
	static final String AUTHORITY = "media";
	static final ArrayList<String> Files = new ArrayList<String>();

	/** Puts a picture file into the gallery and gives the Uri that a pick of it returns. */
	public static Uri Add(String path)
	{
		Files.add(path);
		return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/external/images/media"), Files.size() - 1);
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// Projection, selection and order are ignored: every query gives the one _data row of the
		// id.
		MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
		cursor.addRow(new Object[] {Files.get((int) ContentUris.parseId(uri))});
		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
