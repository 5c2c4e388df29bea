/*
 * Runs the app's intro screen, from splash to login, and starts sign-up by QR code. onResume posts
 * a runnable that asks for runtime permissions. Once they are granted, checkUpdate shows the
 * installed version and asks the server for the latest one. If no update is needed, CheckLogin
 * fetches the FCM token and logs in with the saved credentials, or shows the login form. Every
 * server reply comes back through getMessage, keyed by the endpoint name given to ApiClient. A
 * successful login then loads the partner view and opens MainActivity, while a QR scan looks up
 * the partner and opens the join flow.
 */
package kr.co.cyvaren.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Company.Partner;
import kr.co.cyvaren.Data.Memo.Login.UserItem;
import kr.co.cyvaren.Fragment.FragmentIntentIntegrator;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class Intro extends ActivityBasic implements PermissionListener {

    TextView versionTV = null;
    EditText mem_idET = null;
    EditText mem_pwET = null;
    TextView find_pwTV = null;
    TextView loginTV = null;
    TextView joinTV = null;
    /**
     * Result of the QR lookup; its single Partner item is copied into partnerData, and its ag_idx
     * and pt_idx are kept in the fields of the same name.
     */
    ArrayItem_<Partner> partnerItems = null;
    /**
     * List result of proc_admin_partner_view2; only its first CompanyData is passed on to
     * MainActivity.
     */
    ArrayItem<CompanyData> companyItems = null;
    Partner partnerData = null;
    ImageView introIV = null;
    /**
     * versionName of the installed package, set in checkUpdate and compared against the server
     * version in getMessage.
     */
    String SaveAppVersion = null;
    String SaveMarketVersion = null;
    ProgressBar introPB = null;
    LinearLayout loginFrameLL = null;

    /**
     * id and pw hold the credentials of the login in progress, from the form or from prefs, and
     * are stored to prefs only after the server accepts them; token is filled by CheckLogin and
     * sent with every Login call.
     */
    String encode_pw, id, pw, token, ag_idx, pt_idx;

    /**
     * Carries the report_publish intent extra through to MainActivity; it stays empty on a normal
     * launch.
     */
    String report_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_intro, "인트로");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        introIV = (ImageView) findViewById(R.id.introIV);
        mem_idET = findViewById(R.id.mem_idET);
        mem_pwET = findViewById(R.id.mem_pwET);
        loginTV = findViewById(R.id.loginTV);
        joinTV = findViewById(R.id.joinTV);
        find_pwTV = findViewById(R.id.find_pwTV);
        introPB = findViewById(R.id.introPB);
        loginFrameLL = findViewById(R.id.loginFrameLL);
        versionTV = findViewById(R.id.versionTV);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // Launching with a report_publish extra skips the two-second splash: the permission check
        // runs at once and the intro image is hidden.
        String report = intent.getStringExtra("report_publish");
        if (report != null) {
            report_type = intent.getStringExtra("report_publish");
            handler.postDelayed(runnable, 0);
            introIV.setVisibility(View.GONE);
        } else {
            handler.postDelayed(runnable, 2000);
        }
    }

    /**
     * Builds the runtime permission list, adding notification and media-image permissions only on
     * API 33 and later, where they exist; TedPermission then calls onPermissionGranted or
     * onPermissionDenied on this activity.
     */
    Runnable runnable = () -> {
        ArrayList<String> temp = new ArrayList<>(List.of(
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION
        ));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            temp.add(Manifest.permission.POST_NOTIFICATIONS);
            temp.add(Manifest.permission.READ_MEDIA_IMAGES);
        }

        TedPermission.create()
                .setPermissionListener((PermissionListener) this)
                .setDeniedMessage(getString(R.string.permission_alert_message))
                .setPermissions(temp.toArray(new String[0]))
                .check();
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a still-pending delayed runnable so that leaving during the splash delay does not
        // raise the permission prompt over a paused screen.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void init_Listener() {
        loginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is checked before the password, so only one toast shows at a time; the
                // fields are assigned and Login runs only when both are non-empty.
                if (mem_idET.getText().toString().equals(""))
                    Toast.makeText(context, getString(R.string.must_id), Toast.LENGTH_LONG).show();
                else if (mem_pwET.getText().toString().equals(""))
                    Toast.makeText(context, getString(R.string.must_pw), Toast.LENGTH_LONG).show();
                else {
                    id = mem_idET.getText().toString();
                    pw = mem_pwET.getText().toString();
                    Login();
                }
            }
        });

        joinTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a QR scan in QRCodeActivity; the scanned text comes back in
                // onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(Intro.this);
                integrator.setCaptureActivity(QRCodeActivity.class);
                integrator.setBarcodeImageEnabled(true);
                integrator.setOrientationLocked(false);
                integrator.initiateScan();
            }
        });

        find_pwTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both inputs, then offers to open the dialer with the support number;
                // ACTION_DIAL only pre-fills the dialer and places no call, and any failure to
                // start it shows a format-error toast.
                mem_idET.getText().clear();
                mem_pwET.getText().clear();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("샘플앱 작업자");
                builder.setMessage("비밀번호 찾기는 고객센터에 문의바랍니다.\n전화연결 하시겠습니까?");
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Uri uri = Uri.parse("tel:" + "01012345678");
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            context.startActivity(intent);
                            dialog.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(context, "전화번호 형식이 올바르지 않습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void getMessage(Message msg) {
        String url = msg.getData().getString("url");

        // what 1 is a server reply, and the url string picks the endpoint branch; what 2 is a
        // session taken over by another device; what -1 carries an error text.
        if (msg.what == 1) {
            // Handled the same way as proc_login_member4 below.
            if (url.equals("proc_login_member3")) {
                JsonObject JO = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                Gson gson = new Gson();
                userItem = gson.fromJson(JO, new TypeToken<ArrayItem_<UserItem>>() {
                }.getType());
                // On success the message field carries the session id, which is saved with the
                // credentials and sent with the partner view request.
                if (userItem.isSuccess()) {
                    Common.getInstance().setPref(context, "id", id);
                    Common.getInstance().setPref(context, "pw", pw);
                    Common.getInstance().setPref(context, "session_id", userItem.getMessage());

                    HashMap<String, String> ap = new HashMap<String, String>();
                    ap.put("ag_idx", userItem.getArrayitem().getAgIdx());
                    ap.put("pt_idx", userItem.getArrayitem().getPtIdx());
                    ap.put("session_id", userItem.getMessage());
                    ap.put("mb_id", userItem.getArrayitem().getMbId());
                    ap.put("type", "COMPANY");

                    new ApiClient(ap, "proc_admin_partner_view2", handler);
                } else {
                    Toast.makeText(context, userItem.getMessage(), Toast.LENGTH_SHORT).show();
                    introPB.setVisibility(View.GONE);
                    loginFrameLL.setVisibility(View.VISIBLE);
                }
            } else if (url.equals("proc_find_member_with_qr")) {
                JsonObject JO = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                Gson gson = new Gson();
                // Parses the reply to the QR lookup sent from onActivityResult.
                partnerItems = gson.fromJson(JO, new TypeToken<ArrayItem_<Partner>>() {
                }.getType());
                if (partnerItems.isSuccess()) {
                    partnerData = partnerItems.getArrayitem();
                    ag_idx = partnerData.getAgIdx();
                    pt_idx = partnerData.getPtIdx();

                    // The partner's fields go into a Bundle passed as value1 to FragmentActivity,
                    // which opens at the join_step_first screen.
                    Bundle bb = new Bundle();
                    bb.putString("ag_idx", partnerData.getAgIdx());
                    bb.putString("pt_idx", partnerData.getPtIdx());
                    bb.putString("pt_name", partnerData.getPtName());
                    bb.putString("pt_ceo", partnerData.getPtCeo());
                    bb.putString("pt_code", partnerData.getPtCode());
                    bb.putString("pt_tel", partnerData.getPtTel());
                    bb.putString("pt_condition", partnerData.getPtCondition());
                    bb.putString("pt_addr", partnerData.getPtAddr());
                    bb.putString("pt_addr_sub", partnerData.getPtAddrSub());

                    Intent intent = new Intent(context, FragmentActivity.class);
                    intent.putExtra("title", "회원가입");
                    intent.putExtra("type", "join_step_first");
                    intent.putExtra("value1", bb);
                    startActivity(intent);
                } else {
                    // Only the codes 000 (no member slots left) and 999 (no matching QR) produce a
                    // toast; any other failure message is ignored silently.
                    if (partnerItems.getMessage().equals("000"))
                        Toast.makeText(context, "가입 가능한 잔여 회원수가 없습니다.\n업체에 문의하여 회원수를 조정해주세요.", Toast.LENGTH_SHORT).show();
                    else if (partnerItems.getMessage().equals("999"))
                        Toast.makeText(context, "일치하는 QR코드 정보가 없습니다.", Toast.LENGTH_SHORT).show();
                }
            } else if (url.equals("proc_admin_partner_view2")) {
                JsonObject JO = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                Gson gson = new Gson();
                // Final step of login, reached from either login branch; finish() removes the
                // intro from the back stack once MainActivity starts.
                companyItems = gson.fromJson(JO, new TypeToken<ArrayItem<CompanyData>>() {
                }.getType());
                if (companyItems.isSuccess()) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("companyData", companyItems.get(0));
                    intent.putExtra("report_type", report_type);
                    startActivity(intent);
                    finish();
                } else
                    Toast.makeText(context, msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
            } else if (url.equals("proc_get_app_version")) {
                JsonObject JO = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                // A result of Y means the version lookup worked; anything else closes the app
                // after a toast.
                if (JO.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                    // Both sides drop their first four characters and compare the rest as
                    // integers, so each string must be at least four characters long with a
                    // numeric tail. Example: installed 1.0.5 gives 5 and a server message of 1.0.7
                    // gives 7; since 7 > 5, the update dialog appears.
                    String NewVersion = JO.get("resultItem").getAsJsonObject().get("message").toString().replace("\"","").substring(4);
                    String oldVersion = SaveAppVersion.substring(4);
                    if (Integer.parseInt(NewVersion) > Integer.parseInt(oldVersion)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The dialog cannot be cancelled and has only an update button, so an
                        // outdated install cannot go on to login.
                        builder.setMessage("업데이트가 필요합니다.\n업데이트를 해 주세요.")
                                .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The intro closes before the store page opens, so
                                        // returning from the store does not land back on this
                                        // screen.
                                        Intro.this.finish(); // 현재 액티비티를 종료한다.
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(i);

                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        // The installed version is current, so the splash is hidden and login
                        // starts.
                        introIV.setVisibility(View.GONE);
                        CheckLogin();
                    }
                }else {
                    Common.getInstance().toastShow(context, "앱 버전 체크에 실패했습니다. 잠시 후 다시 시도해주세요.");
                    finish();
                }

            } else if (url.equals("proc_login_member4")) {
                // Reply to Login. On success the credentials and session id are saved and the
                // partner view is requested; on failure the progress bar is hidden and the login
                // form is shown again.
                JsonObject JO = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                Gson gson = new Gson();
                userItem = gson.fromJson(JO, new TypeToken<ArrayItem_<UserItem>>() {
                }.getType());
                if(userItem.isSuccess()){
                    Common.getInstance().setPref(context, "id", id);
                    Common.getInstance().setPref(context, "pw", pw);
                    Common.getInstance().setPref(context, "session_id", userItem.getMessage());

                    HashMap<String, String> ap = new HashMap<String, String>();
                    ap.put("ag_idx", userItem.getArrayitem().getAgIdx());
                    ap.put("pt_idx", userItem.getArrayitem().getPtIdx());
                    ap.put("session_id", userItem.getMessage());
                    ap.put("mb_id", userItem.getArrayitem().getMbId());
                    ap.put("type", "COMPANY");

                    new ApiClient(ap, "proc_admin_partner_view2", handler);
                }else{
                    Toast.makeText(context, userItem.getMessage(), Toast.LENGTH_SHORT).show();
                    introPB.setVisibility(View.GONE);
                    loginFrameLL.setVisibility(View.VISIBLE);
                }

            }
        } else if (msg.what == 2) {
            // The saved id and pw are deleted so the relaunch below does not log in again
            // automatically; CLEAR_TASK with NEW_TASK restarts the launcher activity in a fresh
            // task.
            Common.getInstance().toastShow(context, "다른 기기에서 접속하여 연결이 끊겼습니다.\n이용을 원하시면 재접속 해주세요.");
            Common.getInstance().delPref(context,"id");
            Common.getInstance().delPref(context,"pw");
            Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
        } else if (msg.what == -1) {
            Toast.makeText(context, msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionGranted() {
        // If checkUpdate throws, the version check is skipped and login proceeds directly.
        try {
            checkUpdate();
        } catch (Exception e) {
            introIV.setVisibility(View.GONE);
            CheckLogin();
        }
        runnable = null;
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        // Any denied permission ends the activity.
        Toast.makeText(this, getString(R.string.permission_denied_message), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Gets the FCM token with a listener bound to this activity, saves it to prefs, then logs in
     * automatically if an id is stored, or shows the form. If the token cannot be fetched, the
     * activity closes.
     */
    void CheckLogin(){
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(this, new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(context, getString(R.string.not_use_app), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            token = task.getResult();
                            Common.getInstance().setPref(context, "token", token);

                            if(Common.getInstance().getPref(context, "id", false)){//설정된 아이디가 있을때
                                id = Common.getInstance().getPref(context, "id");
                                pw = Common.getInstance().getPref(context, "pw");
                                Login();
                            }else{
                                introPB.setVisibility(View.GONE);
                                loginFrameLL.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the progress bar and sends the login request. encrypt(pw) returns the encoded password
     * at index 0 and the salt at index 1, and both go with the plain id, the password and the FCM
     * token. The reply arrives in getMessage under proc_login_member4.
     */
    void Login(){
        introPB.setVisibility(View.VISIBLE);
        String[] code = new String[0];
        try {
            code = Common.getInstance().encrypt(pw);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        encode_pw = code[0];

        HashMap<String, String> ap = new HashMap<String, String>();
        ap.put("mb_type", "COMPANY");
        ap.put("mb_id", id);
        ap.put("mb_password", pw);
        ap.put("mb_fcm_key", token);
        ap.put("mb_encode", encode_pw);
        ap.put("mb_salt", code[1]);
        new ApiClient(ap, "proc_login_member4", handler);
    }

    /**
     * Asks for the latest version of the COMPANY app; the reply is compared in getMessage under
     * proc_get_app_version.
     */
    void Get_version(){
        HashMap<String, String> ap = new HashMap<String, String>();
        ap.put("app_name", "COMPANY");
        new ApiClient(ap, "proc_get_app_version", handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty scanned value is sent to the QR lookup; a cancelled scan does nothing.
        IntentResult result = FragmentIntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result.getContents() != null && !result.getContents().equals("")) {
            HashMap<String, String> ap = new HashMap<String, String>();
            ap.put("qr", result.getContents());
            new ApiClient(ap, "proc_find_member_with_qr", handler);
        }
    }
    /**
     * Shows the installed version and then always requests the server version; if reading the
     * version throws, login is also started from here.
     */
    void checkUpdate() {
        try {//현재 앱 버전 표시
            SaveAppVersion = getAppVersion();
            versionTV.setText("Ver " + SaveAppVersion);
        } catch (Exception e) {
            introIV.setVisibility(View.GONE);
            CheckLogin();
            e.printStackTrace();
        }

        Get_version();
    }
    /**
     * Returns versionName from the PackageInfo of this app's own package, read with no extra
     * flags.
     */
    private String getAppVersion() { // 현재 앱 버전 체크하는 부분
        String version = null;

        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version = pi.versionName;

        return version;
    }
}
