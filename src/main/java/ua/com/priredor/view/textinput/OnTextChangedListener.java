/*
 * Callback that receives the field's text after each edit in TextInputView.
 */
package ua.com.priredor.view.textinput;

import javax.annotation.Nullable;

public interface OnTextChangedListener {

    void onTextChanged(@Nullable String s);

}
