/*
 * Stand-in for com.lljjcoder (citypickerview), which no registry here serves: the picker of
 * 目的分类, one level.
 */
package com.lljjcoder.style.citypickerview;

/**
 * Overrides assetName so this picker names md.json.
 */
public class MDPickerView extends CityPickerView {
    @Override
    protected String assetName() {
        return "md.json";
    }
}
