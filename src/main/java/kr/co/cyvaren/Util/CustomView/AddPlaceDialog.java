/*
 * Shows a near-full-screen dialog for adding a company branch under a partner, or for editing an
 * existing one when a list position is given. In edit mode it first asks the server for the
 * partner's company list and fills the form from the entry at that position. Tapping the address
 * field opens an address search, whose result supplies the postal code and map coordinates. Saving
 * checks that every text field and those three values are present, then posts the form. Both
 * server replies come back to a handler built in this dialog, which fills the form, shows the
 * server's message, or closes the dialog after a successful save.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class AddPlaceDialog extends Dialog {

    private Spinner dlg_company_selectSN;
    private EditText dlg_company_nameET,dlg_company_addr_subET,dlg_company_running_timeET,dlg_company_running_dayET;
    private TextView dlg_company_addrTV,dlg_company_saveTV;
    private ArrayAdapter<String> place_adapter;
    private Handler hdr;
    /**
     * cp_zip, map_x and map_y are set only by the address search or by loading an existing entry,
     * and saving is refused while any of them is empty.
     */
    private String ag_idx,pt_idx,cp_zip,map_x,map_y,cp_airline;
    private Context context;
    // -1 means a new company; otherwise the index of the company being edited
    private int position=-1;

    /**
     * Parsed partner-view reply; it stays null until that reply arrives, and an edit-mode save
     * reads its entry at position.
     */
    private ArrayItem<CompanyData> companyItems;

    public AddPlaceDialog(Context context, Handler hdr,String ag_idx ,String pt_idx) {
        super(context);
        this.context = context;
        this.hdr=hdr;
        this.ag_idx=ag_idx;
        this.pt_idx=pt_idx;

    }    public AddPlaceDialog(Context context,Handler hdr ,String ag_idx ,String pt_idx,int position) {
        super(context);
        this.context = context;
        this.hdr=hdr;
        this.ag_idx=ag_idx;
        this.pt_idx=pt_idx;
        this.position=position;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_add_company);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The window takes 95% of the screen width and 90% of its height; on a 1080x1920 screen
        // that is 1026x1728.
        int width = (int) (size.x*0.95f);
        int height = (int) (size.y*0.9f);
        getWindow().setLayout(width, height);

        dlg_company_selectSN= findViewById(R.id.dlg_company_selectSN);
        dlg_company_nameET=findViewById(R.id.dlg_company_nameET);
        dlg_company_addrTV=findViewById(R.id.dlg_company_addrTV);
        dlg_company_addr_subET=findViewById(R.id.dlg_company_addr_subET);
        dlg_company_running_timeET=findViewById(R.id.dlg_company_running_timeET);
        dlg_company_running_dayET=findViewById(R.id.dlg_company_running_dayET);
        dlg_company_saveTV=findViewById(R.id.dlg_company_saveTV);

        // The handler must exist before Get_partner runs, because the request is handed the hdr
        // field at call time.
        init_Handler();
        init_Listener();

        if(position>-1){
            Get_partner();
        }

    }
    /**
     * Copies the entry at position into the form. Postal code and coordinates are copied only when
     * non-null, so a missing value leaves them empty and the save then asks for a new address
     * search.
     */
    void Set_Contents(){

        dlg_company_nameET.setText(companyItems.getArrayitem().get(position).getCpName());
        // An entry with this fixed name keeps its name field disabled, so that name cannot be
        // changed from this dialog.
        if(companyItems.getArrayitem().get(position).getCpName().equals("본사")){
            dlg_company_nameET.setEnabled(false);
        }
        dlg_company_addrTV.setText(companyItems.getArrayitem().get(position).getCpAddr());
        dlg_company_addr_subET.setText(companyItems.getArrayitem().get(position).getCpAddrSub());
        dlg_company_running_timeET.setText(companyItems.getArrayitem().get(position).getCpRunningTime());
        dlg_company_running_dayET.setText(companyItems.getArrayitem().get(position).getCpRunningDay());
        if(companyItems.getArrayitem().get(position).getCpZip()!=null){

            cp_zip=companyItems.getArrayitem().get(position).getCpZip();
        }
        if(companyItems.getArrayitem().get(position).getCpMapx()!=null){
            map_x=companyItems.getArrayitem().get(position).getCpMapx();

        }
        if(companyItems.getArrayitem().get(position).getCpMapy()!=null){

            map_y=companyItems.getArrayitem().get(position).getCpMapy();
        }




    }

    void init_Listener(){

        dlg_company_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cp_name=dlg_company_nameET.getText().toString();
                String cp_addr=dlg_company_addrTV.getText().toString();
                String cp_addr_sub=dlg_company_addr_subET.getText().toString();
                String cp_running_time=dlg_company_running_timeET.getText().toString();
                String cp_running_day=dlg_company_running_dayET.getText().toString();


                // Text fields are checked first; only when all five are filled are the values from
                // the address search checked, so each toast points to one kind of gap.
                if(TextUtils.isEmpty(cp_name) || TextUtils.isEmpty(cp_addr) || TextUtils.isEmpty(cp_addr_sub)|| TextUtils.isEmpty(cp_running_time)|| TextUtils.isEmpty(cp_running_day)){

                    Common.getInstance().toastShow(getContext(), "전체 항목을 입력해주세요.");

                }
                else if (TextUtils.isEmpty(cp_zip) || TextUtils.isEmpty(map_x) || TextUtils.isEmpty(map_y)) {
                    Common.getInstance().toastShow(getContext(), "주소가 올바르지 않습니다. 주소검색을 통해 주소를 다시 입력해주세요.");
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("ag_idx", ag_idx);
                    param.put("pt_idx", pt_idx);
                    param.put("cp_name",cp_name);
                    param.put("cp_addr", cp_addr);
                    param.put("cp_addr_sub",cp_addr_sub);
                    param.put("cp_zip", cp_zip);
                    param.put("cp_running_time",cp_running_time);
                    param.put("cp_running_day",cp_running_day);
                    param.put("cp_mapx",map_x);
                    param.put("cp_mapy",map_y);
                    // New entries get this default airline value; in edit mode it is replaced by
                    // the stored value when the server sent one.
                    param.put("cp_airline","기본값");

                    // Edit mode sends cp_idx so the server updates that entry, and needs
                    // companyItems loaded by the partner-view reply.
                    if(position>-1){
                        param.put("cp_idx",companyItems.get(position).getCpIdx());
                        if(companyItems.get(position).getCpAirline()!=null){
                            param.put("cp_airline",companyItems.get(position).getCpAirline().toString());
                        }


                    }



                    Log.d("데이터 확인@@@@",param.toString());
                    // The reply reaches hdr, the handler built in init_Handler, tagged with this
                    // endpoint name in its url field.
                    new ApiClient(param,"proc_admin_add_company",hdr);

                }

            }
        });



        dlg_company_addrTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog setting = new SearchAddressDialog(getContext(), new SearchAddressDialog.SearchAddressListener() {
                    @Override
                    public void clickBtn(HashMap<String, String> data) {
                        // The search result's lnt and lot values become map_x and map_y, and its
                        // building name pre-fills the detailed-address field, which the user can
                        // still edit.
                        cp_zip = data.get("zonecode");
                        map_x = data.get("lnt");
                        map_y = data.get("lot");
                        dlg_company_addrTV.setText(data.get("Address"));
                        dlg_company_addr_subET.setText(data.get("buildingName"));
                    }
                });setting.show();
            }
        });


    }
    /**
     * Requests the partner's company list; handleMessage then parses it and, on success, calls
     * Set_Contents.
     */
    void Get_partner(){

        HashMap<String, String> param = new HashMap<>();
        param.put("ag_idx", ag_idx);
        param.put("pt_idx", pt_idx);
        param.put("type", "COMPANY");
        new ApiClient(param,"proc_admin_partner_view",hdr);


    }



    void init_Handler(){

        // Replaces the handler given to the constructor, so the API replies for both requests are
        // handled here rather than by the caller.
        hdr=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                // Only messages whose what equals 1 are handled; any other message is ignored.
                if(msg.what==1){
                    if(url.equals("proc_admin_partner_view")){
                        JsonParser parser = new JsonParser();
                        JsonObject rootObject = parser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();
                        companyItems = gson.fromJson(rootObject, new TypeToken<ArrayItem<CompanyData>>() {
                        }.getType());
                        if (companyItems.isSuccess()) {
                            Set_Contents();
                        }
                        else{
                            // On a failed lookup the whole raw reply, with its double quotes
                            // removed, is shown as the message and the form stays empty.
                            Toast.makeText(getContext(),msg.obj.toString().replace("\"",""),Toast.LENGTH_SHORT).show();
                        }

                    }

                    else if(url.equals("proc_admin_add_company")){

                        JsonParser parser = new JsonParser();
                        JsonObject rootObject = parser.parse(msg.obj.toString()).getAsJsonObject();
                        // The server message is shown in both cases. Only a saved branch closes
                        // the dialog; a refused one stays open with its entries for another try.
                        if(rootObject.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            Toast.makeText(getContext(),rootObject.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_SHORT).show();
                            dismiss();
                        }else{
                            Toast.makeText(getContext(),rootObject.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_SHORT).show();

                        }

                    }


                    else{
                        // Replies from any other endpoint are shown as raw text.
                        Toast.makeText(getContext(),msg.obj.toString(),Toast.LENGTH_SHORT).show();

                    }
                }
            }
        };
    }
}
