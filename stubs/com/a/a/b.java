// Stand-in for the online-parameter and analytics service, whose server can't be had: parameters
// are fetched from the app's SharedPreferences named "online_config" (where a test or a person
// puts them), and analytics sessions are logged.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class b {
  private static final Map<String, String> fetched = new HashMap<String, String>();
  private static com.a.a.a.a_2 listener;

  public static void c(Activity activity) {
    fetched.clear();
    for (Map.Entry<String, ?> entry :
        activity.getSharedPreferences("online_config", Context.MODE_PRIVATE).getAll().entrySet()) {
      fetched.put(entry.getKey(), String.valueOf(entry.getValue()));
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (listener != null) {
          listener.a();
        }
      }
    });
  }

  public static void a(com.a.a.a.a_2 parameterListener) {
    listener = parameterListener;
  }

  public static String a(Context context, String key) {
    String value = fetched.get(key);
    return value == null ? "" : value;
  }

  public static void a(Context context) {
    Log.i("analytics", "session end " + a_2.appKey);
  }

  public static void b(Context context) {
    Log.i("analytics", "session start " + a_2.appKey);
  }
}
