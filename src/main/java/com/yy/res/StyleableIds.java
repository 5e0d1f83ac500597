package com.yy.res;

/**
 * Styleable constants: the attribute ids and indices into that array.
 */
public final class StyleableIds {

    /**
     * The entries are in ascending order, which obtainStyledAttributes expects. Reordering them
     * shifts every index into the array.
     */
    public static final int[] styleableAttrs = {16843037, 2130903112,
            2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584,
            2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903592};

    public static final int defaultValue = 1;


    /**
     * This is the last valid index of the 14-entry array. It must change if entries are added or
     * removed.
     */
    public static final int maxIndex = 13;
}
