/*
 * Shows the logged-in member's id, name, phone and email in read-only fields, and lets the user
 * switch to an edit mode, change them and save them through a server call. The modify button
 * reveals the password area and enables the fields. Cancel hides them again and reloads the values
 * from the shared user item. Save checks the input in sequence, encrypts the password and posts
 * the data with ApiClient. The reply reaches the handler built by init_Handler, which on success
 * replaces the shared user item, stores the id and password in preferences and closes the
 * activity.
 */
package kr.co.cyvaren.Fragment.Main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import kr.co.cyvaren.Activity.ActivityBasic;
import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Memo.Login.UserItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

/**
 * The view references are all assigned in onCreateView, and every listener reads them, so none of
 * them can be used before the view exists.
 */
public class Member_Info_Fragment extends Fragment {

    /**
     * Receives ApiClient results. init_Handler replaces the value given to the constructor during
     * onCreateView, so replies reach the handler built there, not the one passed in.
     */
    Handler handler;
    EditText info_idET, info_nameET, info_phoneET, info_emailET, info_pwET, info_pw_checkET;
    LinearLayout info_pwLL;
    TextView info_pwTV, info_pw_checkTV, info_modifyTV, info_cancelTV, info_saveTV;
    ImageView info_name_cancelIV, info_pw_cancelIV, info_pw_check_cancelIV, info_phone_cancelIV, info_email_cancelIV;

    /**
     * Set in the save click and read in handleMessage when the reply arrives, so they carry the
     * saved values across the asynchronous call. They stay null until a save passes validation.
     */
    String mb_id, mb_password;

    /**
     * Host activity, cast on attach and cleared on detach so the fragment keeps no reference to it
     * once detached.
     */
    FragmentActivity fa;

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

    public Member_Info_Fragment(Handler handler) {
        this.handler = handler;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_member_info, container, false);

        info_idET = view.findViewById(R.id.info_idET);
        info_pwLL = view.findViewById(R.id.info_pwLL);
        info_pwET = view.findViewById(R.id.info_pwET);
        info_pwTV = view.findViewById(R.id.info_pwTV);
        info_pw_cancelIV = view.findViewById(R.id.info_pw_cancelIV);
        info_pw_checkET = view.findViewById(R.id.info_pw_checkET);
        info_pw_check_cancelIV = view.findViewById(R.id.info_pw_check_cancelIV);
        info_pw_checkTV = view.findViewById(R.id.info_pw_checkTV);
        info_nameET = view.findViewById(R.id.info_nameET);
        info_name_cancelIV = view.findViewById(R.id.info_name_cancelIV);
        info_phoneET = view.findViewById(R.id.info_phoneET);
        info_phone_cancelIV = view.findViewById(R.id.info_phone_cancelIV);
        info_emailET = view.findViewById(R.id.info_emailET);
        info_email_cancelIV = view.findViewById(R.id.info_email_cancelIV);
        info_modifyTV = view.findViewById(R.id.info_modifyTV);
        info_cancelTV = view.findViewById(R.id.info_cancelTV);
        info_saveTV = view.findViewById(R.id.info_saveTV);

        // 비밀번호 입력란, 지우기 버튼, 취소/저장 버튼 숨김
        info_pwLL.setVisibility(View.GONE);
        info_name_cancelIV.setVisibility(View.GONE);
        info_phone_cancelIV.setVisibility(View.GONE);
        info_email_cancelIV.setVisibility(View.GONE);
        info_modifyTV.setVisibility(View.VISIBLE);
        info_cancelTV.setVisibility(View.GONE);
        info_saveTV.setVisibility(View.GONE);

        // 비활성화
        info_pwET.setEnabled(false);
        info_nameET.setEnabled(false);
        info_phoneET.setEnabled(false);
        info_emailET.setEnabled(false);

        // init_Listener attaches the phone formatting watcher before Set_Contents fills the
        // fields, so the loaded phone number also passes through that watcher.
        init_Handler();
        init_Listener();
        Set_Contents();

        return view;
    }

    /**
     * Requires FragmentActivity.userItem and its array item to be set before the view is created.
     * Cancel calls this again to throw away unsaved edits.
     */
    void Set_Contents() {
        info_idET.setText(FragmentActivity.userItem.getArrayitem().getMbId());
        info_nameET.setText(FragmentActivity.userItem.getArrayitem().getMbName());
        info_phoneET.setText(FragmentActivity.userItem.getArrayitem().getMbPhone());
        info_emailET.setText(FragmentActivity.userItem.getArrayitem().getMbEmail());
    }

    /**
     * Wires the clear icons, the two password watchers and the modify, cancel and save buttons.
     * None of them take effect until the modify button has enabled the fields.
     */
    void init_Listener() {
        info_name_cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_nameET.getText().clear();
            }
        });
        info_phone_cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_phoneET.getText().clear();
            }
        });
        info_email_cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_emailET.getText().clear();
            }
        });

        //전화번호에 자동 하이픈
        info_phoneET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // 비밀번호 영문, 특수문자, 숫자 체크
        info_pwET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The result only decides the message and whether the confirm field is enabled.
                // Save checks it again before sending.
                boolean pwAble = Common.getInstance().validationPassword(charSequence.toString());

                // The confirm field is enabled only while the first password passes validation, so
                // a matching value can only be typed against a valid password.
                if (pwAble) {
                    info_pwTV.setText("**사용 가능한 비밀번호 입니다.**");
                    info_pwTV.setTextColor(getContext().getResources().getColor(R.color.green));
                    info_pw_checkET.setEnabled(true);
                } else {
                    info_pwTV.setText("**비밀번호는 문자, 숫자, 특수문자를 포함한 8자리 이상으로 입력해주세요.**");
                    info_pwTV.setTextColor(getContext().getResources().getColor(R.color.red));
                    info_pw_checkET.setEnabled(false);
                }

                // Runs after the validity branch, so an emptied field replaces whatever that
                // branch set with the neutral black hint and keeps the confirm field disabled.
                if (charSequence.length() < 1) {
                    info_pwTV.setText("**비밀번호는 영문, 특수문자, 숫자 포함 8자 이상 입력하세요.");
                    info_pwTV.setTextColor(getContext().getResources().getColor(R.color.black));
                    info_pw_checkET.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 비밀번호 일치 체크
        info_pw_checkET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String pw = info_pwET.getText().toString();
                String pw_check = info_pw_checkET.getText().toString();

                // Only edits to the confirm field refresh this message. Changing the first
                // password afterwards leaves the message as it was, and save compares both fields
                // again on its own.
                if (!TextUtils.isEmpty(pw) && !TextUtils.isEmpty(pw_check) && pw.equals(pw_check)) {
                    info_pw_checkTV.setText("**비밀번호가 일치합니다.**");
                    info_pw_checkTV.setTextColor(getContext().getResources().getColor(R.color.green));
                } else {
                    info_pw_checkTV.setText("**비밀번호가 일치하지 않습니다.**");
                    info_pw_checkTV.setTextColor(getContext().getResources().getColor(R.color.red));
                }

                // Empty confirm text always ends on the neutral prompt, overwriting the mismatch
                // message set just above, since two empty strings fail the isEmpty test there.
                if (pw_check.isEmpty()) {
                    info_pw_checkTV.setText("**비밀번호를 한 번 더 입력하세요**");
                    info_pw_checkTV.setTextColor(getContext().getResources().getColor(R.color.black));
                }

            }
        });

        // 수정버튼
        info_modifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 비밀번호 입력란, 지우기 버튼, 취소 버튼, 저장 버튼 보이게, 수정 버튼 숨기기
                info_pwLL.setVisibility(View.VISIBLE);
                info_name_cancelIV.setVisibility(View.VISIBLE);
                info_phone_cancelIV.setVisibility(View.VISIBLE);
                info_email_cancelIV.setVisibility(View.VISIBLE);
                info_modifyTV.setVisibility(View.GONE);
                info_cancelTV.setVisibility(View.VISIBLE);
                info_saveTV.setVisibility(View.VISIBLE);

                // 활성화
                info_pwET.setEnabled(true);
                info_nameET.setEnabled(true);
                info_phoneET.setEnabled(true);
                info_emailET.setEnabled(true);

            }
        });

        // 취소버튼
        info_cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 비밀번호 입력란, 지우기 버튼, 취소 버튼, 저장 버튼 숨기기, 수정 버튼 보이게
                info_pwLL.setVisibility(View.GONE);
                info_name_cancelIV.setVisibility(View.GONE);
                info_phone_cancelIV.setVisibility(View.GONE);
                info_email_cancelIV.setVisibility(View.GONE);
                info_modifyTV.setVisibility(View.VISIBLE);
                info_cancelTV.setVisibility(View.GONE);
                info_saveTV.setVisibility(View.GONE);

                // 비활성화
                info_pwET.setEnabled(false);
                info_nameET.setEnabled(false);
                info_phoneET.setEnabled(false);
                info_emailET.setEnabled(false);

                // Reloads the stored values, so edits made to name, phone and email are discarded.
                // The password fields keep any typed text; they are only hidden and disabled.
                Set_Contents();
            }
        });

        // 저장버튼
        info_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Kept in the field rather than a local because the handler writes it to
                // preferences once the server replies.
                mb_id = info_idET.getText().toString();
                String mb_name = info_nameET.getText().toString();
                // This local shadows the mb_password field and holds the plain text. The field is
                // assigned it further down.
                String mb_password = info_pwET.getText().toString();
                String mb_phone = info_phoneET.getText().toString();
                String mb_email = info_emailET.getText().toString();

                // A password is required on every save, even when only name, phone or email
                // changed. The checks run in order (empty fields, password, phone, email) and only
                // the first failure is shown.
                if (TextUtils.isEmpty(mb_id) || TextUtils.isEmpty(mb_name) || TextUtils.isEmpty(mb_password) || TextUtils.isEmpty(mb_phone) || TextUtils.isEmpty(mb_email)) {
                    Common.getInstance().toastShow(getContext(), "정보 칸을 전부 입력해주세요.");
                } else if (!Common.getInstance().validationPassword(mb_password) || !mb_password.equals(info_pw_checkET.getText().toString())) {
                    Common.getInstance().toastShow(getContext(), "비밀번호를 확인해주세요.");
                } else {
                    // Only the length is checked here. A formatted number such as 010-1234-5678
                    // has 13 characters and passes, while anything longer than 16 characters is
                    // rejected.
                    if (mb_phone.length() > 16) {
                        Common.getInstance().toastShow(getContext(), "전화번호 형식이 올바르지 않습니다.");
                    } else {
                        if (!Common.getInstance().isValidEmail(mb_email)) {
                            Common.getInstance().toastShow(getContext(), "이메일 형식이 올바르지 않습니다.");
                        } else {

                            // The first two entries of encrypt's result go into the request below,
                            // index 0 as mb_password and index 1 as mb_salt.
                            String[] encode_pw = new String[0];
                            try {
                                encode_pw = Common.getInstance().encrypt(mb_password);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }

                            // The qualifier is needed to reach the field past the local of the
                            // same name. The handler later stores this plain value as "pw".
                            Member_Info_Fragment.this.mb_password = mb_password;

                            HashMap<String, String> data = new HashMap<>();
                            // The member type is always sent as COMPANY, whatever account is being
                            // edited.
                            data.put("mb_type", "COMPANY");
                            data.put("mb_id", mb_id);
                            data.put("mb_name", mb_name);
                            data.put("mb_phone", mb_phone);
                            data.put("mb_email", mb_email);
                            data.put("mb_password", encode_pw[0]);
                            data.put("mb_salt", encode_pw[1]);

                            // 비밀번호, 솔트는 로그에서 제외
                            HashMap<String, String> logData = new HashMap<>(data);
                            logData.remove("mb_password");
                            logData.remove("mb_salt");
                            Log.d("데이터@@@", logData.toString());

                            // The request runs asynchronously. Its result comes back through
                            // handler as a Message whose data bundle carries the url string passed
                            // here.
                            new ApiClient(data, "proc_member_info_modify", handler);

                        }
                    }
                }
            }
        });
    }

    private void init_Handler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Replies that arrive after the fragment has been detached find no context and are
                // dropped, so no toast or preference write happens.
                if (getContext() == null) {
                    return;
                }

                Bundle bundle = msg.getData();
                String url = bundle.getString("url");

                // what 1 carries the JSON reply body in obj. what -1 carries an error text, which
                // is shown with its double quotes removed.
                if (msg.what == 1) {
                    // Only replies to the modify request are handled. A success message for any
                    // other url is ignored.
                    if (url.equals("proc_member_info_modify")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Log.d("정보수정@@@", object.toString());

                        // The reply must hold a resultItem object with result and message strings.
                        // Only Y counts as success, and both branches show the server's message.
                        String result = object.get("resultItem").getAsJsonObject().get("result").getAsString();
                        if (result.equals("Y")) {
                            Gson gson = new Gson();
                            // The whole reply object is parsed as ArrayItem_<UserItem> and
                            // replaces the static ActivityBasic.userItem.
                            ActivityBasic.userItem = gson.fromJson(object, new TypeToken<ArrayItem_<UserItem>>(){}.getType());

                            // SharedPref에 정보 저장
                            Common.getInstance().setPref(getContext(), "id", mb_id);
                            Common.getInstance().setPref(getContext(), "pw", mb_password);

                            Log.d("새아디비번","아이디 : " + Common.getInstance().getPref(getContext(), "id"));

                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();

                            // Finishing the host activity closes this screen after a successful
                            // save. On failure the screen stays open in edit mode so the user can
                            // try again.
                            getActivity().finish();

                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                else if (msg.what == -1) {
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
