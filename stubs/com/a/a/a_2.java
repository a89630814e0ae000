// Stand-in for the online-parameter and analytics service's configuration: keeps the app key.
package com.a.a;

public class a_2 {
  public static String appKey;

  public static void a(String key) {
    appKey = key;
  }
}
