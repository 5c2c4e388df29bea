/*
 * Shows an admin screen that lists members in two RecyclerView sections, one for activated and one
 * for inactivated members. onCreateView builds the views and adapters, installs a Handler and then
 * requests the member list. ApiClient posts each reply to that Handler, which reads the message's
 * "url" entry to tell the replies apart. Tapping a row sends a management request with the row's
 * mb_id, and a successful result triggers a new list request, so both sections are redrawn from
 * the server's reply. The parsed reply is stored in ActivityBasic.userItem, which the close button
 * also reads.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Activity.ActivityBasic;
import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Memo.Login.UserItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.MemberManagementAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;

public class Member_Management_Fragment extends Fragment {

    /**
     * Receives the ApiClient replies. init_Handler replaces the handler passed to the constructor
     * before any request is sent, so every request made here goes to the fragment's own handler.
     */
    private Handler handler;
    /**
     * Host activity. It is set while the fragment is attached and cleared on detach, and the close
     * button's finish calls need it to be non-null.
     */
    private FragmentActivity fa;

    private TextView closeTV;
    private ProgressBar member_managementPB;

    // RecyclerView
    private LinearLayout activated_memberLL, inactivated_memberLL;
    private RecyclerView activated_memberRV, inactivated_memberRV;

    // Adapter
    private MemberManagementAdapter activated_adapter, inactivated_adapter;


    public Member_Management_Fragment(Handler handler) {
        this.handler = handler;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host is any other activity type.
        fa = (FragmentActivity) getActivity();
    }
    @Override
    public void onDetach() {
        super.onDetach();

        fa = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_member_management, container, false);

        // UI init
        activated_memberLL = (LinearLayout)view.findViewById(R.id.activated_memberLL);
        inactivated_memberLL = (LinearLayout)view.findViewById(R.id.inactivated_memberLL);

        activated_memberRV = (RecyclerView)view.findViewById(R.id.activated_memberRV);
        inactivated_memberRV = (RecyclerView)view.findViewById(R.id.inactivated_memberRV);

        closeTV = (TextView)view.findViewById(R.id.closeTV);

        member_managementPB = (ProgressBar)view.findViewById(R.id.member_managementPB);

        // Adapter
        activated_adapter = new MemberManagementAdapter(getContext(), new MemberManagementAdapter.managementListener() {
            @Override
            public void clickBtn(String mb_id) {
                // The spinner stays visible until the handler gets this request's reply. On
                // success it stays visible through the refetch as well.
                member_managementPB.setVisibility(View.VISIBLE);

                // HashMap
                HashMap<String, String> message = new HashMap<>();
                message.put("mb_id", mb_id);
                // Rows in the activated list send type "D", and the inactivated adapter sends "R"
                // to the same endpoint, so the list a row sits in decides the action.
                message.put("type", "D");

                // Api call
                new ApiClient(message, "proc_admin_member_management", handler);
            }
        });
        inactivated_adapter = new MemberManagementAdapter(getContext(), new MemberManagementAdapter.managementListener() {
            @Override
            public void clickBtn(String mb_id) {
                member_managementPB.setVisibility(View.VISIBLE);

                // HashMap
                HashMap<String, String> message = new HashMap<>();
                message.put("mb_id", mb_id);
                message.put("type", "R");

                // Api call
                new ApiClient(message, "proc_admin_member_management", handler);
            }
        });
        activated_memberRV.setAdapter(activated_adapter);
        inactivated_memberRV.setAdapter(inactivated_adapter);

        // This must run before Get_Members and before any row click, because ApiClient receives
        // the handler field as it stands at call time.
        init_Handler();

        init_Listener();
        Get_Members();

        return view;
    }

    // OnClickListener init
    void init_Listener() {
        // CloseTextView 클릭 리스너
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 활성화된 멤버가 없으면 확인 후 종료
                if (ActivityBasic.userItem.getArrayitem().getMbActivatedList() != null && ActivityBasic.userItem.getArrayitem().getMbActivatedList().size() >= 1) {
                    fa.finish();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("예제앱 작업자");
                    builder.setMessage("등록된 멤버가 전부 차단되었습니다.\n로그아웃 시 접속이 제한될 수 있습니다.\n화면을 나가시겠습니까?");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The screen closes only on confirm, and Cancel just dismisses the
                            // dialog.
                            fa.finish();
                        }
                    })
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            }
        });
    }

    void Get_Members() {
        member_managementPB.setVisibility(View.VISIBLE);

        // HashMap
        HashMap<String, String> message = new HashMap<>();
        // The identifiers come from FragmentActivity.userItem, while fetch replies are written
        // into ActivityBasic.userItem.
        message.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        message.put("pt_idx", FragmentActivity.userItem.getArrayitem().getPtIdx());
        message.put("mb_idx", FragmentActivity.userItem.getArrayitem().getMbIdx());

        // Api call
        new ApiClient(message, "proc_admin_get_member_list", handler);
    }

    // Handler init
    private void init_Handler() {
        // The no-argument Handler binds to the looper of the thread that creates it. onCreateView
        // runs on the main thread, so handleMessage can update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // 받아온 request url
                String url = msg.getData().getString("url");

                // The url entry names the request this reply answers, and msg.obj carries the JSON
                // text that is parsed below.
                if (url.equals("proc_admin_get_member_list")) {
                    // 응답 json obj
                    JsonObject job = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();

                    if (job.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                        // This replaces the whole shared user item with the response, so the close
                        // button then checks the new activated list.
                        ActivityBasic.userItem = new Gson().fromJson(job, new TypeToken<ArrayItem_<UserItem>>() {}.getType());

                        // adapter
                        if (ActivityBasic.userItem.getArrayitem().getMbActivatedList() != null && ActivityBasic.userItem.getArrayitem().getMbActivatedList().size() > 0) {
                            activated_adapter.addItem(ActivityBasic.userItem.getArrayitem().getMbActivatedList());
                            activated_memberLL.setVisibility(View.VISIBLE);
                        }
                        else {
                            activated_adapter.clearItem();
                            activated_memberLL.setVisibility(View.GONE);
                        }

                        if (ActivityBasic.userItem.getArrayitem().getMbInactivatedList() != null && ActivityBasic.userItem.getArrayitem().getMbInactivatedList().size() > 0) {
                            inactivated_adapter.addItem(ActivityBasic.userItem.getArrayitem().getMbInactivatedList());
                            inactivated_memberLL.setVisibility(View.VISIBLE);
                        }
                        else {
                            inactivated_adapter.clearItem();
                            inactivated_memberLL.setVisibility(View.GONE);
                        }
                    }
                    else Toast.makeText(getContext(), job.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                else if (url.equals("proc_admin_member_management")) {
                    // 응답 json obj
                    JsonObject job = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();

                    // The server's message is shown whether or not the result is "Y".
                    Toast.makeText(getContext(), job.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();

                    if (job.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                        Get_Members();
                        return;
                    }
                }

                // This runs after every reply except one that starts a refetch (whose own reply
                // hides it), including URLs not handled above, so the spinner
                // shown before each request is always hidden.
                member_managementPB.setVisibility(View.GONE);
            }
        };
    }
}
