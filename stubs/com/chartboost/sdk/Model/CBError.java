// Stand-in for the Chartboost ad service's error type (no network, no ads).
package com.chartboost.sdk.Model;

public class CBError {
  public enum CBImpressionError {}
}
