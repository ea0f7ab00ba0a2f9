package com.NorveZo.log;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.NorveZo.Host;
import com.NorveZo.util.Util;

import gameserver.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZhTTSDKLogTest {

	private static long queued(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db_log").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, "tbl_log");
		} finally {
			db.close();
		}
	}

	@Test
	public void logRowStaysQueuedWhileTheServerIsDownAndIsSentWithTheNext() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ZhTTSDKLog.log(context, "SDK", "begin", "1", null, "2");
		Host.settle();
		assertEquals(1, queued(context));

		GameServerStub server = new GameServerStub(Util.readMetaDataIntStr(context, "LOG_PATH"));
		try {
			ZhTTSDKLog.log(context, "SDK", "succeed", "1", null, "2");
			Host.settle();
			assertEquals(0, queued(context));
			assertEquals(2, server.logs().size());
		} finally {
			server.stop();
		}
	}
}
