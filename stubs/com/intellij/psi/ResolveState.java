// Stand-in for the IDE platform: the state passed along a declaration walk (no keys needed here).
package com.intellij.psi;

public final class ResolveState {
  private static final ResolveState INITIAL = new ResolveState();

  private ResolveState() {}

  public static ResolveState initial() { return INITIAL; }
}
