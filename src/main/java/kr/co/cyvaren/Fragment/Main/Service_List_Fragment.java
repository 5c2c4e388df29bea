/*
 * Shows the partner's service work orders as a paged list with a status filter. Each request sends
 * an offset and a page size. The handler replaces the list for offset 0 and appends for later
 * pages, and the adapter's load-more callback asks for the next page only when the last page came
 * back full. Picking a filter, or returning to the fragment, resets paging and reloads from the
 * first page. Tapping a row opens a detail dialog for that work order, and the registration button
 * opens the service registration screen for the given company.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Company.WorkData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ServiceListAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.CustomView.ServiceDetailDialog;

public class Service_List_Fragment extends Fragment {
    /**
     * lastIndex is the offset of the next request, and count is how many items the last successful
     * reply held.
     */
    private int lastIndex = 0;
    private int limitCount = 10;//한번에 불러오는 갯수
    private int count = 0;
    /**
     * arr_str holds the labels and sortType the codes sent as "type", matched by index: label 1
     * sends "C" and label 0 sends an empty type.
     */
    String arr_str[] = {"전체", "접수", "완료"};
    String sortText = "전체";
    String sortType[] = {"", "C", "M"};
    String sort = "";
    private ProgressBar servicePB;
    private FragmentActivity fa;
    private TextView service_registrationTV;
    private RecyclerView service_listRV;
    private ArrayItem<WorkData> workArray;
    private ServiceListAdapter workAdapter;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    private TextView service_stateTV;
    private CompanyData companyData;
    public Service_List_Fragment(Handler handler, CompanyData companyData) {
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
        View v = inflater.inflate(R.layout.frag_service_list, container, false);
        service_registrationTV = v.findViewById(R.id.service_registrationTV);
        service_listRV = v.findViewById(R.id.service_listRV);
        service_stateTV = v.findViewById(R.id.service_stateTV);
        servicePB = v.findViewById(R.id.servicePB);

        workAdapter = new ServiceListAdapter(getContext(), new ServiceListAdapter.clickListener() {
            @Override
            public void clickBtn(Bundle data) {
                // The dialog gets the handler field as it is when the row is tapped, which is the
                // one init_Handler built.
                ServiceDetailDialog serviceDetailDialog = new ServiceDetailDialog(getContext(), handler, data.getString("wo_idx"));
                serviceDetailDialog.show();
            }
        },new ServiceListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int position) {
                // A full page means more may follow: with lastIndex 0 and count 10, lastIndex
                // becomes 10 and the next request sends off_set "10"; a page of 7 stops further
                // loading.
                if (count == limitCount) {
                    lastIndex = lastIndex + limitCount;
                    Get_Service_List();
                }
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        service_listRV.setLayoutManager(layoutManager);
        service_listRV.setAdapter(workAdapter);

        // The handler is built before the first request so that the reply reaches the parsing
        // code.
        init_Handler();
        init_Listener();
        Get_Service_List();

        return v;
    }

    void Get_Service_List() {
        servicePB.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        // The agency and partner ids come from the logged-in user, not from companyData.
        map.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        map.put("pt_idx", FragmentActivity.userItem.getArrayitem().getPtIdx());
        map.put("type",sort);

        map.put("off_set", lastIndex + "");
        map.put("limit", limitCount + "");

        ApiClient apiClient = new ApiClient(map, "proc_admin_get_work_list2", handler);
    }

    void init_Listener() {
        service_stateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = 0;
                // Finds the current filter so the dialog opens with it checked; num stays 0 if
                // nothing matches.
                for (int i = 0; i < arr_str.length; i++) {
                    if (sortText.equals(arr_str[i])) {
                        num = i;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 5);
                builder.setSingleChoiceItems(arr_str, num, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        service_stateTV.setText("서비스일정(" + arr_str[which] + ")▼");
                        sortText = arr_str[which];
                        sort = sortType[which];
                        // A new filter starts again from the first page, so the reply replaces the
                        // list instead of being appended.
                        lastIndex = 0;
                        count = 0;
                        Get_Service_List();
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });

        service_registrationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Service_List_Fragment.this.getContext(), FragmentActivity.class);
                intent.putExtra("title", "서비스 접수");
                intent.putExtra("type", "service_registration");
                // The company passed to this fragment is handed on to the registration screen as
                // "value1".
                intent.putExtra("value1",companyData);
                startActivity(intent);
            }

        });
    }

    void init_Handler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (msg.getData().getString("url").equals("proc_admin_get_work_list2")) {
                        JsonElement jsonElement = new JsonParser().parse(msg.obj.toString());
                        final JsonObject jsonObject = jsonElement.getAsJsonObject();
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayItem<WorkData>>() {
                        }.getType();
                        workArray = gson.fromJson(jsonObject, type);

                        if (workArray.isSuccess() == true) {
                            // Saved so the load-more callback can tell whether this page was full.
                            count = workArray.size();

                            // An offset of 0 replaces the rows; any later offset appends the page.
                            if(lastIndex!=0){
                                workAdapter.addItemMore(workArray.getArrayitem());
                            }else{
                                workAdapter.addItem(workArray.getArrayitem());
                            }
                        } else {
                            // An unsuccessful reply clears the list, whichever page was asked for.
                            workAdapter.clearItem();
                        }

                    } else {
                        // Any other url shows the raw msg.obj as a toast.
                        Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // The progress bar is hidden only for a what of 1; other values leave it
                    // showing.
                    servicePB.setVisibility(View.GONE);
                }
            }
        };
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, including right after onCreateView's own request.
        // It reloads from the first page with the current filter.
        lastIndex = 0;
        count = 0;
        Get_Service_List();
    }

}
