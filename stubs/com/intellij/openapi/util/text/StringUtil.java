// Stand-in for the IDE platform: string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {}

  public static int parseInt(String s, int defaultValue) {
    if (s == null) return defaultValue;
    try {
      return Integer.parseInt(s);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static String nullize(String s) { return s == null || s.isEmpty() ? null : s; }
}
