package kr.co.cyvaren.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.cyvaren.R;

/**
 * Shows the crash report that ExceptionHandler passes in the "error" extra.
 */
public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        TextView error = findViewById(R.id.error);
        error.setText(getIntent().getStringExtra("error"));
    }
}
