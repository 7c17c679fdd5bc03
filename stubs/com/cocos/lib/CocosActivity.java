/* Stand-in for the game engine's activity (no engine here): a plain Activity the app adds its views to. */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
