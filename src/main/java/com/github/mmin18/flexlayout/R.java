package com.github.mmin18.flexlayout;

public final class R {
  public static final class styleable {
    /**
     * Each FlexLayout_Layout_* index below points into this array, so adding or reordering entries
     * requires renumbering those constants.
     */
    public static final int[] FlexLayout_Layout = new int[]{
      2130968793,
      2130968794,
      2130968795,
      2130968848,
      2130968851,
      2130968853,
      2130968856,
      2130968857,
    };

    public static final int FlexLayout_Layout_layout_bottom = 0;

    public static final int FlexLayout_Layout_layout_centerX = 1;

    public static final int FlexLayout_Layout_layout_centerY = 2;

    public static final int FlexLayout_Layout_layout_height = 3;

    public static final int FlexLayout_Layout_layout_left = 4;

    public static final int FlexLayout_Layout_layout_right = 5;

    public static final int FlexLayout_Layout_layout_top = 6;

    public static final int FlexLayout_Layout_layout_width = 7;
  }
}
