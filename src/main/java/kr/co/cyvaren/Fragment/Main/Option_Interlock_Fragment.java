/*
 * Loads one machine by its index and shows its interlock and cross-operation settings without
 * saving them, plus a list of its linked machines. onCreateView binds the views, builds a fresh
 * Handler, wires the two tab buttons and sends proc_admin_get_machine. The reply comes back on
 * that handler, which either stores the machine and fills the views, or toasts the error and
 * closes the host activity. The progress bar doubles as a busy flag: the tab buttons refuse to act
 * while it is visible, because switching to the IoT tab needs the loaded machine's MAC.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

/**
 * The "인터록 설정" tab of the machine options: shows the machine's interlock (연동 제어) and cross
 * operation (교차 운전) values from proc_admin_get_machine, and the machines of its interlock_list.
 * No proc saves these values, so the screen only shows them. The other two tabs open
 * Option_IoT_Fragment and Option_Machine_Fragment in place of this one.
 */
public class Option_Interlock_Fragment extends Fragment {

    private TextView interlock_selected_pd_nameTV, interlock_selected_macTV, interlock_typeTV, interlock_call_slave;
    private TextView option_alarm_settingTV, option_machine_settingTV;
    /**
     * The EditTexts show the stored values as text; no code here reads them back.
     */
    private EditText interlock_cross_timeET, interlock_sub_pressET, interlock_delay_timeET, interlock_low_pressET;
    private EditText interlock_loadkill_timeET, interlock_unloadkill_timeET;
    private RadioGroup interlockRG, interlockRG1;
    private RecyclerView interlock_listRV;
    /**
     * Visible from the request until a successful reply, and read by both tab buttons to tell
     * whether loading is still under way.
     */
    private ProgressBar interlockPB;

    /**
     * Set in onAttach and cleared in onDetach, so the handler's null checks skip the toast and
     * finish once the fragment has left its activity.
     */
    private FragmentActivity fa;
    private Handler handler;
    /**
     * Passed in by the host and forwarded as extras when switching tabs.
     */
    private String cp_idx, mc_idx, cp_airline;
    /**
     * Null until proc_admin_get_machine succeeds; Set_Content and the IoT tab button dereference
     * it.
     */
    private MachineItem machineItem;

    /**
     * The handler given here is replaced in init_Handler.
     */
    public Option_Interlock_Fragment(Handler handler, String cp_idx, String mc_idx, String cp_airline) {
        this.handler = handler;
        this.cp_idx = cp_idx;
        this.mc_idx = mc_idx;
        this.cp_airline = cp_airline;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be the app's FragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the view to container
        // itself.
        View v = inflater.inflate(R.layout.frag_option_interlock, container, false);

        option_alarm_settingTV = v.findViewById(R.id.option_alarm_settingTV);
        option_machine_settingTV = v.findViewById(R.id.option_machine_settingTV);
        interlock_selected_pd_nameTV = v.findViewById(R.id.interlock_selected_pd_nameTV);
        interlock_selected_macTV = v.findViewById(R.id.interlock_selected_macTV);
        interlockRG = v.findViewById(R.id.interlockRG);
        interlock_typeTV = v.findViewById(R.id.interlock_typeTV);
        interlockRG1 = v.findViewById(R.id.interlockRG1);
        interlock_cross_timeET = v.findViewById(R.id.interlock_cross_timeET);
        interlock_sub_pressET = v.findViewById(R.id.interlock_sub_pressET);
        interlock_delay_timeET = v.findViewById(R.id.interlock_delay_timeET);
        interlock_low_pressET = v.findViewById(R.id.interlock_low_pressET);
        interlock_loadkill_timeET = v.findViewById(R.id.interlock_loadkill_timeET);
        interlock_unloadkill_timeET = v.findViewById(R.id.interlock_unloadkill_timeET);
        interlock_call_slave = v.findViewById(R.id.interlock_call_slave);
        interlock_listRV = v.findViewById(R.id.interlock_listRV);
        interlockPB = v.findViewById(R.id.interlockPB);

        // The layout manager is set here because the adapter only arrives later, in Set_Content.
        interlock_listRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // The handler must exist before the request, which captures it.
        init_Handler();
        init_Listener();
        Get_Machine();

        return v;
    }

    /**
     * Shows the progress bar first so the tabs stay blocked until the reply; the request posts its
     * result to the handler built in init_Handler.
     */
    void Get_Machine() {
        interlockPB.setVisibility(View.VISIBLE);
        HashMap<String, String> param = new HashMap<>();
        param.put("mc_idx", mc_idx);
        new ApiClient(param, "proc_admin_get_machine", handler);
    }

    /**
     * Requires machineItem to be loaded; it is called only from the handler's success branch.
     */
    void Set_Content() {
        interlock_selected_pd_nameTV.setText(machineItem.getPdName());
        interlock_selected_macTV.setText(machineItem.getMcIotMac());
        // Any value other than "Y", including null, selects the N button.
        interlockRG.check("Y".equals(machineItem.getMcYeonYn()) ? R.id.interlock_yRBtn : R.id.interlock_nRBtn);
        // Type "7" is the master and "8" the slave, written with the cross number as on the cards.
        if ("7".equals(machineItem.getMcYeonType())) {
            interlock_typeTV.setText("MASTER ( " + machineItem.getMcCrossNum() + " )");
        } else if ("8".equals(machineItem.getMcYeonType())) {
            interlock_typeTV.setText("SLAVE ( " + machineItem.getMcCrossNum() + " )");
        } else {
            interlock_typeTV.setText("-");
        }
        // Cross operation follows the same rule: only "Y" checks its Y button.
        interlockRG1.check("Y".equals(machineItem.getMcCrossYn()) ? R.id.interlock_yRBtn1 : R.id.interlock_nRBtn1);
        // Values go in as raw strings; a null getter leaves the field empty.
        interlock_cross_timeET.setText(machineItem.getMcYeonCrossTime());
        interlock_sub_pressET.setText(machineItem.getMcYeonSubPress());
        interlock_delay_timeET.setText(machineItem.getMcYeonSubTime());
        interlock_low_pressET.setText(machineItem.getMcYeonLowPress());
        interlock_loadkill_timeET.setText(machineItem.getMcLoadKillSec());
        interlock_unloadkill_timeET.setText(machineItem.getMcUnloadKillSec());
        interlock_call_slave.setText(machineItem.getMcCallSlave());

        // interlock_list is absent when the machine has no interlocked machines.
        interlock_listRV.setAdapter(new InterlockAdapter(machineItem.getInterlockList() == null
                ? new ArrayList<MachineItem>() : machineItem.getInterlockList()));
    }

    void init_Listener() {
        // The tabs wait for the machine, whose MAC the IoT screen needs.
        option_alarm_settingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible progress bar means the machine request has not succeeded yet, so
                // machineItem may still be null.
                if (interlockPB.getVisibility() == View.VISIBLE) {
                    Common.getInstance().toastShow(getContext(), "데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.");
                } else {
                    Intent intent = new Intent(getContext(), FragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 인텐트 애니메이션 없애기
                    intent.putExtra("title", "기계 옵션설정");
                    intent.putExtra("type", "option_iot");
                    // The IoT tab's extras run value1 to value4 as mc_idx, cp_idx, MAC and air
                    // line.
                    intent.putExtra("value1", mc_idx);
                    intent.putExtra("value2", cp_idx);
                    intent.putExtra("value3", machineItem.getMcIotMac());
                    intent.putExtra("value4", cp_airline);

                    // Finishing the host before starting the new activity replaces the screen
                    // instead of stacking it, so Back does not return to this tab.
                    fa.finish();
                    startActivity(intent);
                }
            }
        });

        option_machine_settingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interlockPB.getVisibility() == View.VISIBLE) {
                    Common.getInstance().toastShow(getContext(), "데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.");
                } else {
                    Intent intent = new Intent(getContext(), FragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 인텐트 애니메이션 없애기
                    intent.putExtra("title", "기계 옵션설정");
                    intent.putExtra("type", "option_machine");
                    // The machine tab takes only two extras, with the air line as value2, where
                    // the IoT tab puts cp_idx.
                    intent.putExtra("value1", mc_idx);
                    intent.putExtra("value2", cp_airline);

                    fa.finish();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The Handler binds to the looper of the thread that calls this, the main thread when called
     * from onCreateView. A message with what == 1 carries a reply whose JSON text is in msg.obj;
     * any other value carries text that is toasted before the screen closes.
     */
    void init_Handler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The url in the message data tells which proc the reply belongs to; only
                // proc_admin_get_machine is handled.
                String url = msg.getData().getString("url");

                if (msg.what == 1) {
                    if (url.equals("proc_admin_get_machine")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        // ArrayItem_ wraps the success flag, the message and a single MachineItem
                        // under arrayitem.
                        ArrayItem_<MachineItem> item = new Gson().fromJson(object, new TypeToken<ArrayItem_<MachineItem>>() {
                        }.getType());

                        // Without the machine there is nothing to show, so the screen closes.
                        if (item.isSuccess()) {
                            machineItem = item.getArrayitem();
                            Set_Content();
                            // Hiding the bar only after the views are filled is what unlocks the
                            // tab buttons.
                            interlockPB.setVisibility(View.GONE);
                        } else {
                            // After detach fa is null, so the failure is dropped instead of
                            // toasting and finishing an activity that is gone.
                            if (fa == null) return;
                            Toast.makeText(getContext(), item.getMessage(), Toast.LENGTH_SHORT).show();
                            fa.finish();
                        }
                    }
                } else {
                    if (fa == null) return;
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    fa.finish();
                }
            }
        };
    }

    /**
     * One item_interlock_list row per interlocked machine: branch, air line, product and MAC.
     */
    static class InterlockAdapter extends RecyclerView.Adapter<InterlockAdapter.ItemViewHolder> {
        /**
         * Set_Content passes an empty list in place of a missing interlock_list, so getItemCount
         * can call size without a null check.
         */
        private final ArrayList<MachineItem> items;

        InterlockAdapter(ArrayList<MachineItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interlock_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            MachineItem item = items.get(position);
            holder.interlock_cp_nameTV.setText(item.getCpName());
            holder.interlock_airlineTV.setText(item.getMcAirline());
            holder.interlock_pd_nameTV.setText(item.getPdName());
            holder.interlock_mc_iot_macTV.setText(item.getMcIotMac());
        }

        @Override
        public int getItemCount() {
            // Zero rows when the machine has no interlocked machines.
            return items.size();
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView interlock_cp_nameTV, interlock_airlineTV, interlock_pd_nameTV, interlock_mc_iot_macTV;

            ItemViewHolder(View itemView) {
                super(itemView);
                interlock_cp_nameTV = itemView.findViewById(R.id.interlock_cp_nameTV);
                interlock_airlineTV = itemView.findViewById(R.id.interlock_airlineTV);
                interlock_pd_nameTV = itemView.findViewById(R.id.interlock_pd_nameTV);
                interlock_mc_iot_macTV = itemView.findViewById(R.id.interlock_mc_iot_macTV);
            }
        }
    }
}
