// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator) IPagerTitleView: one tab
// title told when it is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
