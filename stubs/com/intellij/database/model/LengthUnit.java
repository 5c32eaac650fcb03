// Stand-in for the database model library: the unit written after a character length, as in VARCHAR2(10 CHAR).
package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

public enum LengthUnit {
  NONE, CHAR, BYTE;

  public static @Nullable LengthUnit of(@Nullable String text) {
    if (text == null) return null;
    for (LengthUnit unit : values()) if (unit.name().equalsIgnoreCase(text.trim())) return unit;
    return null;
  }
}
