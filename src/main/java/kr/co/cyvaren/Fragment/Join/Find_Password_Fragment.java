/*
 * Checks an id and email pair with the server. When they match, it mails a temporary password from
 * a background thread, then asks the server to set that password on the account. The checkTV click
 * sends the first request, and its reply reaches the Handler built in init_Handler, which starts
 * the mail thread. That thread reports through postToastMessage on the main looper and, after a
 * sent result, fires the second request through the same handler.
 */
package kr.co.cyvaren.Fragment.Join;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.GMailSender;

public class Find_Password_Fragment extends Fragment {

    TextView checkTV;
    TextView loginTV;
    EditText mb_idET;
    EditText mb_emailET;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so loginTV's click relies on the
     * fragment still being attached.
     */
    FragmentActivity fa;
    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fa = (FragmentActivity)getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    /**
     * The handler given here is replaced by init_Handler when the view is created, so requests use
     * the handler this class builds.
     */
    public Find_Password_Fragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mview = inflater.inflate(R.layout.frag_find_password, container, false);

        checkTV = mview.findViewById(R.id.checkTV);
        loginTV = mview.findViewById(R.id.loginTV);
        mb_idET = mview.findViewById(R.id.mb_idET);
        mb_emailET = mview.findViewById(R.id.mb_emailET);

        init_Handler();
        init_Listener();

        return mview;
    }


    /**
     * Called from the mail thread, so the toast and view changes are posted to the main looper.
     * After any mail result it shows loginTV and hides checkTV, so the check cannot be started
     * again on this screen.
     */
    public void postToastMessage(final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the mail was sending, and without a
                // context there is nothing to show.
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                loginTV.setVisibility(View.VISIBLE);
                checkTV.setVisibility(View.GONE);
            }
        });
    }


    void init_Listener() {

        checkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mb_id = mb_idET.getText().toString();
                String mb_email = mb_emailET.getText().toString();

                // Both fields must be non-empty; if either is empty, a toast is shown and nothing
                // is sent.
                if(!TextUtils.isEmpty(mb_id) && !TextUtils.isEmpty(mb_email)) {

                    HashMap<String, String> param = new HashMap<String, String>();

                    param.put("mb_id", mb_id);
                    param.put("mb_email", mb_email);

                    // The reply is handled in init_Handler, which matches its "url" entry against
                    // this endpoint name.
                    ApiClient client = new ApiClient(param, "proc_admin_check_member", handler);

                    Toast.makeText(getContext(), "아이디와 이메일을 확인하고 있습니다.\n잠시 기다려주세요.", Toast.LENGTH_LONG).show();
                } else {
                    Common.getInstance().toastShow(getContext(), "아이디와 이메일을 전부 입력해주세요.");
                }
            }
        });

        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fa.finish();
            }
        });

    }



    void init_Handler() {

        handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getContext() == null) return;

                Bundle bd = msg.getData();
                final String url = bd.getString("url");

                // A what of 1 marks a JSON reply; any other value carries text in obj that is
                // shown with double quotes removed.
                if(msg.what == 1) {

                    // Only the member check is matched, so a what 1 reply from
                    // proc_admin_set_temp_password reaches no branch and shows nothing.
                    if (url.equals("proc_admin_check_member")) {

                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(msg.obj.toString());

                        // A resultItem.result of "Y" starts the mail; any other value shows
                        // resultItem.message.
                        if(jsonObject.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {

                            final GMailSender sender = new GMailSender("mailer@mail.example", "YOUR_MAIL_PASSWORD");

                            // Sending mail is network work, so it runs off the main thread, and
                            // results return through postToastMessage.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String gmail_send = sender.sendMail("임시 비밀번호 발송", "요청하신 아이디의 임시 비밀번호는 " + sender.getEmailCode() + " 입니다.\n" +
                                            "로그인 후 비밀번호를 반드시 변경해주세요.", mb_emailET.getText().toString());
                                    postToastMessage(gmail_send);

                                    // The server password is set only when the sender's returned
                                    // text contains the sent phrase; otherwise the toast is the
                                    // only outcome.
                                    if(gmail_send.contains("발송되었습니다")) {

                                        // 임시 비밀번호가 member 로 세팅

                                        HashMap<String, String> param = new HashMap<String, String>();

                                        param.put("mb_id", mb_idET.getText().toString());
                                        // getEmailCode() is read here and again for the mail body.
                                        // It is sent as the new password for whatever id is still
                                        // in the field.
                                        param.put("mb_password", sender.getEmailCode());

                                        ApiClient client3 = new ApiClient(param, "proc_admin_set_temp_password", handler);
                                    }
                                }
                            });
                            thread.start();

                        } else {

                            Toast.makeText(getContext(), jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
