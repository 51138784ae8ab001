/*
 * Stand-in for com.lljjcoder (citypickerview), which no registry here serves: the picker of
 * 性质分类, three levels.
 */
package com.lljjcoder.style.citypickerview;

/**
 * Overrides assetName so this picker names xz.json.
 */
public class XZPickerView extends CityPickerView {
    @Override
    protected String assetName() {
        return "xz.json";
    }
}
