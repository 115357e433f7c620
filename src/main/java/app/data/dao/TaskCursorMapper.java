package app.data.dao;

import android.database.Cursor;

import com.eldavo.task.data.Task;

import java.util.ArrayList;
import java.util.List;

import uf8a.u138.u2a6_2;
import uf8a.u138.uf8a_2;
import uf8a.u4db.uf8a.u99f;

/**
 * Maps each page cursor over tasks into Task objects. The query, transaction flag and watched
 * tables pass straight through to the superclass.
 */
public class TaskCursorMapper extends uf8a.u138.uf5d.ue8d<Task> {

    public TaskCursorMapper(final uf8a.uff.u564.ue8d<Integer, Task> taskDataSourceFactory,
            final uf8a_2 db,
            final u2a6_2 sourceQuery,
            final boolean inTransaction,
            final String... tables) {
        super(db, sourceQuery, inTransaction, tables);
    }

    @Override
    public List<Task> ຍ(Cursor cursor) {
        // Indexes are looked up by column name, so each page does not depend on the column order
        // of SELECT *.
        final int _cursorIndexOfId = u99f.ຍ(cursor, "id");
        final int _cursorIndexOfTitle = u99f.ຍ(cursor, "title");
        final int _cursorIndexOfImgUrl = u99f.ຍ(cursor, "imgUrl");
        final int _cursorIndexOfUrl = u99f.ຍ(cursor, "url");
        final int _cursorIndexOfSubtitle = u99f.ຍ(cursor, "subtitle");
        final int _cursorIndexOfPriority = u99f.ຍ(cursor, "priority");
        final int _cursorIndexOfTimestamp = u99f.ຍ(cursor, "timestamp");
        final int _cursorIndexOfBody = u99f.ຍ(cursor, "body");
        final int _cursorIndexOfSync = u99f.ຍ(cursor, "sync");
        // getCount only sizes the list. An empty page yields an empty list.
        final List<Task> list = new ArrayList<Task>(cursor.getCount());
        // Rows are read from the cursor's current position onward, in the order the query produced
        // them.
        while (cursor.moveToNext()) {
            final String _tmpTitle;
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            final String _tmpImgUrl;
            _tmpImgUrl = cursor.getString(_cursorIndexOfImgUrl);
            final String _tmpUrl;
            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = cursor.getString(_cursorIndexOfSubtitle);
            final int _tmpPriority;
            _tmpPriority = cursor.getInt(_cursorIndexOfPriority);
            final long _tmpTimestamp;
            _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpBody;
            _tmpBody = cursor.getString(_cursorIndexOfBody);
            final boolean _tmpSync;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfSync);
            _tmpSync = _tmp != 0;
            final Task _item;
            // id is not taken by the constructor, so it is assigned from the same row just after.
            _item = new Task(_tmpTitle,_tmpImgUrl,_tmpUrl,_tmpSubtitle,_tmpPriority,_tmpTimestamp,_tmpBody,_tmpSync);
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            list.add(_item);
        }
        return list;
    }
}
