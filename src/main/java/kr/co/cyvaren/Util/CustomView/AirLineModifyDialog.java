/*
 * Shows a near-full-screen dialog for adding, renaming or deleting one airline, then sends the
 * whole resulting airline list to the server. The radio group sets two mode flags and refills the
 * spinner from the given array, and the spinner copies its choice into the name field. The save
 * button checks the input, rebuilds the list from the array and passes it to ApiClient with the
 * endpoint name and the handler field. That field is replaced in onCreate by the dialog's own
 * handler, which reads the reply, shows its message and, on result "Y", calls the listener before
 * closing.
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
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class AirLineModifyDialog extends Dialog {
    Context context;
    private Handler hdr;
    private ProgressBar airline_modifyPB;
    private RadioGroup dlg_airline_modify_typeRG;
    private Spinner dlg_air_line_selectSN;
    private EditText dlg_air_line_nameET;
    private TextView dlg_air_line_saveTV;
    private LinearLayout dlg_airline_deleteLL, dlg_airline_modifyLL, select_airlineLL;
    /**
     * Called only after a reply whose result is "Y", just before the dialog dismisses itself.
     */
    private clickListener clickListener;
    /**
     * Both flags false means add mode; each radio case sets at most one of them to true.
     */
    private boolean is_modify = false;
    private boolean is_delete = false;
    private String ag_idx, cp_idx;
    /**
     * Source list for every spinner refill and for the list sent on save; the shown code never
     * changes it, so each mode switch starts from the same entries.
     */
    private String[] air_line_array;
    private String old_airline;
    private String new_airline;
    private ArrayAdapter<String> air_line_adapter;

    /**
     * The hdr argument is kept only until onCreate, where init_Handler overwrites the field with
     * the dialog's own handler.
     */
    public AirLineModifyDialog(Context context, Handler hdr, String ag_idx, String cp_idx, String[] air_line_array, AirLineModifyDialog.clickListener clickListener) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.ag_idx = ag_idx;
        this.cp_idx = cp_idx;
        this.air_line_array = air_line_array;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_air_line_modify);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);

        // The dialog is sized from the display, e.g. a 1080x1920 display gives 1026x1728.
        int dialogWidth = (int) (windowSize.x * 0.95f);
        int dialogHeight = (int) (windowSize.y * 0.9f);

        getWindow().setLayout(dialogWidth, dialogHeight);
        // Views must be looked up first, because the handler and the listeners use these fields.
        init_Component();
        init_Handler();
        init_Listener();
    }

    void init_Component() {
        dlg_airline_modify_typeRG = findViewById(R.id.dlg_airline_modify_typeRG);
        dlg_air_line_selectSN = findViewById(R.id.dlg_air_line_selectSN);
        dlg_air_line_nameET = findViewById(R.id.dlg_air_line_nameET);
        dlg_air_line_saveTV = findViewById(R.id.dlg_air_line_saveTV);
        dlg_airline_deleteLL = findViewById(R.id.dlg_airline_deleteLL);
        dlg_airline_modifyLL = findViewById(R.id.dlg_airline_modifyLL);
        select_airlineLL = findViewById(R.id.select_airlineLL);
        airline_modifyPB = findViewById(R.id.airline_modifyPB);

        air_line_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // Initial spinner contents: "추가" first, then every array entry except "임시 에어라인"; a null or
        // empty array gives only "기본값".
        if (air_line_array != null && air_line_array.length > 0) {
            air_line_adapter.add("추가");
            for (String airline : air_line_array) {
                if (!airline.equals("임시 에어라인")) {
                    air_line_adapter.add(airline);
                }
            }
        } else {
            air_line_adapter.add("기본값");
        }

        dlg_air_line_selectSN.setAdapter(air_line_adapter);
    }

    void init_Listener() {
        dlg_airline_modify_typeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mode comes from the checked button's text, so the case labels below must
                // match the button texts exactly.
                RadioButton radioBtn = findViewById(checkedId);
                String modify_type = radioBtn.getText().toString();
                dlg_air_line_nameET.getText().clear();
                dlg_air_line_nameET.clearFocus();

                switch (modify_type) {
                    case "추가":
                        is_modify = false;
                        is_delete = false;
                        old_airline = "";
                        // Add mode puts "추가" back in front so the spinner's first row reads as a
                        // new entry rather than an existing airline.
                        air_line_adapter.clear();
                        air_line_adapter.add("추가");
                        air_line_adapter.addAll(air_line_array);
                        air_line_adapter.remove("임시 에어라인");
                        dlg_air_line_selectSN.setSelection(0);
                        dlg_airline_deleteLL.setVisibility(View.GONE);
                        dlg_airline_modifyLL.setVisibility(View.VISIBLE);
                        dlg_air_line_nameET.setEnabled(true);
                        break;

                    case "수정":
                        // Rename mode lists only existing airlines and copies the first one into
                        // the field so the user edits an existing name.
                        is_modify = true;
                        is_delete = false;
                        old_airline = "";
                        air_line_adapter.clear();
                        air_line_adapter.addAll(air_line_array);
                        air_line_adapter.remove("임시 에어라인");
                        dlg_airline_deleteLL.setVisibility(View.GONE);
                        dlg_airline_modifyLL.setVisibility(View.VISIBLE);
                        // If the refilled adapter is empty, \"에어라인 없음\"
                        // is then shown, and save rejects it.
                        if (air_line_adapter.getCount() == 0) {
                            air_line_adapter.add("에어라인 없음");
                        }
                        dlg_air_line_selectSN.setSelection(0);
                        dlg_air_line_nameET.setText(air_line_adapter.getItem(0));
                        dlg_air_line_nameET.setEnabled(true);
                        break;

                    case "삭제":
                        is_modify = false;
                        // Delete mode shows the delete panel but does not change the visibility of
                        // the modify panel.
                        is_delete = true;
                        old_airline = "";
                        air_line_adapter.clear();
                        air_line_adapter.addAll(air_line_array);
                        air_line_adapter.remove("임시 에어라인");
                        dlg_airline_deleteLL.setVisibility(View.VISIBLE);
                        if (air_line_adapter.getCount() == 0) {
                            air_line_adapter.add("에어라인 없음");
                        }
                        dlg_air_line_selectSN.setSelection(0);
                        dlg_air_line_nameET.setText(air_line_adapter.getItem(0));
                        // The field is disabled, so its text always equals the spinner choice that
                        // save removes.
                        dlg_air_line_nameET.setEnabled(false);
                        break;
                }
            }
        });

        dlg_air_line_selectSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any choice except "추가" is copied into the name field, so in add mode picking an
                // existing airline fills the field with that name.
                String selectedAirline = dlg_air_line_selectSN.getSelectedItem().toString();
                if (!selectedAirline.equals("추가")) {
                    dlg_air_line_nameET.setText(selectedAirline);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                String selectedAirline = dlg_air_line_selectSN.getSelectedItem().toString();
                if (!selectedAirline.equals("추가") && !selectedAirline.equals("에어라인 없음")) {
                    dlg_air_line_nameET.setText(selectedAirline);
                }
            }
        });

        dlg_air_line_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "에어라인 없음" placeholder only appears when the refilled list is empty, so these
                // checks stop renaming or deleting when nothing is there; only add and rename need
                // a non-empty name.
                if (is_modify && dlg_air_line_selectSN.getSelectedItem().toString().equals("에어라인 없음")) {
                    Common.getInstance().toastShow(getContext(), "수정할 에어라인이 없습니다.");
                    return;
                } else if (is_delete && dlg_air_line_selectSN.getSelectedItem().toString().equals("에어라인 없음")) {
                    Common.getInstance().toastShow(getContext(), "삭제할 에어라인이 없습니다.");
                    return;
                } else if (!is_delete && dlg_air_line_nameET.getText().toString().equals("")) {
                    Common.getInstance().toastShow(getContext(), "에어라인명을 입력하세요.");
                    return;
                }

                HashMap<String, String> data = new HashMap<>();
                data.put("ag_idx", ag_idx);
                data.put("cp_idx", cp_idx);
                // Copied into an ArrayList because the list from Arrays.asList cannot grow or
                // shrink. The list still holds "임시 에어라인" if the array has it, since that entry is
                // hidden only in the spinner.
                List<String> new_airline_list = new ArrayList<>(Arrays.asList(air_line_array));
                String text_airline = dlg_air_line_nameET.getText().toString();
                String spinner_airline = dlg_air_line_selectSN.getSelectedItem().toString();
                if (is_modify && new_airline_list.size() > 0) {
                    // The old name is removed and the new one appended, so the renamed airline
                    // moves to the end: ["A","B"] with "A" renamed to "X" gives "B,X".
                    new_airline_list.remove(spinner_airline);
                    new_airline_list.add(text_airline);
                    data.put("mc_airline", text_airline);
                    data.put("old_airline", spinner_airline);
                    data.put("type", "B");
                } else if (is_delete) {
                    // Removing the selected name drops one matching entry; deleting "B" from
                    // ["A","B"] leaves "A", and deleting the only airline leaves an empty list.
                    new_airline_list.remove(spinner_airline);
                    data.put("mc_airline", text_airline);
                    data.put("old_airline", spinner_airline);
                    data.put("type", "C");
                } else {
                    // An empty source list gets "기본값" first, so adding "C" to no airlines sends
                    // "기본값,C".
                    if (!is_modify && new_airline_list.size() < 1) {
                        new_airline_list.add("기본값");
                    }
                    new_airline_list.add(text_airline);
                    data.put("mc_airline", text_airline);
                    data.put("type", "A");
                }

                // comma-separated list of the resulting airlines, skipping empty entries after the first
                String send_airline = "";
                // The first entry is always written even if empty; later empty entries are
                // dropped, e.g. ["A","","B"] gives "A,B".
                for (int i = 0; i < new_airline_list.size(); i++) {
                    if (i == 0) {
                        send_airline = new_airline_list.get(i);
                    } else if (!new_airline_list.get(i).equals("")) {
                        send_airline += "," + new_airline_list.get(i);
                    }
                }
                data.put("cp_airline", send_airline);
                Log.d("데이터@@@", data.toString());

                // The reply is expected on hdr, which is the handler built in init_Handler by the
                // time a click can happen.
                new ApiClient(data, "proc_admin_management_airline", hdr);
            }
        });
    }

    void init_Handler() {
        // Created in onCreate on the UI thread, so the no-argument constructor binds it to that
        // thread's looper and the callbacks below can touch views.
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                // Only what == 1 is parsed as a JSON reply; any other message just shows its obj
                // as text and leaves the dialog open.
                if (msg.what == 1) {
                    if (url.equals("proc_admin_management_airline")) {
                        JsonObject Items = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        // Success and failure both show the server's message and close the dialog,
                        // but only a "Y" result notifies the listener.
                        if (Items.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            Toast.makeText(getContext(), Items.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            clickListener.clickBtn();
                            dismiss();

                        } else {
                            Toast.makeText(getContext(), Items.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                // Runs after every message, success or not.
                airline_modifyPB.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Lets the owner of the dialog react, for example by reloading the list, after the server
     * accepts a change.
     */
    public interface clickListener {
        void clickBtn();
    }
}
