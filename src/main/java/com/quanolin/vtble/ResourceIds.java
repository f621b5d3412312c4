/*
 * Holds fixed integer resource ids in nested classes, one for each resource kind: attributes,
 * colors, drawables, view ids, layouts, styles and styleables.
 */
package com.quanolin.vtble;

public final class ResourceIds {
  /**
   * Both attribute ids reappear in the styleable array below.
   */
  public static final class attr {
    public static final int buttonBarButtonStyle = 0x7f010001;
    public static final int buttonBarStyle = 0x7f010000;
  }
  public static final class color {
    public static final int black_overlay = 0x7f070000;
  }
  public static final class drawable {
    public static final int ic_launcher = 0x7f02004a;
  }
  public static final class id {
    public static final int dummy_button = 0x7f090004;
    public static final int fullscreen_content = 0x7f090002;
    public static final int fullscreen_content_controls = 0x7f090003;
  }
  public static final class layout {
    public static final int activity_vtble = 0x7f030000;
  }
  public static final class style {
    public static final int AppBaseTheme = 0x7f080000;
    public static final int AppTheme = 0x7f080001;
    public static final int ButtonBar = 0x7f080003;
    public static final int ButtonBarButton = 0x7f080004;
    public static final int FullscreenActionBarStyle = 0x7f080005;
    public static final int FullscreenTheme = 0x7f080002;
  }
  /**
   * ButtonBarContainerTheme lists attribute ids, and each index constant gives a position in that
   * array. Index 0 holds 0x7f010000, buttonBarStyle, and index 1 holds 0x7f010001,
   * buttonBarButtonStyle.
   */
  public static final class styleable {
    // ButtonBarContainerTheme
    public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    
    public static final int[] ButtonBarContainerTheme = {
      0x7f010000, 0x7f010001
    };
  }
}
