// Stand-in for the IDE platform: icons (blank).
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class AllIcons {
  private AllIcons() {}

  public static final class Nodes {
    private Nodes() {}

    /**
     * Paints nothing, unlike the platform icon, which draws an image.
     */
    public static final Icon Variable = new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {}

      @Override
      public int getIconWidth() { return 16; }

      @Override
      public int getIconHeight() { return 16; }
    };
  }
}
