/*
 * Collects a code split over four input boxes and either checks it against the stored value or
 * sends it to the server as the new value. The stored value given to the constructor sets the
 * starting mode: empty means the first complete entry is saved, and non-empty means it must be
 * matched first, after which the mode switches to saving. onCreateView binds the views.
 * init_Handler then replaces the handler passed to the constructor with one that reads the server
 * reply, and Set_Contents wires the save button, the box-to-box focus moves and the opening
 * prompt. A successful save replaces the shared user data in ActivityBasic and closes the host
 * activity.
 */
package kr.co.cyvaren.Fragment.Main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import kr.co.cyvaren.Util.Api.ApiClient;

public class Password_Setting_Fragment extends Fragment {


    EditText pw_setting_pw1ET, pw_setting_pw2ET, pw_setting_pw3ET, pw_setting_pw4ET;
    FragmentActivity fa;
    Handler handler;
    TextView pw_setting_saveTV, pw_setting_guideTV;
    /**
     * type holds either "insert" (the next complete entry is sent to the server) or "update" (the
     * entry is compared with machine_pw); the save click reads and changes it.
     */
    String type, machine_pw;

    public Password_Setting_Fragment(Handler handler, String machine_pw){
        this.handler = handler;
        this.machine_pw = machine_pw;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be this app's FragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        fa = (FragmentActivity) getActivity(); //액티비티의 Context를 얻어옵니다.
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frg_password_setting, container, false);

        pw_setting_saveTV = v.findViewById(R.id.pw_setting_saveTV);
        pw_setting_guideTV = v.findViewById(R.id.pw_setting_guideTV);

        pw_setting_pw1ET = v.findViewById(R.id.pw_setting_pw1ET);
        pw_setting_pw2ET = v.findViewById(R.id.pw_setting_pw2ET);
        pw_setting_pw3ET = v.findViewById(R.id.pw_setting_pw3ET);
        pw_setting_pw4ET = v.findViewById(R.id.pw_setting_pw4ET);

        // init_Handler runs first so that the handler field already holds the reply handler when a
        // save click passes it to ApiClient.
        init_Handler();
        Set_Contents();

        return v;
    }

    void Set_Contents() {
        // TextUtils.isEmpty is true for both null and "", so either value starts in insert mode.
        if (TextUtils.isEmpty(machine_pw) || machine_pw.equals("")) {
            type = "insert";

        } else {
            type = "update";
        }


        pw_setting_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The texts are read before the update branch clears the boxes, so the comparison
                // below still sees what was typed.
                String pw1 = pw_setting_pw1ET.getText().toString();
                String pw2 = pw_setting_pw2ET.getText().toString();
                String pw3 = pw_setting_pw3ET.getText().toString();
                String pw4 = pw_setting_pw4ET.getText().toString();


                // Each box only needs at least one character; nothing here limits a box to one
                // character, so the value used is simply the four texts joined in order.
                if (TextUtils.isEmpty(pw1)
                        || TextUtils.isEmpty(pw2)
                        || TextUtils.isEmpty(pw3)
                        || TextUtils.isEmpty(pw4)) {
                    Toast.makeText(getContext(), "숫자를 전부 입력해주세요.", Toast.LENGTH_SHORT).show();

                } else {

                    if (type.equals("update")) {

                        // Clearing fires each watcher with empty text, which fails its length
                        // check, so focus does not hop; requestFocus below then puts the cursor
                        // back in the first box.
                        pw_setting_pw1ET.getText().clear();
                        pw_setting_pw2ET.getText().clear();
                        pw_setting_pw3ET.getText().clear();
                        pw_setting_pw4ET.getText().clear();


                        // For example, a stored "1234" and boxes 1, 2, 3, 4 join to "1234", so the
                        // mode flips to insert and the next complete entry is sent as the new
                        // value; a mismatch keeps update mode and shows the red message.
                        if (machine_pw.equals(pw1 + pw2 + pw3 + pw4)) {
                            type = "insert";
                            pw_setting_guideTV.setText("새 기계보안 비밀번호를 입력하세요.");
                            pw_setting_guideTV.setTextColor(Color.parseColor("#3a51da"));
                        } else {
                            pw_setting_guideTV.setText("비밀번호가 일치하지 않습니다.");
                            pw_setting_guideTV.setTextColor(Color.RED);
                        }

                        pw_setting_pw1ET.requestFocus();
                    } else {
                        HashMap<String, String> body = new HashMap<>();

                        // The ids come from the static ActivityBasic.userItem, which must already
                        // be loaded when save is pressed.
                        body.put("mb_id", ActivityBasic.userItem.getArrayitem().getMbId());
                        body.put("pt_idx", ActivityBasic.userItem.getArrayitem().getPtIdx());
                        body.put("pt_machine_pw", (pw1 + pw2 + pw3 + pw4));

                        // The name passed here is the one handleMessage looks for in the "url"
                        // bundle entry to recognise this reply.
                        ApiClient apiClient = new ApiClient(body, "proc_machine_pw_setting2", handler);
                    }
                }
            }
        });

        pw_setting_pw1ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus moves only when the box gains text; a deletion that leaves it empty keeps
                // focus where it is.
                if (s.length() > 0) {
                    pw_setting_pw2ET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pw_setting_pw2ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same forward move as the first box, here from box two to box three.
                if (s.length() > 0) {
                    pw_setting_pw3ET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pw_setting_pw3ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same forward move, from box three to the last box.
                if (s.length() > 0) {
                    pw_setting_pw4ET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pw_setting_pw4ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box has no next box, so it hides the soft keyboard using the window
                // token of whichever view currently has focus.
                if (s.length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the opening prompt once; after that, only the save click changes the prompt.
        if (type.equals("update")) {
            pw_setting_guideTV.setText("기존 비밀번호를 입력하세요.");
        } else {
            pw_setting_guideTV.setText("기계보안 비밀번호를 입력하세요.");
        }

    }

    private void init_Handler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Replies for any other request name fall through without any action.
                String url = msg.getData().getString("url");

                if (url.equals("proc_machine_pw_setting2")) {

                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();


                    // A result of "Y" means the same reply also carries the user data that is
                    // parsed below.
                    if (object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {

                        Gson gson = new Gson();

                        // The whole reply is parsed as ArrayItem_<UserItem> and replaces the
                        // shared static user object, so other screens read the updated value.
                        ActivityBasic.userItem = gson.fromJson(object, new TypeToken<ArrayItem_<UserItem>>() {
                        }.getType());

                        // A screen left before the reply has nothing to show or close.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        // On any other result the server's message is shown, and the screen stays
                        // open for another attempt.
                        Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

}
