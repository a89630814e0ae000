// Stand-in for the online-parameter service's listener: a() is called once parameters are fetched.
package com.a.a.a;

public interface a_2 {
  void a();
}
