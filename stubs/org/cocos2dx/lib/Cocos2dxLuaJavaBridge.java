package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x Lua bridge, which is not part of this project. There is no Lua
 * engine here: each call logs what Lua would get.
 */
public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "Lua function " + luaFunctionId + " gets \"" + value + "\"");
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "Lua function " + luaFunctionId + " released");
		return 0;
	}
}
