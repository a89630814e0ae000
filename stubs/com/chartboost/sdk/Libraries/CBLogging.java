// Stand-in for the Chartboost ad service's logging settings (no network, no ads).
package com.chartboost.sdk.Libraries;

public class CBLogging {
  public enum Level { ALL }
}
