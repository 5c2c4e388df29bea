/*
 * Shows a list of companies, and each row holds a nested list of machines run by an
 * EnterpriseProdAdapter that every row holder creates for itself. Tapping a row stores its
 * position in showPosition and redraws all rows. Each machine button first sends a bundle with
 * do_monitoring=false to stopClickListener. It then starts a two-step on/off request, opens a web
 * page, or passes the event on. The on/off flow sends proc_mqtt_machine_onoff and, on a "Y"
 * result, proc_machine_onoff, after which MainActivity is started with companyData.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Activity.WebviewAct;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Product.AlMachineDatum;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;

public class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.ItemViewHolder>{

    /**
     * Position of the most recently tapped row; it is only written here, in the row click
     * listener.
     */
    public int showPosition = 0;
    /**
     * mc_idx, mac and del_flag are shared by every row and overwritten on each click. Before an
     * on/off response is handled they are set back to the values of the click that sent it.
     */
    String mc_idx;
    String mac;
    String del_flag;
    Context context;
    LinearLayout graphLL;
    public interface liveClickListener {
        void clickBtn(Bundle item);
    }
    public interface stopClickListener {
        void clickBtn(Bundle item);
    }
    Handler hdr;
    CompanyData companyData;
    /**
     * Holder passed to the latest onBindViewHolder call; data_notify reaches the nested list
     * through it.
     */
    ItemViewHolder viewHolder;
    String agency_id;
    String user_id;
    boolean first = false;
    private liveClickListener liveClickListener;
    private stopClickListener stopClickListener;
    private ArrayList<AlMachineDatum> items = new ArrayList<>();
    /**
     * One list shared by every row holder: each onBind clears it and refills it with that row's
     * machines before handing it to the nested adapter.
     */
    ArrayList<MachineItem> item = new ArrayList<>();
    public EnterpriseAdapter(Context context, String agency_id, String user_id, CompanyData companyData,liveClickListener liveClickListener, stopClickListener stopClickListener) {
        this.context = context;
        this.agency_id = agency_id;
        this.user_id = user_id;
        this.companyData = companyData;
        this.liveClickListener = liveClickListener;
        this.stopClickListener = stopClickListener;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise, parent ,false));

    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        holder.onBind(items.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


              // The position is the one captured when the row was bound; notifyDataSetChanged then
              // rebinds every row so each can reflect the new showPosition.
              if(showPosition != position){
                  showPosition = position;
              }



                notifyDataSetChanged();
            }
        });
        // Overwritten by every bind, so it refers to whichever holder was bound last, which need
        // not be the tapped or a visible row.
        viewHolder = holder;
    }

    /**
     * Handles ApiClient replies, told apart by the "url" string in the message data; msg.obj
     * carries the JSON body as text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString("url");

            // Second step of the on/off flow: a "Y" result clears MyApplication.stop_ui_change and
            // starts MainActivity with companyData; any other result does nothing.
            if (url.equals("proc_machine_onoff")) {
                JsonObject ii = (JsonObject) new JsonParser().parse(msg.obj.toString()).getAsJsonObject(); //string형식의 JSON을 JsonObject로 바견하는 코드

                Log.d("1234",ii.toString());
                if(ii.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                    Log.d("result_item@@@", ii.toString());
                    String stop;
                    if(ii.get("arrayItem").getAsString().equals("MM")){
                        stop = "Staring("+ii.get("arrayItem").getAsString()+")";
                    }else{
                        stop = "Stop("+ii.get("arrayItem").getAsString()+")";
                    }
                    MyApplication.stop_ui_change = false;

                    Intent intent = new Intent(context,MainActivity.class);
                    intent.putExtra("companyData",companyData);
                    context.startActivity(intent);
                }

            } else if (url.equals("proc_mqtt_machine_onoff")) {
                String status = "";
                JsonObject ii = (JsonObject) new JsonParser().parse(msg.obj.toString()).getAsJsonObject(); //string형식의 JSON을 JsonObject로 바견하는 코드


                Log.d("데이터@@@onoff11111", ii.toString());
                if(ii.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                    if(ii.get("arrayItem").getAsString().equals("MM")){
                        status = "Staring("+ii.get("arrayItem").getAsString()+")";
                    }else{
                        status = "Stop("+ii.get("arrayItem").getAsString()+")";
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mc_idx", mc_idx);
                    map.put("del_flag", del_flag);

                    // By this point onoffHandler has restored mc_idx and del_flag to the tapped
                    // machine's values, so a later tap on another machine does not change which
                    // machine this request targets.
                    new ApiClient(map, "proc_machine_onoff", handler);

                }else{
                    Toast.makeText(context, ii.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }

            }

        }
    };

    /**
     * Wraps the shared handler for one request. It captures the tapped machine's ids, writes them
     * back into the fields, then calls handleMessage directly on the same thread, so the fields
     * are correct while the follow-up request is built.
     */
    private Handler onoffHandler(final String reqMcIdx, final String reqDelFlag) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mc_idx = reqMcIdx;
                del_flag = reqDelFlag;
                handler.handleMessage(msg);
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Replaces all rows with the contents of data; the passed list object itself is not kept.
     */
    public void addItem(ArrayList<AlMachineDatum> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
    public void clearItem(){
        this.items.clear();
        notifyDataSetChanged();
    }
    /**
     * Asks the nested adapter of the last-bound holder to redraw machine row k with a null
     * payload.
     */
    public void data_notify(int k){
        Log.d("되다@@@@","ㅇㅇㅇ");
        viewHolder.adapter.notifyItemChanged(k,null);
    }

    /**
     * Ids are positions, so a row's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder, with its nested
     * adapter, only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView lastDt;
        ImageView arrow;
        LinearLayout content;
        RecyclerView list;
        TextView noneList;
        EnterpriseProdAdapter adapter;
        LinearLayoutManager layoutManager;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_enterprise_name);
            content = itemView.findViewById(R.id.ll_item_enterprise_content);
            noneList = itemView.findViewById(R.id.noneList);
            list = itemView.findViewById(R.id.list);
            // Each holder gets its own layout manager and nested adapter, wired to this adapter's
            // listeners.
            layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);
            list.setLayoutManager(layoutManager);

            adapter = new EnterpriseProdAdapter(context, agency_id, user_id, new EnterpriseProdAdapter.clickListener() {
                @Override
                public void clickBtn(Bundle item) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("do_monitoring",false);
                    stopClickListener.clickBtn(bundle);
                    mc_idx = item.getString("mc_idx");
                    mac = item.getString("mac");
                    del_flag = item.getString("del_flag");

                    // TextUtils.isEmpty also covers null, so a request is sent only when mac has
                    // text other than "0"; for example, a mac of "0" shows the toast instead.
                    if (!TextUtils.isEmpty(mac) && mac != null && !mac.equals("0")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("mac", mac);
                        map.put("del_flag",del_flag);
                        // The handler from onoffHandler keeps this tap's mc_idx and del_flag for
                        // when the reply arrives.
                        new ApiClient(map, "proc_mqtt_machine_onoff", onoffHandler(mc_idx, del_flag));

                    } else {
                        Toast.makeText(context, "연결된 IoT 기기가 없습니다.", Toast.LENGTH_SHORT).show();

                    }


                }
            }, new EnterpriseProdAdapter.chartClickListener() {
                @Override
                public void clickBtn(Bundle item) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("do_monitoring",false);
                    stopClickListener.clickBtn(bundle);
                    mc_idx = item.getString("mc_idx");
                    mac = item.getString("mac");

                    // The chart button only checks for a connected device and shows a toast when
                    // there is none.
                    if (TextUtils.isEmpty(mac) || mac == null || mac.equals("0")) {
                        Toast.makeText(context, "연결된 IoT 기기가 없습니다.", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new EnterpriseProdAdapter.timeClickListener() {
                @Override
                public void clickBtn(Bundle item) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("do_monitoring",false);
                    stopClickListener.clickBtn(bundle);
                    mc_idx = item.getString("mc_idx");
            // The inner address, built from agency_id, mc_idx, cp_idx and pt_idx, is URL-encoded
            // as a whole so that it can travel as the url query parameter of the outer api/web
            // address.
            String url = URLEncoder.encode("https://" + agency_id + ".portal.example/setting/serial/write_machine" + "/" + mc_idx+"?cp_idx="+item.getString("cp_idx")+"&pt_idx="+item.getString("pt_idx"));
            Intent intent = new Intent(context, WebviewAct.class);
            intent.putExtra("title", "보유기종 관리");
            intent.putExtra("url", "https://" + agency_id + ".portal.example" + "/api/web/" + user_id + "/?url=" + url);
            context.startActivity(intent);

                }
            }, new EnterpriseProdAdapter.liveClickListener() {
                @Override
                public void clickBtn(Bundle item) {
                    // The live button passes the bundle on unchanged and, unlike the other
                    // buttons, does not notify stopClickListener first.
                    liveClickListener.clickBtn(item);
                }
            });


            list.setAdapter(adapter);



        }
        void onBind(AlMachineDatum data) {
            name.setText(data.getMcAirline());
            // A company without machines hides the nested list and shows noneList in its place.
            if(data.getItems().size() == 0){
                list.setVisibility(View.GONE);
                noneList.setVisibility(View.VISIBLE);
            }else{
                item.clear();
                item.addAll(data.getItems());
                adapter.addItem(item);
            }

        }


    }

}
