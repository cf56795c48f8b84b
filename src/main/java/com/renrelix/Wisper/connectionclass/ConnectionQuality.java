/*
 * Ranks connection speed into four grades plus an unknown state.
 */
package com.renrelix.Wisper.connectionclass;

public enum ConnectionQuality {

  POOR,
  MODERATE,
  GOOD,
  EXCELLENT,
  UNKNOWN
}
