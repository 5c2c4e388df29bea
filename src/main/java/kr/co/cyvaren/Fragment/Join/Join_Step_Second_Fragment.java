/*
 * Collects the account fields for the second signup step, checks the id with the server, validates
 * the form locally and submits the signup. One endpoint, proc_join_company, serves both the id
 * check (sending only mb_id) and the full signup, and init_Handler tells the replies apart by
 * resultItem.message. Two flags link the steps: id_check is set only from replies in init_Handler,
 * and pw_check by the watcher on the confirm field. The join button needs both flags, is disabled
 * while a signup request is out, and is enabled again on a failed reply.
 */
package kr.co.cyvaren.Fragment.Join;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Join_Step_Second_Fragment extends Fragment {


    FragmentActivity fa;
    private Handler hdr;
    /**
     * Replaced in init_Handler, so the handler given to the constructor is not the one passed to
     * requests.
     */
    private Handler handler;

    EditText join_2nd_idET;
    EditText join_2nd_pwET;
    EditText join_2nd_pw_checkET;
    EditText join_2nd_nameET;
    EditText join_2nd_telET;
    EditText join_2nd_emailET;

    TextView join_2nd_id_checkTV;
    TextView join_2nd_id_warnTV;


    TextView join_2nd_pw_check_warnTV;
    TextView join_2nd_joinTV;

    ImageView join_2nd_pw_clearIV;
    ImageView join_2nd_pw_check_clearIV;

    /**
     * Ids from the first step, passed on unchanged as ag_idx and pt_idx in the signup request.
     */
    String ag_idx;
    String pt_idx;
    /**
     * Becomes true only after a reply with message 777, and a 999 reply sets it back to false.
     * Submitting is blocked while it is false.
     */
    boolean id_check = false;
    /**
     * Holds the last result of the confirm-field comparison and keeps it when the confirm field
     * becomes empty.
     */
    boolean pw_check = false;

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

    public Join_Step_Second_Fragment(Handler handler, String ag_idx, String pt_idx) {
        this.handler = handler;
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mview = inflater.inflate(R.layout.frag_join_step_second, container, false);

        join_2nd_idET = mview.findViewById(R.id.join_2nd_idET);
        join_2nd_pwET = mview.findViewById(R.id.join_2nd_pwET);
        join_2nd_pw_checkET = mview.findViewById(R.id.join_2nd_pw_checkET);
        join_2nd_nameET = mview.findViewById(R.id.join_2nd_nameET);
        join_2nd_telET= mview.findViewById(R.id.join_2nd_telET);
        join_2nd_emailET = mview.findViewById(R.id.join_2nd_emailET);

        join_2nd_id_checkTV = mview.findViewById(R.id.join_2nd_id_checkTV);
        join_2nd_id_warnTV = mview.findViewById(R.id.join_2nd_id_warnTV);

        join_2nd_pw_check_warnTV = mview.findViewById(R.id.join_2nd_pw_check_warnTV);
        join_2nd_joinTV = mview.findViewById(R.id.join_2nd_joinTV);

        join_2nd_pw_clearIV = mview.findViewById(R.id.join_2nd_pw_clearIV);
        join_2nd_pw_check_clearIV = mview.findViewById(R.id.join_2nd_pw_check_clearIV);


        init_Handler();
        init_Listener();


        return mview;
    }



    void init_Handler() {

        handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen is left has nothing to show or close.
                if (getContext() == null) return;

                Bundle bd = msg.getData();
                final String url = bd.getString("url");

                // A what of 1 carries a JSON reply; other values carry error text in obj.
                if(msg.what == 1) {

                    // Both the id check and the signup come back under this name.
                    if (url.equals("proc_join_company")) {

                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(msg.obj.toString());


                        // A non-"Y" result shows the raw reply with quotes stripped and enables
                        // the join button again so the user can retry.
                        if(jsonObject.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {

                            // On message 999 the id is cleared, a red warning is shown and
                            // submitting stays blocked.
                            if (jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString().equals("999")) {

                                join_2nd_idET.getText().clear();
                                join_2nd_id_warnTV.setTextColor(Color.parseColor("#dd3333"));
                                join_2nd_id_warnTV.setText("!중복되는 아이디 입니다.");
                                id_check = false;

                            } else if (jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString().equals("777")) {

                                // On message 777 a green notice is shown and id_check becomes
                                // true, which unlocks submitting.
                                join_2nd_id_warnTV.setTextColor(Color.parseColor("#22a03f"));
                                join_2nd_id_warnTV.setText("*사용가능한 아이디 입니다.");
                                id_check = true;

                            } else {

                                // Any other message in a "Y" reply is taken as a finished signup,
                                // and the activity is closed.
                                Toast.makeText(getContext(), "가입이 완료되었습니다.\n로그인 해주세요.", Toast.LENGTH_SHORT).show();

                                getActivity().finish();
                            }
                        } else {

                            Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();
                            join_2nd_joinTV.setEnabled(true);
                        }
                    }

                } else {

                    // Error replies enable the join button again after the submit click disabled
                    // it.
                    Toast.makeText(getContext(), msg.obj.toString().replace("\"",""), Toast.LENGTH_SHORT).show();
                    join_2nd_joinTV.setEnabled(true);
                }
            }
        };
    }


    void init_Listener() {

        // Formats the number as it is typed, so mb_phone carries the formatted text with its
        // separators.
        join_2nd_telET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // Only the confirm field is watched, so a later change to the first password does not
        // update pw_check. This is why submit compares the two texts again.
        join_2nd_pw_checkET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Both tests read the confirm field's text, so the comparison runs only while that
                // field is non-empty. Example: with pw "abc", typing "ab" marks a mismatch and
                // then typing "c" marks a match.
                if(!charSequence.toString().equals("") && !join_2nd_pw_checkET.getText().toString().equals("")) {

                    String pw = join_2nd_pwET.getText().toString();

                    if(join_2nd_pw_checkET.getText().toString().equals(pw)) {
                        join_2nd_pw_check_warnTV.setText("*비밀번호가 일치합니다.");
                        join_2nd_pw_check_warnTV.setTextColor(Color.parseColor("#22a03f"));
                        pw_check = true;
                    } else {
                        join_2nd_pw_check_warnTV.setTextColor(Color.parseColor("#dd3333"));
                        join_2nd_pw_check_warnTV.setText("!비밀번호가 일치하지 않습니다.");
                        pw_check = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        join_2nd_pw_clearIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                join_2nd_pwET.getText().clear();
            }
        });

        join_2nd_pw_check_clearIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                join_2nd_pw_checkET.getText().clear();
            }
        });

        // Sends only mb_id, with no empty check, to the shared endpoint, and the reply sets
        // id_check.
        join_2nd_id_checkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> param = new HashMap<String, String>();

                param.put("mb_id", join_2nd_idET.getText().toString());

                ApiClient client = new ApiClient(param, "proc_join_company", handler);
            }
        });


        join_2nd_joinTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id = join_2nd_idET.getText().toString();
                String pw = join_2nd_pwET.getText().toString();
                String pw_check = join_2nd_pw_checkET.getText().toString();
                String name = join_2nd_nameET.getText().toString();
                String tel = join_2nd_telET.getText().toString();
                String email = join_2nd_emailET.getText().toString();

                boolean isEmail = Common.getInstance().isValidEmail(email);


                // This message appears only when all six fields are empty, and a partly filled
                // form skips it. Example: a form with only the id filled and not yet checked goes
                // to the id-check toast below.
                if(TextUtils.isEmpty(id)
                        && TextUtils.isEmpty(pw)
                        && TextUtils.isEmpty(pw_check)
                        && TextUtils.isEmpty(name)
                        && TextUtils.isEmpty(tel)
                        && TextUtils.isEmpty(email)) {

                    Toast.makeText(getContext(), "전체 항목을 입력해 주세요.", Toast.LENGTH_SHORT).show();

                } else if(!id_check) {

                    Toast.makeText(getContext(), "아이디 중복확인을 해주세요.", Toast.LENGTH_SHORT).show();

                } else {

                    // The per-field checks run in order (password, confirm, name, phone, email),
                    // and only the first empty field is reported.
                    if(TextUtils.isEmpty(pw)) {

                        Toast.makeText(getContext(), "비밀번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();

                    } else if(TextUtils.isEmpty(pw_check)) {

                        Toast.makeText(getContext(), "비밀번호 확인을 해주세요.", Toast.LENGTH_SHORT).show();

                    } else if(TextUtils.isEmpty(name)) {

                        Toast.makeText(getContext(), "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();

                    }else if(TextUtils.isEmpty(tel)) {

                        Toast.makeText(getContext(), "연락처를 입력해 주세요.", Toast.LENGTH_SHORT).show();

                    }else if(TextUtils.isEmpty(email)) {

                        Toast.makeText(getContext(), "이메일을 입력해 주세요.", Toast.LENGTH_SHORT).show();

                    } else {

                        // Needs both the watcher flag and a direct equality check, since the flag
                        // can be stale after the first password changes.
                        if(!Join_Step_Second_Fragment.this.pw_check || !pw.equals(pw_check)) {

                            Toast.makeText(getContext(), "비밀번호가 일치하지 않습니다.", Toast.LENGTH_SHORT).show();

                        } else {

                            // The email format is tested last, after every field is filled and the
                            // passwords match.
                            if(!isEmail) {

                                Toast.makeText(getContext(), "이메일 형식이 올바르지 않습니다.", Toast.LENGTH_SHORT).show();

                            } else {

                                // Disabled before the request so a second tap cannot send a
                                // duplicate signup; error replies enable it again.
                                join_2nd_joinTV.setEnabled(false);

                                HashMap<String, String> param = new HashMap<String, String>();

                                param.put("mb_id", id);
                                param.put("ag_idx", ag_idx);
                                param.put("pt_idx", pt_idx);
                                param.put("mb_type", "COMPANY");
                                param.put("mb_password", pw);
                                param.put("mb_name", name);
                                param.put("mb_phone", tel);
                                param.put("mb_email", email);
                                // The value stored in preferences under "token" is sent as
                                // mb_fcm_key.
                                param.put("mb_fcm_key", Common.getInstance().getPref(getContext(),"token"));

                                ApiClient client = new ApiClient(param, "proc_join_company", handler);
                            }
                        }
                    }
                }
            }
        });
    }
}
