/*
 * Shows a dialog where the user picks an existing airline name to rename, or picks the fixed first
 * spinner entry to add a new name. The full airline list is then sent to the server. onCreate
 * fills the spinner, and the selection listener turns a spinner position into an index of the
 * caller's array. The save button builds a comma-joined list from a set of names. The dialog's own
 * handler takes the reply, looks up the saved name in that same set and reports its index to the
 * caller before closing.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArraySet;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class AddAirLineDialog extends Dialog {

    Context context;
    private TextView dlg_air_line_saveTV;
    private String[] air_line_array;
    private EditText dlg_air_line_nameET;
    private Spinner dlg_air_line_selectSN;
    private Handler hdr;
    private clickListener clickListener;
    private ArrayAdapter<String> air_line_adapter;
    /**
     * Array index being renamed; a value equal to air_line_array.length means a new name is being
     * added.
     */
    private int select_position = 0;
    private String cp_idx;
    /**
     * Holds names without duplicates; its index order is used both for the string sent to the
     * server and for the position reported back.
     */
    private ArraySet<String> air_line_set;
    private String old_airline;
    private String match_airline;

    public AddAirLineDialog(Context context, Handler hdr, String cp_idx, String[] air_line_array, clickListener clickListener) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.cp_idx = cp_idx;
        this.air_line_array = air_line_array;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_add_air_line);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        // Sizes the window to 95% of the screen width and 90% of its height.
        int dialogWidth = (int) (screenSize.x * 0.95f);
        int dialogHeight = (int) (screenSize.y * 0.9f);
        getWindow().setLayout(dialogWidth, dialogHeight);

        dlg_air_line_selectSN = findViewById(R.id.dlg_air_line_selectSN);
        dlg_air_line_nameET = findViewById(R.id.dlg_air_line_nameET);
        dlg_air_line_saveTV = findViewById(R.id.dlg_air_line_saveTV);
        air_line_set = new ArraySet<>();
        air_line_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // Spinner slot 0 is the add entry, and one name is left out, so spinner positions don't
        // match array indexes; onItemSelected maps them back.
        air_line_adapter.add("라인 추가");
        for (String str : air_line_array) {
            if(!str.equals("임시 에어라인")){
                air_line_adapter.add(str);
            }
        }
        dlg_air_line_selectSN.setAdapter(air_line_adapter);
        // init_Handler replaces the handler given to the constructor, so replies to requests made
        // here reach this dialog's own handler.
        init_Handler();
        init_Listener();
    }

    void init_Listener() {
        dlg_air_line_selectSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For an array of A, the excluded name and B, the spinner shows the add entry, A
                // and B; position 2 counts A as 1, skips the excluded name and stops at index 2 on
                // B.
                if (position > 0) {
                    // Spinner position p is stored as the array index of the p-th entry shown.
                    int shown = 0;
                    for (int i = 0; i < air_line_array.length; i++) {
                        if (!air_line_array[i].equals("임시 에어라인") && ++shown == position) {
                            select_position = i;
                            break;
                        }
                    }
                    // The chosen text is kept as the old name and pre-filled in the edit box.
                    old_airline = dlg_air_line_selectSN.getSelectedItem().toString();
                    dlg_air_line_nameET.setText(old_airline);
                } else {
                    // Choosing the add entry puts the index past the end, which the save step
                    // treats as adding.
                    select_position = air_line_array.length;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        dlg_air_line_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a message and sends nothing.
                if (dlg_air_line_nameET.getText().toString().equals("")) {
                    Common.getInstance().toastShow(getContext(), "에어라인명을 입력하세요.");
                } else {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("cp_idx", cp_idx);
                    if (select_position < air_line_array.length) {
                        // Writes the new name into the same array object the caller passed in, so
                        // the caller's array sees the rename too.
                        air_line_array[select_position] = dlg_air_line_nameET.getText().toString();
                        air_line_set.addAll(Arrays.asList(air_line_array));
                        // Arrays.toString gives [A, B]; stripping the brackets and turning ", "
                        // into "," yields A,B.
                        String str = Arrays.toString(air_line_set.toArray()).replace("[", "").replace("]", "").replace(", ", ",");
                        data.put("new_airline", dlg_air_line_nameET.getText().toString());
                        data.put("old_airline", old_airline);
                        data.put("cp_airline", str);
                    } else {
                        air_line_set.addAll(Arrays.asList(air_line_array));
                        // A new name already in the list merges into the existing entry, because
                        // the set keeps one copy.
                        air_line_set.add(dlg_air_line_nameET.getText().toString());
                        String str = Arrays.toString(air_line_set.toArray()).replace("[", "").replace("]", "").replace(", ", ",");
                        data.put("cp_airline", str);
                    }
                    // Remembered so the reply handler can find the saved name's index.
                    match_airline = dlg_air_line_nameET.getText().toString();
                    new ApiClient(data, "proc_admin_add_airline", hdr);
                }
            }
        });
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                switch (msg.what) {
                    case 1:
                        // Only a what of 1 with this url is handled; any other what shows msg.obj
                        // as text.
                        if (url.equals("proc_admin_add_airline")) {
                            JsonObject result = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                            if (result.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                                Toast.makeText(getContext(), result.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                // Scans the set for the saved name; with no duplicates at most one
                                // index matches, and if none does the earlier select_position is
                                // sent unchanged.
                                for (int i = 0; i < air_line_set.size(); i++) {
                                    if (air_line_set.valueAt(i).equals(match_airline)) {
                                        select_position = i;
                                    }
                                }
                                HashMap<String, String> data = new HashMap<>();
                                // The index is passed to the listener as a string under
                                // air_position.
                                data.put("air_position", select_position + "");
                                clickListener.clickBtn(data);
                                dismiss();
                            } else {
                                Toast.makeText(getContext(), result.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                // On a failed result the dialog closes without calling the
                                // listener.
                                dismiss();
                            }
                        }
                        break;
                    default:
                        Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * Callback that receives the result map after a successful save.
     */
    public interface clickListener {
        void clickBtn(HashMap<String, String> data);
    }


}
