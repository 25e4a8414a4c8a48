// Stand-in for ZXing's CaptureActivity (the camera is not rebuilt here): the code is typed in a
// field, and confirming returns it as SCAN_RESULT with RESULT_OK.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        code.setHint("Código lido");
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code.getText().toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(code);
        layout.addView(confirm);
        setContentView(layout);
    }
}
