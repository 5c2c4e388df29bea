/*
 * Lets the user choose, for each company, which machines publish power-use reports and how often,
 * and set a base electricity charge. onCreateView binds the views, builds the reply handler and
 * then requests the companies with their machines. The handler fills a tab row of companies and a
 * list of the first company's machines. Tab clicks come back through onClick, which switches the
 * shared machine_item list and cp_idx to the chosen company, so row edits and the save button work
 * on the company on screen. A successful save cancels the weekly and monthly publish alarms and
 * re-arms each one the reply's counts call for.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ReportPublishSettingAdapter;
import kr.co.cyvaren.Util.Adapter.ReportPublishSettingTabAdapter;
import kr.co.cyvaren.Util.Alarm.PublishMonthAlarmReceiver;
import kr.co.cyvaren.Util.Alarm.PublishWeekAlarmReceiver;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.MyOnItemClick;

/**
 * Implements MyOnItemClick so the company tab adapter can report tab taps to onClick.
 */
public class Report_Publish_Setting_Fragment extends Fragment implements MyOnItemClick {
    private FragmentActivity fa;
    private RecyclerView report_publish_listRV;
    private ReportPublishSettingAdapter adapter;
    private Handler handler;
    private String ag_idx;
    private String pt_idx;
    private TextView report_publish_closeTV;
    private TextView report_publish_saveTV;
    private String cp_idx;
    private RecyclerView company_list_tabRV;
    private EditText basic_chargeET;
    private TextView cp_nameTV;
    private TextView save_chargeTV;
    private ReportPublishSettingTabAdapter tabAdapter;
    /**
     * The whole parsed reply, kept so a tab switch can pick another company without a new request.
     */
    private ArrayItem<CompanyData> company_list;
    /**
     * Machine list of the selected company as returned by getMachineAll; the row callbacks,
     * onClick and the save button all read this field at the time they run.
     */
    private ArrayList<MachineItem> machine_item;

    /**
     * The handler passed here is replaced by the one init_Handler builds in onCreateView before
     * any request is sent; ag_idx and pt_idx are the keys for the machine request.
     */
    public Report_Publish_Setting_Fragment(Handler handler, String ag_idx, String pt_idx) {
        this.handler = handler;
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // fa is set on attach and cleared on detach; the reply handler uses it to drop replies
        // that arrive after detach.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_report_publish_setting,container,false);
        report_publish_listRV = view.findViewById(R.id.report_publish_listRV);
        report_publish_closeTV = view.findViewById(R.id.report_publish_closeTV);
        report_publish_saveTV = view.findViewById(R.id.report_publish_saveTV);
        company_list_tabRV = view.findViewById(R.id.company_list_tabRV);
        basic_chargeET = view.findViewById(R.id.basic_chargeET);
        cp_nameTV = view.findViewById(R.id.cp_nameTV);
        save_chargeTV = view.findViewById(R.id.save_chargeTV);
        init_Listener();
        // init_Handler must run before Get_machines, because the request takes the handler field
        // as it stands, and only the new handler parses the reply.
        init_Handler();
        Get_machines();
        return view;
    }
    private void Get_machines(){
        HashMap<String, String> map = new HashMap<>();
        map.put("ag_idx", ag_idx);
        map.put("pt_idx", pt_idx);
        // The reply comes back to handler, tagged with this procedure name as its "url".
        ApiClient apiClient = new ApiClient(map, "proc_get_partner_machines", handler);
    }
    void init_Listener(){

        save_chargeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the typed text as-is, on the device only, under a key built from the
                // current company, for example cp_idx "12" gives "12report_publish", so each
                // company keeps its own charge.
                Common.getInstance().setPref(Objects.requireNonNull(getContext()),cp_idx+"report_publish",basic_chargeET.getText().toString());
                Toast.makeText(Report_Publish_Setting_Fragment.this.getContext(),cp_nameTV.getText()+" 기본 전기요금이 저장되었습니다\n소비전력 레포트 발행시 저장된 요금으로 계산됩니다",Toast.LENGTH_SHORT).show();
            }
        });


        report_publish_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds three parallel ", "-separated lists in machine order, so the i-th entry
                // of each list describes the same machine. For example, mc_idx 3 and 5 give "3,
                // 5". An empty machine list sends three empty strings. Before the list has
                // loaded, or when loading failed, there is nothing to save.
                if (machine_item == null) {
                    return;
                }
                String mc_idx_list = "";
                String rp_period_list = "";
                String rp_yn_list = "";

                for (int i = 0; i < machine_item.size(); i++) {
                    if (mc_idx_list.length() > 0) {
                        mc_idx_list += ", " + machine_item.get(i).getMcIdx();
                    } else {
                        mc_idx_list = machine_item.get(i).getMcIdx();
                    }
                    if (rp_yn_list.length() > 0) {
                        rp_yn_list += ", " + machine_item.get(i).getRpYn();
                    } else {
                        rp_yn_list = machine_item.get(i).getRpYn();
                    }
                    if (rp_period_list.length() > 0) {
                        rp_period_list += ", " + machine_item.get(i).getRpPeriod();
                    } else {
                        rp_period_list = machine_item.get(i).getRpPeriod();
                    }
                }
                // The charge sent is whatever is in the field now, which need not match the value
                // kept on the device by save_chargeTV.
                HashMap<String, String> map = new HashMap<>();
                map.put("mc_idx_list", mc_idx_list);
                map.put("rp_yn_list", rp_yn_list);
                map.put("rp_period_list", rp_period_list);
                map.put("rp_charge", basic_chargeET.getText().toString());
                // The member id comes from the logged-in user held statically by FragmentActivity.
                map.put("mb_idx", FragmentActivity.userItem.getArrayitem().getMbIdx());
                map.put("cp_idx", cp_idx);
                ApiClient api = new ApiClient(map, "proc_save_report_publish_setting", handler);
            }
        });

        report_publish_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
    }
    void init_Handler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen is left has no context to show it or arm the alarms.
                if (fa == null) return;
                Bundle bundle = msg.getData();
                String url = bundle.getString("url");
                // A what of 1 is parsed by url; any other value shows msg.obj as a toast.
                if (msg.what == 1) {
                    if (url.equals("proc_get_partner_machines")) {
                        JsonElement jsonElement = new JsonParser().parse(msg.obj.toString());
                        final JsonObject jsonObject = jsonElement.getAsJsonObject();
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayItem<CompanyData>>() {
                        }.getType();
                        company_list = gson.fromJson(jsonObject, type);
                        if (company_list.isSuccess() == true) {
                            // Tab taps are routed to this fragment's onClick with the tapped
                            // position.
                            tabAdapter = new ReportPublishSettingTabAdapter(getContext(), Report_Publish_Setting_Fragment.this::onClick);
                            company_list_tabRV.setAdapter(tabAdapter);

                            // The first company is selected by default and becomes the target of
                            // saves until another tab is tapped.
                            company_list.getArrayitem().get(0).setSelected(true);
                            cp_idx = company_list.getArrayitem().get(0).getCpIdx();
                            tabAdapter.addItems(company_list.getArrayitem());


                            machine_item = company_list.get(0).getMachineAll();
                            cp_nameTV.setText("[ " + company_list.get(0).getCpName() + " ]");


                            // The callbacks index machine_item by row position and read the field
                            // when called, so after a tab switch they change the newly chosen
                            // company's machines; changes stay in memory until the save button
                            // sends them.
                            adapter = new ReportPublishSettingAdapter(Report_Publish_Setting_Fragment.this.getContext(), new ReportPublishSettingAdapter.completeListener() {
                                @Override
                                public void yn_clickBtn(String mc_idx, String s, int item_position) {
                                    machine_item.get(item_position).setRpYn(s);
                                }

                                @Override
                                public void period_clickBtn(String mc_idx, String s, int item_position) {
                                    machine_item.get(item_position).setRpPeriod(s);
                                }

                            });
                            report_publish_listRV.setHasFixedSize(true);
                            report_publish_listRV.setAdapter(adapter);
                            adapter.addItem(machine_item);

                            // The charge comes from the first machine. When it has none, when the
                            // company has no machines, and when loading fails, the field falls
                            // back to "110".
                            if(!machine_item.isEmpty() && machine_item.get(0).getRpCharge()!=null){
                                basic_chargeET.setText(machine_item.get(0).getRpCharge());
                            }else{
                                basic_chargeET.setText("110");
                            }


                        } else {
                            basic_chargeET.setText("110");
                            Toast.makeText(getContext(), jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }else if(url.equals("proc_save_report_publish_setting")){
                        JsonElement jsonElement = new JsonParser().parse(msg.obj.toString());
                        final JsonObject jsonObject = jsonElement.getAsJsonObject();
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayItem<MachineItem>>() {
                        }.getType();
                        ArrayItem<MachineItem> itemArrayItem = gson.fromJson(jsonObject, type);
                        if(itemArrayItem.isSuccess() == true){

                            // Each successful save rebuilds both alarms from the first item of the
                            // reply.
                            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

                            Intent week_alarm = new Intent(getContext(), PublishWeekAlarmReceiver.class);
                            // Request codes 7 and 31 keep the weekly and monthly PendingIntents
                            // apart; the same code and intent return the same PendingIntent, so
                            // cancel removes any alarm set by an earlier save before it may be
                            // armed again.
                            PendingIntent week_pending_intent = PendingIntent.getBroadcast(getContext(), 7, week_alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            alarmManager.cancel(week_pending_intent);
                            // A positive weekly count arms an alarm clock at the time from
                            // getTimeForAlarm("week") and sets the weekly flag; zero or less
                            // removes the flag and leaves the alarm cancelled. A ParseException is
                            // only logged, which leaves the alarm cancelled and the flag
                            // unchanged.
                            if(Integer.parseInt(itemArrayItem.get(0).getWeekCnt())>0){
                                try {
                                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(Common.getInstance().getTimeForAlarm("week"), week_pending_intent),week_pending_intent);
                                    Common.getInstance().setPref(getContext(), "week_report_publish", true);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                Common.getInstance().delPref(getContext(),"week_report_publish");
                            }

                            // The monthly alarm follows the same cancel, check and re-arm steps,
                            // using the monthly count and its own flag.
                            Intent month_alarm = new Intent(getContext(), PublishMonthAlarmReceiver.class);
                            PendingIntent month_pending_intent = PendingIntent.getBroadcast(getContext(), 31, month_alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            alarmManager.cancel(month_pending_intent);
                            if(Integer.parseInt(itemArrayItem.get(0).getMonthCnt()) > 0){
                                try {
                                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(Common.getInstance().getTimeForAlarm("month"), month_pending_intent),month_pending_intent);
                                    Common.getInstance().setPref(getContext(), "month_report_publish", true);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                Common.getInstance().delPref(getContext(),"month_report_publish");
                            }

                            Common.getInstance().customToastShow_short(getContext(),cp_nameTV.getText()+" 소비전력 레포트 발행설정을 저장했습니다\n발행된 레포트는 사진첩에 저장할 수 있습니다",fa);
                        }
                    }


                } else {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }




    @Override
    public void onClick(Bundle data) {
        // The tapped position arrives as a string; for example "2" marks company 2 selected and
        // clears the flag on every other company.
        int cp_position = Integer.parseInt(data.getString("item_position"));
        for (int i = 0; i < company_list.size(); i++) {
            if (i == cp_position) {
                company_list.getArrayitem().get(i).setSelected(true);
            } else {
                company_list.getArrayitem().get(i).setSelected(false);
            }
        }
        cp_nameTV.setText("[ "+company_list.get(cp_position).getCpName()+" ]");
        cp_idx = company_list.get(cp_position).getCpIdx();
        // Clearing and re-adding the same companies makes the tabs redraw with the new selection.
        tabAdapter.clearItem();
        tabAdapter.addItems(company_list.getArrayitem());
        // From here on, row edits and saves apply to the chosen company's machines.
        machine_item = company_list.get(cp_position).getMachineAll();

        // The charge field is refilled by the same rule used after loading, with "110" as the
        // fallback.
        if(!machine_item.isEmpty() && machine_item.get(0).getRpCharge()!=null){
            basic_chargeET.setText(machine_item.get(0).getRpCharge());
        }else{
            basic_chargeET.setText("110");
        }


        // The rows are handed the chosen company's machines.
        adapter.addItem(machine_item);
    }
}
