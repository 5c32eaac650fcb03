// Stand-in for the IDE platform: where to look for usages; a plain instance means everywhere.
package com.intellij.psi.search;

public abstract class SearchScope {
}
