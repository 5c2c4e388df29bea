package kr.co.cyvaren.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import kr.co.cyvaren.Fragment.Join.Join_Step_First_Fragment;
import kr.co.cyvaren.Fragment.Join.Join_Step_Second_Fragment;
import kr.co.cyvaren.R;

/**
 * Hosts every sub screen: the "type" extra picks the fragment, the "title" extra is shown in the
 * title bar, and value1..value3 carry the fragment's data the way its sender put them.
 */
public class FragmentActivity extends ActivityBasic {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_fragment, getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        Fragment fragment = null;
        switch (type) {
            case "join_step_first":
                fragment = new Join_Step_First_Fragment(handler, intent.getBundleExtra("value1"));
                break;
            case "join_step_second":
                fragment = new Join_Step_Second_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
                break;
        }
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    protected void init_Listener() {
    }

    @Override
    protected void getMessage(Message msg) {
    }
}
