/*
 * Compound form row that inflates a label and a text field into itself and sets them from the
 * ComplainFormItem styleable attributes label, hint and enable. getEditTextValue and
 * setEditTextValue read and write the field.
 */
package com.nordatec.zhxf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.zhxf.R;

/**
 * 填写投诉表单控件
 */

public class ComplainFormItem extends LinearLayout {
    private TextView tvLabel;
    private EditText etValue;

    public ComplainFormItem(Context context) {
        this(context, null);
    }

    public ComplainFormItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater from = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this layout; the
        // findViewById calls below depend on this.
        from.inflate(R.layout.item_complain,this,true);

        tvLabel = findViewById(R.id.tv_label);
        etValue = findViewById(R.id.et_value);

        // Values missing from the XML come back null, so label and hint stay empty; enable
        // defaults to true.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ComplainFormItem);
        if (ta != null) {
            String label = ta.getString(R.styleable.ComplainFormItem_et_label);
            String hint = ta.getString(R.styleable.ComplainFormItem_et_hint);
            boolean enable = ta.getBoolean(R.styleable.ComplainFormItem_et_enable, true);

            tvLabel.setText(label);
            etValue.setHint(hint);
            // A disabled field cannot be typed into, but it is kept clickable.
            if (!enable) {
                etValue.setEnabled(enable);
                etValue.setClickable(true);
            }

            // The TypedArray must be recycled after use.
            ta.recycle();
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * The text is trimmed, so a field holding only spaces returns "".
     */
    public String getEditTextValue() {
        return etValue.getText().toString().trim();
    }

    public void setEditTextValue(String value) {
        etValue.setText(value);
    }
}
