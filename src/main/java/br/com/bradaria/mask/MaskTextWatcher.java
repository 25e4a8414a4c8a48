/*
 * Formats the text of one EditText with a pattern as it is typed. Each change is unmasked and
 * masked again only if the raw text grew, then written back with the cursor moved to the end.
 * lastText is refreshed only on the callback that this write triggers.
 */
package br.com.bradaria.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskTextWatcher implements TextWatcher {
    private String pattern;
    private EditText editText;
    // Set before our own setText so the resulting callback is skipped
    private boolean ignoreChange;
    private String lastText = "";

    public MaskTextWatcher( String pattern, EditText editText ) {
        this.pattern = pattern;
        this.editText = editText;
    }
    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

    }
    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {
        String text = Mask.unmask( s.toString() );
        if (ignoreChange){
            lastText = text;
            ignoreChange = false;
        }
        else{
            // Lengths are compared after unmasking, so on a deletion the text is kept as it stands
            // and mask characters the user erased are not put back.
            if( text.length() > lastText.length() ) {
                text = Mask.mask( pattern, text );
            }
            else
                text = s.toString();

            ignoreChange = true;
            editText.setText(text);
            editText.setSelection(text.length());
        }

    }
    @Override
    public void afterTextChanged( Editable s ) {

    }
}
