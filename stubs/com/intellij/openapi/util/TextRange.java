// Stand-in for the IDE platform: a half-open range of text offsets [start, end).
package com.intellij.openapi.util;

public class TextRange {
  private final int myStart;
  private final int myEnd;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset > endOffset || startOffset < 0) throw new IllegalArgumentException("Invalid range " + startOffset + ".." + endOffset);
    myStart = startOffset;
    myEnd = endOffset;
  }

  public static TextRange from(int offset, int length) { return new TextRange(offset, offset + length); }

  public int getStartOffset() { return myStart; }

  public int getEndOffset() { return myEnd; }

  public int getLength() { return myEnd - myStart; }

  public String substring(String text) { return text.substring(myStart, myEnd); }

  @Override
  public boolean equals(Object o) { return o instanceof TextRange r && r.myStart == myStart && r.myEnd == myEnd; }

  @Override
  public int hashCode() { return 31 * myStart + myEnd; }

  @Override
  public String toString() { return "(" + myStart + "," + myEnd + ")"; }
}
