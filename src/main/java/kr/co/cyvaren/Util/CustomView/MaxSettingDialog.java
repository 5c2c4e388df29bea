/*
 * Lets an admin view and change a maximum value for one sensor of the device identified by mac. On
 * creation it builds the handler, wires the spinner and save button, then asks the server for the
 * current limits with proc_admin_get_max. ApiClient reports back through hdr, and the handler
 * tells the two requests apart by the url string in the message data. Saving sends mac, sensor and
 * max with proc_admin_max_setting, and the progress bar serves as a busy flag until the reply
 * arrives.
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class MaxSettingDialog extends Dialog {

    Context context;
    private String mac;
    /**
     * Replaced in init_Handler before any request is sent, so replies come to this dialog rather
     * than to the handler passed to the constructor.
     */
    private Handler hdr;

    private ArrayItem<MonitoringData> monitoring_item;

    private Spinner dlg_max_sensorSN;
    private ArrayAdapter<String> sensor_adapter;
    private EditText dlg_max_valueET;
    private TextView dlg_max_saveTV;
    private ProgressBar dlg_maxPB;
    private String[] sensor_array;
    private TextView dlg_max_now_valueTV;
    private String sensor, max;

    public MaxSettingDialog(Context context,Handler hdr, String mac) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.mac = mac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_max_setting);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int)(size.x * 0.95f);
        int height = (int)(size.y * 0.9f);
        getWindow().setLayout(width, height);

        dlg_max_sensorSN = findViewById(R.id.dlg_max_sensorSN);
        dlg_max_valueET = findViewById(R.id.dlg_max_valueET);
        dlg_max_saveTV = findViewById(R.id.dlg_max_saveTV);
        dlg_maxPB = findViewById(R.id.dlg_maxPB);
        dlg_max_now_valueTV = findViewById(R.id.dlg_max_now_valueTV);

        sensor_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // The spinner holds a single entry, so this label is the only sensor value that can be
        // sent.
        sensor_adapter.add("전류_1");
        dlg_max_sensorSN.setAdapter(sensor_adapter);

        // init_Handler must run before Get_Max and before any save, because both hand hdr to
        // ApiClient at the moment they are called.
        init_Handler();
        init_Listener();
        Get_Max();
    }

    void Get_Max(){
        HashMap<String, String> param = new HashMap<>();
        param.put("mac", mac);
        Log.d("데이터확인@@@@", param.toString());
        new ApiClient(param,"proc_admin_get_max", hdr);
    }

    void init_Listener(){
        dlg_max_sensorSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // The only place sensor is assigned; it stays null until the spinner reports a
               // selection.
               sensor = dlg_max_sensorSN.getSelectedItem().toString();
           }

           @Override
           public void onNothingSelected(AdapterView<?> adapterView) {

           }
       });

       dlg_max_saveTV.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A visible progress bar means a save is in flight, so further taps are ignored
               // until the handler hides it.
               if(dlg_maxPB.getVisibility() == View.VISIBLE) return;

               if(dlg_max_valueET.getText().toString().equals("")){
                   Common.getInstance().toastShow(getContext(), "설정할 MAX 값을 입력하세요.");
               }else {
                   dlg_maxPB.setVisibility(View.VISIBLE);
                   max = dlg_max_valueET.getText().toString();
                   HashMap<String, String> param = new HashMap<>();
                   param.put("mac", mac);
                   param.put("sensor", sensor);
                   param.put("max", max);
                   new ApiClient(param, "proc_admin_max_setting", hdr);
               }
           }
       });
    }

    void init_Handler(){
        // Created on the thread running onCreate, so handleMessage runs on that thread's looper
        // and can update the views directly.
        hdr = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                // A what of 1 marks a successful call; any other value is a failure, and its obj
                // text is shown as a toast after the progress bar is hidden.
                if(msg.what == 1){
                    if(url.equals("proc_admin_max_setting")){
                        JsonObject result_item = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        // On a "Y" result, hiding the progress bar, showing the server message and
                        // closing the dialog all wait 3000 ms; any other result shows the message
                        // and closes at once.
                        if(result_item.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 3초 후 작업
                                    dlg_maxPB.setVisibility(View.GONE);
                                    Toast.makeText(getContext(),result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                    dismiss();
                                }
                            }, 3000);
                        }else{
                            Toast.makeText(getContext(),result_item.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }

                    }else if(url.equals("proc_admin_get_max")){
                        JsonObject result_item = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();
                        monitoring_item = gson.fromJson(result_item, new TypeToken<ArrayItem<MonitoringData>>(){}.getType());
                        // On success only the first element's current1 maximum is shown, so a
                        // successful reply must carry at least one item.
                        if(monitoring_item.isSuccess()){
                            dlg_max_now_valueTV.setText(monitoring_item.getArrayitem().get(0).getCurrent1Max());
                        }
                    }
                }else{
                    dlg_maxPB.setVisibility(View.GONE);
                    Toast.makeText(getContext(), msg.obj.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
