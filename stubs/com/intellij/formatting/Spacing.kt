// Stand-in for the IDE platform: the whitespace wanted between two neighbouring blocks.
package com.intellij.formatting

/** Between [minSpaces] and [maxSpaces] spaces; a line break already there stays when [keepLineBreaks]. */
class Spacing(val minSpaces: Int, val maxSpaces: Int, val keepLineBreaks: Boolean)
