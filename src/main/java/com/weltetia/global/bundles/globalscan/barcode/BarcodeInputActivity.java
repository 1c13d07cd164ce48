/*
 * Screen for typing a barcode by hand and submitting it. onCreate binds the views and attaches one
 * small listener class per control; each listener keeps a reference to this activity and reads or
 * changes its package-visible fields. The text watcher keeps the clear and submit buttons in step
 * with whether the field is empty. A submit goes through submitInput, which hands non-blank text
 * to the BarcodeResultHandler. onResume re-enables submit and brings up the keyboard.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weltetia.common.BaseActivity;
import com.weltetia.global.bundles.globalscan.feature.R;

public class BarcodeInputActivity extends BaseActivity {

    EditText inputText;

    Button submitButton;

    private LinearLayout scanModeLayout;

    ImageButton clearButton;

    private ImageView backButton;

    private ImageView historyButton;

    private BarcodeResultHandler resultHandler = new BarcodeResultHandler(this);

    /**
     * Static so the submit button and the editor-action listener can share one submit path. The
     * empty-string concatenation turns the Editable into a String.
     */
    static void submitInput(BarcodeInputActivity barcodeInputActivity) {
        String barcodeStr = barcodeInputActivity.inputText.getText() + "";
        // A field holding only spaces counts as empty: "   " trims to "", so it shows the toast
        // and clears the field. The untrimmed text is what gets passed on otherwise.
        if ("".equals(barcodeStr.trim())) {
            Toast.makeText(barcodeInputActivity, R.string.ax, Toast.LENGTH_SHORT).show();
            barcodeInputActivity.inputText.setText("");
        } else {
            // Disabling submit before handing off stops a second tap from submitting the same code
            // again. onResume and enableSubmitButton are the ways it is turned back on.
            barcodeInputActivity.submitButton.setEnabled(false);
            barcodeInputActivity.resultHandler.processBarcodeScanned(barcodeStr, "input", "Manual");
        }
    }

    /**
     * Public so code outside this class can re-enable submit once a submitted code has been
     * handled.
     */
    public void enableSubmitButton() {
        submitButton.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d);
        inputText = findViewById(R.id.p);
        submitButton = findViewById(R.id.t);
        scanModeLayout = findViewById(R.id.o);
        clearButton = findViewById(R.id.q);
        backButton = findViewById(R.id.r);
        historyButton = findViewById(R.id.s);

        submitButton.setOnClickListener(new SubmitClickListener(this));
        scanModeLayout.setOnClickListener(new ScanModeClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        historyButton.setOnClickListener(new HistoryButtonClickListener(this));
        inputText.addTextChangedListener(new InputTextWatcher(this));
        inputText.setOnEditorActionListener(new BarcodeInputEditorListener(this));

        // The text watcher only reacts to changes, so the starting state of an empty field has to
        // be set here.
        clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        submitButton.setEnabled(true);
        // show the soft keyboard shortly after the screen resumes
        post(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        BarcodeInputActivity.this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Looks the service up through the application context and targets inputText,
                // which was bound in onCreate.
                inputManager.showSoftInput(inputText, 0);
            }
        }, 100);
    }
}
