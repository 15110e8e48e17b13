// Stand-in for the indicator library of BannerViewPager (com.zhpan.indicator) IndicatorOptions,
// under the obfuscated name the tree's com.zhpan.indicator.util.a calls: f() = a dot's width,
// j() = the gap between dots.
package com.zhpan.indicator.b;

public class a {

    private float normalSliderWidth;
    private float sliderGap;

    public a(float normalSliderWidth, float sliderGap) {
        this.normalSliderWidth = normalSliderWidth;
        this.sliderGap = sliderGap;
    }

    public float f() {
        return normalSliderWidth;
    }

    public float j() {
        return sliderGap;
    }
}
