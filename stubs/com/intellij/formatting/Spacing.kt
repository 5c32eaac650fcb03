// Stand-in for the IDE platform: the whitespace wanted between two neighbouring blocks.
package com.intellij.formatting

class Spacing(val minSpaces: Int, val maxSpaces: Int, val keepLineBreaks: Boolean)
