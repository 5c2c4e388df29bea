/*
 * Shows a partner's name, CEO and code and a list of its branches, loaded with the
 * proc_admin_partner_view request. Get_partner shows the progress bar and sends the request. The
 * fragment's Handler parses the reply, and Set_Content fills the header and builds a new list
 * adapter. Edits in the list, closing the add-branch dialog and a successful branch delete all
 * call Get_partner again, so the screen reloads from the server. ag_idx and pt_idx are read from
 * userItem once in onCreateView and reused for every request.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.CompanyManagementAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.AddPlaceDialog;

public class Company_Management_Fragment extends Fragment {
    private TextView cp_manage_pt_nameTV, cp_manage_pt_ceoTV, cp_manage_pt_codeTV, cp_manage_add_companyTV;
    private RecyclerView cp_manage_cp_listRV;
    private FragmentActivity fa;
    /**
     * Overwritten by init_Handler in onCreateView, so requests sent from here and the handler
     * given to the adapter and dialog are the fragment's own.
     */
    private Handler handler;
    private ProgressBar cp_managePB;
    private ArrayItem<CompanyData> companyItems;
    private String ag_idx, pt_idx;

    public Company_Management_Fragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_company_management, container, false);
        // fa was set in onAttach, which runs before onCreateView.
        ag_idx = fa.userItem.getArrayitem().getAgIdx();
        pt_idx = fa.userItem.getArrayitem().getPtIdx();
        cp_manage_pt_nameTV = view.findViewById(R.id.cp_manage_pt_nameTV);
        cp_manage_pt_ceoTV = view.findViewById(R.id.cp_manage_pt_ceoTV);
        cp_manage_pt_codeTV = view.findViewById(R.id.cp_manage_pt_codeTV);
        cp_manage_add_companyTV = view.findViewById(R.id.cp_manage_add_companyTV);
        cp_manage_cp_listRV = view.findViewById(R.id.cp_manage_cp_listRV);
        cp_managePB = view.findViewById(R.id.cp_managePB);

        init_Listener();
        // Must come before Get_partner, so that the first request already uses the new handler.
        init_Handler();

        Get_partner();//데이터 가져오는 로직

        return view;
    }


    //업체 정보 가져오기
    void Get_partner(){
        // Hidden again by the handler once a reply arrives.
        cp_managePB.setVisibility(View.VISIBLE);
        HashMap<String,String> data = new HashMap<>();
        data.put("ag_idx",ag_idx);
        data.put("pt_idx",pt_idx);
        data.put("type","COMPANY");

        new ApiClient(data,"proc_admin_partner_view",handler);
    }

    //업체 정보 셋팅하기
    void Set_Content() {
        // Header comes from the first item, so a successful reply with an empty list would throw
        // here.
        cp_manage_pt_nameTV.setText(companyItems.get(0).getPtName());
        cp_manage_pt_ceoTV.setText(companyItems.get(0).getPtCeo());
        cp_manage_pt_codeTV.setText(companyItems.get(0).getPtCode());

        // A new adapter is built on every reload, so the list holds only the latest reply's items.
        CompanyManagementAdapter companyManagementAdapter = new CompanyManagementAdapter(getContext(), handler, new CompanyManagementAdapter.cp_modifyClickListener() {
            @Override
            public void clickBtn() {
                // A branch edit reloads the whole partner view.
                Get_partner();
            }
        }, new CompanyManagementAdapter.cp_delClickListener() {
            @Override
            public void clickBtn(String cp_idx) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("예시앱 작업자");
                builder.setMessage("해당 지점을 삭제하시겠습니까?");
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("ag_idx", ag_idx);
                        data.put("cp_idx", cp_idx);
                        // The reply arrives in the handler's delete branch, which reloads on
                        // success.
                        new ApiClient(data, "proc_admin_company_delete", handler);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        },new CompanyManagementAdapter.airline_modifyClickListener(){
            @Override
            public void clickBtn() {
                // Same reload as the branch edit callback.
                Get_partner();
            }
        });
        companyManagementAdapter.addItem(companyItems.getArrayitem());
        cp_manage_cp_listRV.setAdapter(companyManagementAdapter);
    }

    void init_Listener() {
        cp_manage_add_companyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this fragment's handler and both indexes.
                AddPlaceDialog addPlaceDialog = new AddPlaceDialog(getContext(), handler, ag_idx, pt_idx);
                addPlaceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on any dismissal, whether or not a branch was added, so the list
                        // reloads each time the dialog closes.
                        Get_partner();
                    }
                });
                addPlaceDialog.show();
            }
        });
    }

    void init_Handler() {
        // The no-argument Handler binds to the main thread's looper, because onCreateView runs
        // there.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Returning here also leaves the progress bar alone, since there is no attached
                // view to update.
                if (getContext() == null) {
                    return;
                }
                if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    if (url.equals("proc_admin_partner_view")) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();
                        Type itemType = new TypeToken<ArrayItem<CompanyData>>() {
                        }.getType();
                        // A TypeToken keeps the generic parameter, so Gson builds CompanyData
                        // items.
                        companyItems = gson.fromJson(object, itemType);
                        if (companyItems.isSuccess()) {
                            Set_Content();
                        } else {
                            // On failure, the raw reply is shown with its double quotes stripped.
                            Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                        }
                    } else if(url.equals("proc_admin_company_delete")){
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();
                        // The server's message is shown whatever the result.
                        Common.getInstance().toastShow(getContext(),object.get("resultItem").getAsJsonObject().get("message").getAsString());
                        if(object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            // The reload shows the progress bar again, and its own reply hides it.
                            Get_partner();
                            return;
                        }
                    }
                } else {
                    // The failure text in msg.obj is shown whatever request it answers.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every message except a successful delete, whose reload reply hides it,
                // so the progress bar never stays visible after a reply.
                cp_managePB.setVisibility(View.GONE);
            }
        };
    }
}
