/*
 * Turns rows of the tasks query into Task objects for paged loading. The LimitOffsetDataSource
 * superclass runs the query one window of rows at a time and passes each window's cursor to
 * convertRows. convertRows finds column positions by name and builds one Task per row, in cursor
 * order. TaskDaoImpl creates these sources from its paged factory.
 */
package app.data.dao;

import android.database.Cursor;

import com.eldavo.task.data.Task;

import java.util.ArrayList;
import java.util.List;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

public class TaskCursorMapper extends LimitOffsetDataSource<Task> {

    /**
     * db, sourceQuery, inTransaction and tables go straight to the superclass. tables names the
     * tables whose changes invalidate this source.
     */
    public TaskCursorMapper(final DataSource.Factory<Integer, Task> taskDataSourceFactory,
            final RoomDatabase db,
            final RoomSQLiteQuery sourceQuery,
            final boolean inTransaction,
            final String... tables) {
        super(db, sourceQuery, inTransaction, tables);
    }

    /**
     * Column positions are found once per page, by name, so the column order of SELECT * does not
     * matter. getColumnIndexOrThrow throws if the query lacks a column.
     */
    @Override
    public List<Task> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrl");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
        final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(cursor, "sync");
        // The list is sized to the rows in this page's cursor. An empty page gives an empty list.
        final List<Task> list = new ArrayList<Task>(cursor.getCount());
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
            // sync is stored as an integer, and any non-zero value becomes true.
            _tmp = cursor.getInt(_cursorIndexOfSync);
            _tmpSync = _tmp != 0;
            final Task _item;
            _item = new Task(_tmpTitle,_tmpImgUrl,_tmpUrl,_tmpSubtitle,_tmpPriority,_tmpTimestamp,_tmpBody,_tmpSync);
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            // id is not a constructor argument, so it is set after the Task is built. Without
            // this, the stored key would not reach the Task.
            _item.id = _tmpId;
            list.add(_item);
        }
        return list;
    }
}
