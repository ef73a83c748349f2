/*
 * Stores download records in the download_info SQLite table, keyed by download_url, through one
 * shared instance. Each query method opens a database from a new DownloadDbHelper via getDatabase,
 * runs one statement and closes the database in finally, so no connection is held between calls.
 * The public query methods are synchronized on the singleton, so callers on different threads run
 * them one at a time. Errors are printed and swallowed: writes then do nothing, exists reports
 * false and findByUrl returns an empty DownloadInfo.
 */
package com.obdavex.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdavex.app.model.DownloadInfo;

// 软件下载类
public class DownloadDao {

	private static DownloadDao instance;
	// 环境变量
	private Context context;

	// 獲得当前环境
	private DownloadDao(Context context) {
		this.context = context;
	}

	// 單例
	public static DownloadDao getInstance(Context context) {
		// Only the first call's context is stored; later calls ignore their argument and return
		// the same object.
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	// 连接数据库
	public SQLiteDatabase getDatabase() {
		// Stays null if the helper throws; callers then fail inside their own try and end up in
		// their catch blocks.
		SQLiteDatabase database = null;
		try {
			DownloadDbHelper customSQLiteHelper = new DownloadDbHelper(context);
			database = customSQLiteHelper.getReadableDatabase();
		} catch (Exception e) {
		}
		return database;
	}

	// 记录数为0时返回true 有记录或查询失败时返回false
	public synchronized boolean exists(String download_url) {
		SQLiteDatabase database = getDatabase();
		Cursor cursor = null;
		// Starting at -1 rather than 0 is what makes a failed query, or one with no row, report
		// false instead of claiming the URL is absent.
		int count = -1;
		try {
      // 查询数据库中中否存在
			cursor = database
					.rawQuery(
							"select count(*)  from download_info where download_url=?",
							new String[]{download_url});
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return count != 0 ? false : true;
	}

	// 插入
	public synchronized void insert(DownloadInfo info) {
		if (info == null) {
			return;
		}
		SQLiteDatabase database = getDatabase();
		try {
      // 如果成功完成下载 完成标志位为1 否则为0
			int isCompleteDownload = 0;
			if (info.isFinish()) {
				isCompleteDownload = 1;
			}
			// The argument order must match the column list: url, name, last-modified, total size,
			// finish flag, suffix.
			database
					.execSQL(
							"insert into download_info(download_url,download_file_name, download_file_last_modified,download_file_total_size,download_file_finish,download_file_suffix) values (?,?,?,?,?,?)",
							new Object[]{info.getDownloadUrl(), info.getFileName(),
									info.getLastModified(), info.getTotalSize(),
									isCompleteDownload, info.getFileSuffix()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	// 根据Url查找信息
  public synchronized DownloadInfo findByUrl(String download_url) {
		// 判断下载路径是否为空
		if (TextUtils.isEmpty(download_url)) {
			// A null or empty URL returns a blank DownloadInfo without touching the database, so
			// callers never receive null.
			return new DownloadInfo();
		}
		SQLiteDatabase database = getDatabase();
		DownloadInfo downloadFile = null;
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery(
							"select download_url, download_file_name, download_file_last_modified,download_file_total_size,download_file_finish,download_file_suffix from download_info where download_url=?",
							new String[]{download_url});

			// If several rows share the URL, each pass overwrites downloadFile, so the last row
			// returned wins.
			while (cursor.moveToNext()) {
				boolean isCompleteDownload = false;
				// Only a stored 1 counts as finished; 0 or any other number gives false.
				if (cursor.getInt(4) == 1) {
					isCompleteDownload = true;
				}
				// Columns 2 and 3 are read as double and truncated to long, for example a stored
				// 1048576 becomes 1048576L.
				downloadFile = new DownloadInfo(cursor.getString(0), cursor
						.getString(1), (long) cursor.getDouble(2),
						(long) cursor.getDouble(3), isCompleteDownload,
						cursor.getString(5));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		// No matching row, or a failed query, also yields a blank DownloadInfo rather than null.
		if (downloadFile == null) {
			downloadFile = new DownloadInfo();
		}
		return downloadFile;
	}

	// 更新DownloadInfo
  public synchronized void update(String download_file_name,
									long download_file_last_modified, long download_file_total_size,
									int download_file_finish, String download_url, String file_suffix) {
		SQLiteDatabase database = getDatabase();
		try {
			// The array follows the placeholders, not the method's parameters: file_suffix comes
			// before download_url because the where clause is last.
			database
					.execSQL(
							"update download_info set download_file_name=?,download_file_last_modified=?,download_file_total_size=?,download_file_finish=?,download_file_suffix=? where download_url=?",
							new Object[]{download_file_name,
									download_file_last_modified,
									download_file_total_size,
									download_file_finish, file_suffix, download_url});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	// 完成后更新DownloadInfo
  public synchronized void updateFinish(int download_file_finish,
										String download_url) {
		SQLiteDatabase database = getDatabase();
		try {
			// Changes only the finish flag; name, sizes and suffix keep their stored values. A URL
			// with no row updates nothing and raises no error.
			database
					.execSQL(
							"update download_info set download_file_finish=? where download_url=?",
							new Object[]{download_file_finish, download_url});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	// 删除DownloadInfo
  public synchronized void delete(String download_url) {
		SQLiteDatabase database = getDatabase();
		try {
			// Removes every row with this URL.
			database.delete("download_info", "download_url=?",
					new String[]{download_url});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

}
