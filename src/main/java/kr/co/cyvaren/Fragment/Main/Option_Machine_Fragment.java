/*
 * Loads one machine by mc_idx through proc_admin_get_machine and fills a read-only form with it,
 * and lets the user switch to the IoT or interlock tab. onCreateView finds the views, builds the
 * handler, sets the tab listeners and sends the request. The reply reaches handleMessage, which
 * stores machineItem and calls Set_Content, or shows the error and closes the activity. The
 * progress bar doubles as the loading flag: Get_Machine shows it and only a successful reply hides
 * it, so the tab listeners read machineItem only once it is set. Switching tabs finishes the
 * hosting activity and starts a new FragmentActivity with the tab's type and ids.
 */
package kr.co.cyvaren.Fragment.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

/**
 * The "기계 설정" tab of the machine options: shows the machine's own data from
 * proc_admin_get_machine (product, lot, IoT MAC, QR, dates, running time and cycle, power max,
 * remote control, air leak, air line). No proc saves these values, so the screen only shows them.
 * The other two tabs open Option_IoT_Fragment and Option_Interlock_Fragment in place of this one.
 */
public class Option_Machine_Fragment extends Fragment {

    private TextView option_pd_nameTV, option_pd_specTV, option_macTV, option_qrTV, option_qr_use_dateTV;
    private TextView option_make_dateTV, option_set_dateTV, option_alarm_settingTV, option_interlock_settingTV;
    private EditText option_mc_lotET, option_running_timeET, option_cycle_timeET, option_cycle_yearET, option_power_maxET;
    private EditText option_air_leak_stdET, option_air_leak_timeET, option_air_leak_rangeET;
    private RadioGroup option_remoteRG, option_air_leakRG;
    private Spinner option_airlineSN;
    private ProgressBar optionPB;

    /**
     * Hosting activity, set in onAttach and cleared in onDetach; the handler drops replies while
     * it is null and uses it to close the screen.
     */
    private FragmentActivity fa;
    private Handler handler;
    private String mc_idx, cp_airline;
    /**
     * Null until a successful proc_admin_get_machine reply; Set_Content and both tab listeners
     * read it.
     */
    private MachineItem machineItem;

    /**
     * cp_airline is the machine's branch air lines joined with ",". The handler given here is
     * replaced in init_Handler.
     */
    public Option_Machine_Fragment(Handler handler, String mc_idx, String cp_airline) {
        this.handler = handler;
        this.mc_idx = mc_idx;
        this.cp_airline = cp_airline;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_option_machine, container, false);

        option_alarm_settingTV = v.findViewById(R.id.option_alarm_settingTV);
        option_interlock_settingTV = v.findViewById(R.id.option_interlock_settingTV);
        option_pd_nameTV = v.findViewById(R.id.option_pd_nameTV);
        option_pd_specTV = v.findViewById(R.id.option_pd_specTV);
        option_mc_lotET = v.findViewById(R.id.option_mc_lotET);
        option_macTV = v.findViewById(R.id.option_macTV);
        option_qrTV = v.findViewById(R.id.option_qrTV);
        option_qr_use_dateTV = v.findViewById(R.id.option_qr_use_dateTV);
        option_make_dateTV = v.findViewById(R.id.option_make_dateTV);
        option_set_dateTV = v.findViewById(R.id.option_set_dateTV);
        option_airlineSN = v.findViewById(R.id.option_airlineSN);
        option_running_timeET = v.findViewById(R.id.option_running_timeET);
        option_cycle_timeET = v.findViewById(R.id.option_cycle_timeET);
        option_cycle_yearET = v.findViewById(R.id.option_cycle_yearET);
        option_power_maxET = v.findViewById(R.id.option_power_maxET);
        option_remoteRG = v.findViewById(R.id.option_remoteRG);
        option_air_leakRG = v.findViewById(R.id.option_air_leakRG);
        option_air_leak_stdET = v.findViewById(R.id.option_air_leak_stdET);
        option_air_leak_timeET = v.findViewById(R.id.option_air_leak_timeET);
        option_air_leak_rangeET = v.findViewById(R.id.option_air_leak_rangeET);
        optionPB = v.findViewById(R.id.optionPB);

        // The handler must exist before the request, which captures it.
        init_Handler();
        init_Listener();
        Get_Machine();

        return v;
    }

    void Get_Machine() {
        // A failed reply leaves the bar visible, but that reply also closes the activity.
        optionPB.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<>();
        param.put("mc_idx", mc_idx);
        // The reply comes back on handler as what 1 with the proc name under "url" in its data, or
        // as another what with an error text in obj.
        new ApiClient(param, "proc_admin_get_machine", handler);
    }

    void Set_Content() {
        option_pd_nameTV.setText(machineItem.getPdName());
        option_pd_specTV.setText(machineItem.getPdSpec());
        option_mc_lotET.setText(machineItem.getMcLot());
        // A machine without an IoT MAC shows a notice instead, while the IoT tab still receives
        // the null MAC as value3.
        option_macTV.setText(machineItem.getMcIotMac() == null ? "IoT가 설치되지 않았습니다" : machineItem.getMcIotMac());
        option_qrTV.setText(machineItem.getQrCode() == null ? "NO QR CODE" : machineItem.getQrCode().toString());
        option_qr_use_dateTV.setText(machineItem.getQrUseDt());
        option_make_dateTV.setText(machineItem.getMcMakedt());
        option_set_dateTV.setText(machineItem.getMcSetdt() == null ? "" : machineItem.getMcSetdt().toString());
        option_running_timeET.setText(machineItem.getMcRunningtime());
        option_cycle_timeET.setText(machineItem.getMcCycle());
        option_cycle_yearET.setText(machineItem.getMcCycleYear());
        option_power_maxET.setText(machineItem.getMcPowerConsumptionMax());
        // Only the exact string "Y" checks the yes button; null, "N" or any other value checks no.
        // The air leak group below follows the same rule.
        option_remoteRG.check("Y".equals(machineItem.getMcRemoteYn()) ? R.id.option_remote_yRBtn : R.id.option_remote_nRBtn);
        option_air_leakRG.check("Y".equals(machineItem.getMcAirLeakYn()) ? R.id.option_air_leak_yRBtn : R.id.option_air_leak_nRBtn);
        option_air_leak_stdET.setText(machineItem.getMcAirLeakStd());
        option_air_leak_timeET.setText(machineItem.getMcAirLeakTime());
        option_air_leak_rangeET.setText(machineItem.getMcAirLeakRange());

        // The branch's lines as the main screen passed them; the machine's own line is selected.
        List<String> airlines = Arrays.asList(cp_airline.split(","));
        // Example: cp_airline "A,B" gives the entries A and B. A string with no comma gives one
        // entry, and split drops trailing empty strings.
        ArrayAdapter<String> airline_adapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_item_black_txt_15, airlines);
        airline_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        option_airlineSN.setAdapter(airline_adapter);
        // For a machine line of "B", indexOf gives 1 and B is selected. A line not in the list, or
        // a null line, leaves the spinner on its first entry.
        if (airlines.indexOf(machineItem.getMcAirline()) > -1) {
            option_airlineSN.setSelection(airlines.indexOf(machineItem.getMcAirline()));
        }
        // Disabled after the selection is made, so the user sees the machine's line but cannot
        // pick another.
        option_airlineSN.setEnabled(false);
    }

    void init_Listener() {
        // The tabs wait for the machine, whose cp_idx and MAC the IoT screen needs.
        option_alarm_settingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible progress bar means machineItem may still be null, so the switch is
                // refused.
                if (optionPB.getVisibility() == View.VISIBLE) {
                    Common.getInstance().toastShow(getContext(), "데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.");
                } else {
                    Intent intent = new Intent(getContext(), FragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 인텐트 애니메이션 없애기
                    intent.putExtra("title", "기계 옵션설정");
                    intent.putExtra("type", "option_iot");
                    intent.putExtra("value1", mc_idx);
                    // The IoT screen gets mc_idx as value1 and cp_idx as value2, the reverse of
                    // the interlock extras below.
                    intent.putExtra("value2", machineItem.getCpIdx());
                    intent.putExtra("value3", machineItem.getMcIotMac());
                    intent.putExtra("value4", cp_airline);

                    // The current activity is finished so the tab's activity replaces it instead
                    // of stacking above it.
                    fa.finish();
                    startActivity(intent);
                }
            }
        });

        option_interlock_settingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionPB.getVisibility() == View.VISIBLE) {
                    Common.getInstance().toastShow(getContext(), "데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.");
                } else {
                    Intent intent = new Intent(getContext(), FragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 인텐트 애니메이션 없애기
                    intent.putExtra("title", "기계 옵션설정");
                    intent.putExtra("type", "option_interlock");
                    // Here cp_idx is value1 and mc_idx value2, swapped relative to the IoT extras.
                    intent.putExtra("value1", machineItem.getCpIdx());
                    intent.putExtra("value2", mc_idx);
                    intent.putExtra("value3", cp_airline);

                    fa.finish();
                    startActivity(intent);
                }
            }
        });
    }

    void init_Handler() {
        // Replaces the handler passed to the constructor. A Handler built without a Looper uses
        // the current thread's, so replies are handled on the thread that ran onCreateView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen is left has nothing to show or close.
                if (fa == null) return;
                // The url tells which proc the reply is for; only proc_admin_get_machine is
                // handled, and other urls are ignored.
                String url = msg.getData().getString("url");

                // what 1 is a server reply. Any other what carries an error text in obj, and the
                // screen closes because the machine cannot be shown.
                if (msg.what == 1) {
                    if (url.equals("proc_admin_get_machine")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        // The reply is parsed into ArrayItem_, whose arrayitem holds a single
                        // MachineItem here.
                        ArrayItem_<MachineItem> item = new Gson().fromJson(object, new TypeToken<ArrayItem_<MachineItem>>() {
                        }.getType());

                        // Without the machine there is nothing to show, so the screen closes.
                        if (item.isSuccess()) {
                            machineItem = item.getArrayitem();
                            Set_Content();
                            // Hidden only after Set_Content, so the tabs become usable once every
                            // field is filled.
                            optionPB.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getContext(), item.getMessage(), Toast.LENGTH_SHORT).show();
                            fa.finish();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    fa.finish();
                }
            }
        };
    }
}
