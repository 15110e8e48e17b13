package com.brameren;

/**
 * The colours of the gender and age chip, taken from the generated R.
 */
public final class ColorIds {

    public static final int luck_age_female_color = R.color.luck_age_female_color;
    public static final int luck_age_male_color = R.color.luck_age_male_color;
}
