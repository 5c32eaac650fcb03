// Stand-in for the IDE platform: the type of a token or of a composite element.
package com.intellij.psi.tree;

public class IElementType {
  private final String myDebugName;

  public IElementType(String debugName) { myDebugName = debugName; }

  @Override
  public String toString() { return myDebugName; }
}
