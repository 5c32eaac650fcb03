// Stand-in for the database model library: a dialect's casing of plain and of quoted names.
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

public final class Casing {
  private final Case myPlain;
  private final Case myQuoted;

  public Casing(@NotNull Case plain, @NotNull Case quoted) {
    myPlain = plain;
    myQuoted = quoted;
  }

  public @NotNull Case getPlain() { return myPlain; }
  public @NotNull Case getQuoted() { return myQuoted; }
}
