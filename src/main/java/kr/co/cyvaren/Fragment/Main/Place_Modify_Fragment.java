/*
 * Shows one branch from the CompanyData the caller passes and keeps it in step with the server's
 * branch list. onCreateView reads the logged-in user's ag_idx and pt_idx, builds the handler and
 * listener, shows the passed data at once and requests proc_admin_partner_view. The handler finds
 * the branch in that list by cp_idx, records its position and redraws. The 수정 button is blocked
 * until that position is known, and each dismissal of the edit dialog requests the list again.
 */
package kr.co.cyvaren.Fragment.Main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.CustomView.AddPlaceDialog;

/**
 * Shows one branch (name, zip, address, sub address, running time and days, air lines). 수정 opens
 * AddPlaceDialog's edit form for it, as the branch list does; AddPlaceDialog edits by position in
 * the proc_admin_partner_view list, so that list is loaded to find the branch, and reloaded after
 * the dialog closes to show the saved values.
 */
public class Place_Modify_Fragment extends Fragment {

    private TextView company_name, zipcode, adress, adress_detail, running_timeTV, cp_airlineTV, btn_modify;

    private FragmentActivity fa;
    /**
     * The same handler is passed to AddPlaceDialog.
     */
    private Handler handler;
    /**
     * Starts as the caller's object and is replaced by the matching server row on each list reply.
     */
    private CompanyData companyData;
    private String ag_idx, pt_idx;
    // Index of this branch in the partner list; -1 until the list has arrived.
    private int position = -1;

    /**
     * The handler given here is replaced in init_Handler.
     */
    public Place_Modify_Fragment(Handler handler, CompanyData companyData) {
        this.handler = handler;
        this.companyData = companyData;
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
        View v = inflater.inflate(R.layout.frag_place_modify, container, false);

        // Read from the static logged-in user; both ids scope the list request and are passed on
        // to the edit dialog.
        ag_idx = FragmentActivity.userItem.getArrayitem().getAgIdx();
        pt_idx = FragmentActivity.userItem.getArrayitem().getPtIdx();

        company_name = v.findViewById(R.id.company_name);
        zipcode = v.findViewById(R.id.zipcode);
        adress = v.findViewById(R.id.adress);
        adress_detail = v.findViewById(R.id.adress_detail);
        running_timeTV = v.findViewById(R.id.running_timeTV);
        cp_airlineTV = v.findViewById(R.id.cp_airlineTV);
        btn_modify = v.findViewById(R.id.btn_modify);

        init_Handler();
        init_Listener();
        // The passed data is shown at once so the screen is filled while the list loads.
        Set_Content();
        Get_partner();

        return v;
    }

    void Get_partner() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", ag_idx);
        data.put("pt_idx", pt_idx);
        // The position found in this reply is what AddPlaceDialog receives, so this request must
        // return the branches in the order the dialog indexes.
        data.put("type", "COMPANY");
        new ApiClient(data, "proc_admin_partner_view", handler);
    }

    void Set_Content() {
        company_name.setText(companyData.getCpName());
        zipcode.setText(companyData.getCpZip());
        adress.setText(companyData.getCpAddr());
        adress_detail.setText(companyData.getCpAddrSub());
        // Example: running time 8 and days 5 show as "하루 8시간 / 5일".
        running_timeTV.setText("하루 " + companyData.getCpRunningTime() + "시간 / " + companyData.getCpRunningDay() + "일");
        // A branch without air lines has the single "기본값" line, as on the other screens.
        cp_airlineTV.setText(companyData.getCpAirline() == null ? "기본값" : companyData.getCpAirline().toString());
    }

    void init_Listener() {
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position stays -1 until a list reply contains this branch's cp_idx, so the
                // dialog never gets an index before one is known.
                if (position < 0) {
                    Toast.makeText(getContext(), "지점 정보를 불러오는 중입니다.", Toast.LENGTH_SHORT).show();
                } else {
                    AddPlaceDialog dialog = new AddPlaceDialog(getContext(), handler, ag_idx, pt_idx, position);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, saved or cancelled; the new reply updates
                            // both position and the shown values.
                            Get_partner();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    void init_Handler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // getContext is null once the fragment is detached, so late replies are dropped.
                if (getContext() == null) return;
                if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    if (url.equals("proc_admin_partner_view")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        ArrayItem<CompanyData> companyItems = new Gson().fromJson(object, new TypeToken<ArrayItem<CompanyData>>() {
                        }.getType());
                        if (companyItems.isSuccess()) {
                            // The branch is found by cp_idx and shown as the server has it now.
                            for (int i = 0; i < companyItems.getArrayitem().size(); i++) {
                                if (companyItems.get(i).getCpIdx().equals(companyData.getCpIdx())) {
                                    position = i;
                                    companyData = companyItems.get(i);
                                    Set_Content();
                                }
                            }
                        } else {
                            // On failure the raw reply text is shown with its double quotes
                            // removed.
                            Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Any what other than 1 carries an error text in obj.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
