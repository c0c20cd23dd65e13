/*
 * Hides an EditText's hint while it has focus and brings it back when focus leaves. On focus gain
 * the hint is saved in the view's tag and cleared; on focus loss it is read back from that tag.
 */
package com.weltelor.listener;

import android.view.View;
import android.widget.EditText;

/**对EditText设置MyOnFocusChangeListener后，获取焦点查看hint时，hint立马消失*/
public class MyOnFocusChangeListener implements View.OnFocusChangeListener{
    private EditText textView;
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            textView = (EditText) v;
            if (hasFocus) {
                String hint = textView.getHint().toString();
                textView.setTag(hint);
                textView.setHint("");
            } else {
                // The tag must already hold the hint from an earlier focus gain; with no tag,
                // getTag() returns null and toString() throws.
                String hint = textView.getTag().toString();
                textView.setHint(hint);
            }
        }
}
