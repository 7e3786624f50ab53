package com.ralsadex.mhs.phone.view.sortlistview;

import android.content.Context;
import android.database.Cursor;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorTreeAdapter;

import com.ralsadex.mhs.phone.db.dao.DbHelper;
import com.ralsadex.mhs.phone.db.dao.DbSchema;

import java.util.HashMap;

/**
 * Generics as groups (cursor of the generic table: "_id", "genicid", "name", "letter") and, under
 * each, its drugs (child ids are the drug ids "did", with their "vendor"). Section starts come
 * from setIndexMap, as in SortCursorAdapter.
 */
public class SortCursorTreeAdapter extends SimpleCursorTreeAdapter implements SectionIndexer {
	private final Context context;
	private HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();

	public SortCursorTreeAdapter(Cursor cursor, Context context, int groupLayout, int childLayout,
			String[] groupFrom, int[] groupTo, String[] childFrom, int[] childTo) {
		super(context, cursor, groupLayout, groupFrom, groupTo, childLayout, childFrom, childTo);
		this.context = context;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		long genicId = groupCursor.getLong(groupCursor.getColumnIndexOrThrow("genicid"));
		return new DbHelper(context).getReadableDatabase().rawQuery(
				"SELECT did AS _id, vendor FROM " + DbSchema.TableName.drugTable + " WHERE genicid = ?",
				new String[] { String.valueOf(genicId) });
	}

	/**
	 * The map is kept by reference. A null map makes every lookup return -1.
	 */
	public void setIndexMap(HashMap<Integer, Integer> indexMap) {
		this.indexMap = indexMap;
	}

	@Override
	public int getPositionForSection(int section) {
		if (indexMap != null && indexMap.containsKey(section)) {
			return indexMap.get(section);
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		Cursor group = getGroup(position);
		return group.getString(group.getColumnIndexOrThrow("letter")).charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
