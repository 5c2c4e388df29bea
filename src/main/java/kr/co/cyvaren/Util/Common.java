/*
 * Gathers app-wide helpers that callers reach through one lazily created instance. They cover a
 * private SharedPreferences store, normalisers for null and number strings, builders of small MQTT
 * payload fragments, status colouring for views, toasts, and wrappers that connect, subscribe and
 * publish an MQTT client. They also cover salted SHA-256 hashing and Calendar routines that turn
 * year, month or week choices into epoch-millisecond strings with six zeros appended, or into
 * yyyy-MM-dd text. The MQTT wrappers work on the client that mqtt_connect returns; connecting is
 * asynchronous, so subscribe and publish schedule another attempt after each failure. Several time
 * routines fix the time of day by formatting a date with literal digits and parsing it back.
 */
package kr.co.cyvaren.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttAndroidClient;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.R;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class Common {

    /**
     * TAG doubles as the SharedPreferences file name for every pref method, so changing it points
     * them all at a different, empty file.
     */
    String TAG = "Common";

    // server 주소
        String BASE_URL = "https://www.service.example/";

    private static Common ourInstance;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static Common getInstance() {
        if (ourInstance == null) {
            ourInstance = new Common();
        }
        return ourInstance;
    }

    /**
     * apply makes the value visible to getters at once but writes it to disk later.
     */
    public void setPref(Context ctx, String name, String value) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences(TAG, ctx.MODE_PRIVATE).edit();
        edit.putString(name, value);
        edit.apply();
    }




    /**
     * Returns null when the key was never set and the stored string otherwise, so callers can tell
     * an absent key from ""; a key written by the boolean setPref makes getString throw
     * ClassCastException.
     */
    public String getPref(Context ctx, String name) {
        Log.d("여기용@@@","ㅇㅇㅇ");
        SharedPreferences prefs = ctx.getSharedPreferences(TAG, ctx.MODE_PRIVATE);
        if(prefs.contains(name)){
            return prefs.getString(name, "");
        } else {
            return null;
        }
    }

    public void setPref(Context ctx, String name, boolean value) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences(TAG, ctx.MODE_PRIVATE).edit();
        edit.putBoolean(name, value);
        edit.apply();
    }

    /**
     * The result depends only on whether the key is present in the file, not on the value stored
     * under it.
     */
    public boolean getPref(Context ctx, String name, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(TAG, ctx.MODE_PRIVATE);
        if(prefs.contains(name)){
            Log.d("getPref("+name+")", "true");
            return true;
        }
        else{
            Log.d("getPref("+name+")", "false");
            return false;
        }

    }
    public void delPref(Context ctx, String name){
        SharedPreferences.Editor editor = ctx.getSharedPreferences(TAG, ctx.MODE_PRIVATE).edit();
        editor.remove(name);
        editor.apply();
    }
    /**
     * Removes every key in the TAG file, including values set by other screens.
     */
    public void delAllPref(Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Swaps null for an empty String; any other object is returned as is.
     */
    public Object isNull(Object object){
        if (object==null){
            object = "";
        }
        return object;
    }
    /**
     * null and "" become "0"; other strings, even non-numeric ones, pass through unchanged.
     */
    public String isNullToZero(String value) {
        if (value == null || value.isEmpty()) {
            value = "0";
        }
        return value;
    }
    /**
     * Ensures a decimal point: null, "" and "0" give "0.0", "5" gives "5.0", and "2.5" is kept.
     */
    public String isNullToZeroFloat(String value){
        if (value==null || value.isEmpty()){
            value = "0.0";
        }else if(value.equals("0")){
            value = "0.0";
        } else if(!value.contains(".")){
            value = value +".0";
        }
        return value;
    }

    /**
     * Size in pixels, read from the application's resources rather than the window.
     */
    public int getWidth(Activity activity) {
        DisplayMetrics displayMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();

        return displayMetrics.widthPixels;
    }
    public int getHeight(Activity activity){
        DisplayMetrics displayMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();

        return displayMetrics.heightPixels;
    }


    /**
     * dimen is a resource id, not a dp value; getDimension already converts it to pixels, and the
     * int cast drops the fraction.
     */
    public int getDip(Context context, int dimen) {
        return (int) (context.getResources().getDimension(dimen));
    }

    /**
     * A non-empty mbid becomes the subdomain of the same host; null or "" keeps BASE_URL.
     */
    public String getBaseUrl(String mbid) {
        String url = BASE_URL;

        if (!TextUtils.isEmpty(mbid)) {
            url = String.format("https://%s.service.example/", mbid );
        }

        return url;
    }

    /**
     * null or "" return false before the Android email pattern is matched against the whole
     * string.
     */
    public boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    //디렉토리 안에 파일 모두 삭제
    public void deleteDirectory(String path) {
        // Depth-first, because File.delete fails on a non-empty directory; a path that is a plain
        // file or missing makes listFiles return null, so nothing is deleted, and delete results
        // are not checked, so a child that stays blocks its parents too.
        File file = new File(path);
        File[] childFileList = file.listFiles();

        if (childFileList != null) {
            for (File childFile : childFileList) {
                if (childFile.isDirectory()) {
                    //하위 디렉토리
                    deleteDirectory(childFile.getAbsolutePath());

                } else {
                    //하위 파일
                    childFile.delete();
                }

            }
            //하위 파일까지 삭제가 된 후, 디렉토리 삭제
            file.delete();

        }
    }

    // 자동으로 돈 형식 바꿔주기
    public String moneyFormatToWon(int inputData){
        // "#,##0" groups thousands and keeps a digit for zero: 1234567 gives "1,234,567", 0 gives
        // "0", -1500 gives "-1,500"; the separator follows the default locale.
        DecimalFormat formatter = new DecimalFormat("#,##0");
        return formatter.format(inputData   );
    }


    /**
     * Checks only the last line's ellipsis count; before the view is laid out getLayout is null
     * and the result is false.
     */
    public boolean isEllipsis(TextView tv){
        return tv.getLayout() != null && tv.getLayout().getEllipsisCount(tv.getLineCount()-1) > 0;

    }
    public String isNullText(String str){
        if (str==null){
            str = "";
        }
        return str;
    }

    // 입력하는 값이 없을때 - 토스트메세지로...
    public boolean isTextEmpty(Context ctx,TextView view, String str){
        // Only a truly empty field counts, so "  " passes; when empty it shows a long toast built
        // from str and returns true.
        boolean state=false;
        if (view.getText().toString().equals("")){
            Toast.makeText(ctx, str+"을(를) 입력해 주세요.", Toast.LENGTH_LONG).show();
            return true;
        }
        return state;
    }



    // 특정 벨류 - mqtt대응 String값 변환
    public String convert_mqtt_value_string(String data, String value){
        // ("temp", "25") gives 'temp':25 with the value unquoted; null or "" gives "", so callers
        // can skip the field.
        String mqtt_msg="";
        if (value!=null && !value.equals("")){
            mqtt_msg = "'" + data + "':" + value;
        }

        return mqtt_msg;
    }

    // 특정 벨류 - mqtt대응 int 값 변환
    public String convert_mqtt_value_int(String data, Integer value){
        // ("temp", 5) gives 'temp': 5 with a space after the colon; null, 0 and negatives all
        // become -1.
        String mqtt_msg="";
        if (value!=null && value>0){
            mqtt_msg = "'" + data + "': " + value;
        }else {
            mqtt_msg ="'" + data + "': -1";
        }

        return mqtt_msg;
    }

    // max value 값 대응
    public String convert_max(String value, String data){
        // The first argument appears as both key and prefix: ("max", "30") gives 'max':'>max,30';
        // null or "" data gives "".
        String mqtt_msg="";
        if (data!=null && !data.equals("")){
            mqtt_msg = "'" + value + "':'>" + value + "," + data + "'";
        }
        return mqtt_msg;
    }

    // " . " 을 기준으로 값 자르기 ( 정수적 )
    public String valueConvert(String data){
        // Keeps everything before the first dot: "12.7" gives "12", "12" is unchanged, null gives
        // "0" and ".5" gives "".
        String value = data;
        if (data!=null && data.contains(".")){
            value = data.substring(0,data.indexOf("."));
        } else if (data == null) {
            value = "0";
        }
        return value;
    }

    // " . " 을 기준으로 값 자르기 ( 일차 소수점 )
    public String valueConvert1(String data){
        // Cuts one digit past the first dot: "12.345" gives "12.3", "12" gives "12.0", null gives
        // "0.0"; a trailing dot as in "12." makes substring run past the end and throw
        // StringIndexOutOfBoundsException.
        String value = data;
        if (data!=null && data.contains(".")){
            value = data.substring(0,data.indexOf(".") +2);
        } else if (data == null) {
            value = "0.0";
        } else {
            // 정수인 경우에 .0을 붙여주기!!!
            value = value + ".0";
        }
        return value;
    }

    // " . " 을 기준으로 값 자르기 (  이차 소수점 )
    public String valueConvert2(String data){
        // Math.min keeps short fractions intact, so "12.345" gives "12.34" while "12.3" stays
        // "12.3" unpadded, and "12" gives "12.00"; null throws NullPointerException at contains.
        String value = data;
        if (data.contains(".")){
            value = data.substring(0, Math.min(data.length(), data.indexOf(".") +3));
        } else {
            value = value + ".00";
        }
        return value;
    }

    /**
     * An empty string returns true because the loop never runs; signs and dots fail, so "-5" and
     * "1.5" give false, and Character.isDigit also accepts non-ASCII digits.
     */
    public boolean isNumber(String str){
        boolean flag = true;
        for (int i = 0; i < str.length(); i++) {
            //문자열에 해당 인덱스에 있는 문자가 숫자인가?
            if (!Character.isDigit(str.charAt(i))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    // 신호등 이미지 컬러 변환
    public void  condition_status(ImageView img_view, String data, String max_data, String safe_up, String safe_down ){
        // All four strings are parsed first, so a null or non-numeric argument throws before any
        // image is set.
        float curent_data = Float.parseFloat(data);
        float maximum_data = Float.parseFloat(max_data);
        float safe_up_data = Float.parseFloat(safe_up);
        float safe_down_data = Float.parseFloat(safe_down);

        // Branch order decides the colour: exactly zero is purple even outside the safe band, then
        // above max or negative is red, then outside safe_down..safe_up is yellow, else green;
        // with max 100 and safe 20..80, 120 is red, 90 yellow and 50 green.
        if (curent_data == 0 ){
            img_view.setImageResource(R.color.color_chart_purple);
        } else if (curent_data > maximum_data || curent_data < 0 ) {
            img_view.setImageResource(R.drawable.icon_red_square);
        } else if (curent_data > safe_up_data || curent_data < safe_down_data){
            img_view.setImageResource(R.drawable.icon_yellow_square);
        } else {
            img_view.setImageResource(R.drawable.icon_green_square);
        }
    }

    public void  condition_status_iot(Button view, String data, String max_data, String safe_up, String safe_down ){
        float curent_data = Float.parseFloat(data);
        float maximum_data = Float.parseFloat(max_data);
        float safe_up_data = Float.parseFloat(safe_up);
        float safe_down_data = Float.parseFloat(safe_down);

        // Same bands as condition_status without the zero case, so 0 with safe_down 20 turns
        // yellow; it sets a background rather than an image.
        if (curent_data > maximum_data || curent_data < 0 ) {
            view.setBackgroundResource(R.drawable.bg_red_round_opa40);
        } else if (curent_data > safe_up_data || curent_data < safe_down_data){
            view.setBackgroundResource(R.drawable.bg_yellow_round_opa40);
        } else {
            view.setBackgroundResource(R.drawable.bg_green_round_opa40);
        }
    }

    // 토스트 메세지 띄우는 함수
    public void toastShow(Context ctx, String msg){
        // The toast is cancelled after 1000 ms, before LENGTH_SHORT ends; new Handler() binds to
        // the calling thread's Looper, so this must run on a thread that has one, such as the main
        // thread.
        Toast toast = Toast.makeText(ctx,msg,Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        },1000);
    }

    /**
     * Shows msg in the custom_toast_info layout centred on screen; customToastShow_long differs
     * only in using LENGTH_LONG.
     */
    public void customToastShow_short(Context ctx, String msg, FragmentActivity act){
        LayoutInflater inflater = act.getLayoutInflater();

        View toastLayout = inflater.inflate(R.layout.custom_toast_info,(ViewGroup) act.findViewById(R.id.toastLL));
        TextView toastTV = (TextView) toastLayout.findViewById(R.id.toastTV);
        toastTV.setText(msg);

        // msg also goes to makeText, but setView replaces the default view, so the visible text is
        // the one set on toastTV.
        Toast toast2 = Toast.makeText(ctx,msg,Toast.LENGTH_SHORT);
        toast2.setGravity(Gravity.CENTER,0,0);
        toast2.setView(toastLayout);
        toast2.show();
    }

    public void customToastShow_long(Context ctx, String msg, FragmentActivity act){
        LayoutInflater inflater = act.getLayoutInflater();

        View toastLayout = inflater.inflate(R.layout.custom_toast_info,(ViewGroup) act.findViewById(R.id.toastLL));
        TextView toastTV = (TextView) toastLayout.findViewById(R.id.toastTV);
        toastTV.setText(msg);

        Toast toast2 = Toast.makeText(ctx,msg,Toast.LENGTH_LONG);
        toast2.setGravity(Gravity.CENTER,0,0);
        toast2.setView(toastLayout);
        toast2.show();
    }

    //mqtt+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public MqttAndroidClient mqtt_connect(Context ctx,MqttAndroidClient client){
        // Clean session leaves no subscriptions on the broker between connections, so topics must
        // be subscribed again after each connect; a connect attempt gives up after 5 seconds.
        MqttConnectOptions mqttOpt = new MqttConnectOptions();
        mqttOpt.setUserName("<MQTT_USERNAME>");
        mqttOpt.setPassword("<MQTT_PASSWORD>".toCharArray());
        mqttOpt.setConnectionTimeout(5);
        mqttOpt.setCleanSession(true);

        final String id = MqttClient.generateClientId();
        // Each call builds a new client with a fresh random id, so the client argument is replaced
        // and callers must keep the returned one; the server URI comes from the mqtt.server_uri
        // system property, else a built-in default.
        client = new MqttAndroidClient(ctx,System.getProperty("mqtt.server_uri", "tcp://203.0.113.10:1883"),id,Ack.MANUAL_ACK);
        // connect returns at once and the listeners only log, so the returned client may still be
        // connecting and the caller is not told the outcome.
        client.connect(mqttOpt, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.d("연결했다@@@@",id);
            }
            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.d("실패했다@@@@",id);
            }
        });

        return client;
    }

    /**
     * Always returns null, so callers write client = mqtt_disconnect(client) to drop their
     * reference.
     */
    public MqttAndroidClient mqtt_disconnect(MqttAndroidClient mClient){
        mClient.unregisterResources();
        mClient.close();
        mClient.disconnect();
        mClient = null;

        return mClient;
    }

    public void unSubscribeTopic(String topicName, MqttAndroidClient client){
        // The outcome is only logged; a failed unsubscribe is not retried.
        client.unsubscribe(topicName).setActionCallback(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.i("@@@", "unsubscribed succeed");
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.i("@@@", "unsubscribed failed");
            }
        });
    }

    public void subscribeTopic(String topicName, MqttAndroidClient client){
        client.subscribe(topicName, 0).setActionCallback(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {

            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // Retried a second later, so a call made while the client connects lands once it is up.
                new Handler().postDelayed(() -> subscribeTopic(topicName, client), 1000);
            }
        });
    }

    public void publishMessage(String topicName, String msg, MqttAndroidClient client){
        // QoS 0 and not retained: the broker gives no delivery confirmation and keeps nothing for
        // later subscribers; getBytes uses the platform's default charset.
        MqttMessage message = new MqttMessage();
        message.setPayload(msg.getBytes());
        message.setQos(0);
        message.setRetained(false);
        client.publish(topicName,message).setActionCallback(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {

            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // Each failure schedules the same publish 1 s later on the current thread's
                // Looper, with no limit on attempts.
                new Handler().postDelayed(() -> publishMessage(topicName, msg, client), 1000);
            }
        });
    }

    //암호화+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public String[] encrypt(String pw) throws NoSuchAlgorithmException {
        // The hash covers the password bytes followed by the salt's hex text; checking a password
        // needs the same order and the salt string returned in rst[1], with the hash in rst[0].
        String salt = generateSalt();//salt 생성
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(pw.getBytes());
        md.update(salt.getBytes());
        byte[] pwsalt = md.digest();
        String[] rst=new String[2];
        // BigInteger(1, ...) reads the 32 digest bytes as positive and %064x pads with leading
        // zeros, so the hash is always 64 hex characters.
        String encryption_pw = String.format("%064x", new BigInteger(1, pwsalt));
        rst[0]=encryption_pw;
        rst[1]=salt;
        return rst;
    }

    /**
     * Random 함수를 이용하여 salt 추출하는 메서드
     * @return salt
     * @throws NoSuchAlgorithmException
     */
    public static String generateSalt() throws NoSuchAlgorithmException{
        // Formatter treats each Byte as 8 bits, so even negative bytes print as exactly two hex
        // digits, giving a 32-character salt from 16 bytes.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<16;i++){
            sb.append(String.format("%02x",bytes[i]));
        }
        String salt=sb.toString();
        return salt;
    }

    /**
     * 입력 받은 인자 비밀번호가 영문자, 숫자, 특수기호(@,$,!,%,*,?,&) 포함한 8자 이상인지 확인 후 결과값 리턴
     * @param pw 검증할 비밀번호
     * @return 검증 성공 또는 실패 결과값
     */
    public static boolean validationPassword(String pw){
        // Lookaheads require a lowercase letter, a digit and one of $@!%*?&; only letters, digits
        // and those symbols are allowed, at least 8 of them; "abcd1234!" passes, "ABCD1234!" fails
        // for lack of lowercase, and any space fails.
        Pattern p=Pattern.compile("^(?=.*[a-z])(?=.*\\d)(?=.*[$@$!%*?&])[A-Za-z\\d$@$!%*?&]{8,}");
        Matcher m=p.matcher(pw);
        if(m.matches()){
            return true;
        }else{
            return false;
        }
    }


    //댬이달 알람+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public long getTimeForAlarm(String alarmType) throws ParseException {
        Calendar cal = Calendar.getInstance();

        if (alarmType.equals("month")){
            // For "month", day 1 of the next month; lenient Calendar rolls month 12 over to month
            // 1 of the next year.
            cal.set(cal.MONTH, cal.get(cal.MONTH)+1);
            cal.set(cal.DAY_OF_MONTH, 1);
        }else {
            cal.set(cal.MONTH, cal.get(cal.MONTH));
            // Other types give the Monday of the next week, as the calendar's locale week rules
            // number it.
            cal.set(cal.WEEK_OF_MONTH, cal.get(cal.WEEK_OF_MONTH)+1);
            cal.set(cal.DAY_OF_WEEK, Calendar.MONDAY);
        }

        // Digits in the pattern are literal text, so formatting prints the date plus 090000, and
        // parsing that with a full pattern yields 09:00:00 local time on the chosen day.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd090000", Locale.KOREA);
        String timeToday = dateformat.format(cal.getTime());

        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        Date date = dateformat2.parse(timeToday);
        long timemillis = date.getTime();

        return timemillis;
    }


    // 월간+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //                           ㄴ 월간 랭킹 시작 /종료 날짜 요청해야하는 부분
    public String getDateOfMonth(int year, int month, String type) throws ParseException {
        String timeToday;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // month is 1-based while Calendar.MONTH is 0-based, hence month - 1.
        cal.set(Calendar.MONTH, month - 1);
        SimpleDateFormat dateformat;
        if (type.equals("first")) {
            cal.set(Calendar.DATE, 1);
            dateformat = new SimpleDateFormat("yyyyMMdd000000", Locale.KOREA);
        } else { //마지막 날짜 구하기
            // Day is set to 1 before getActualMaximum because the calendar starts on today's day,
            // and keeping day 31 while moving to a 30-day month would roll into the next month and
            // take its maximum.
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dateformat = new SimpleDateFormat("yyyyMMdd235959", Locale.KOREA);
        }
        Log.d("month type@@@@",dateformat.format(cal.getTime()));
        timeToday = dateformat.format(cal.getTime());

        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        Date date = dateformat2.parse(timeToday);
        long timemillis = date.getTime();

        // Appending six zeros scales the milliseconds by a million, to nanoseconds: 1000 ms
        // becomes "1000000000".
        String changeVal = timemillis + "000000";

        return changeVal;
    }
    /**
     * Picks the same first or last day as getDateOfMonth, but returns it as yyyy-MM-dd text with
     * no time.
     */
    public String getDateOfMonth2(int year, int month, String type) throws ParseException {

        String timeToday;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        SimpleDateFormat dateformat;
        dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        if (type.equals("first")) {
            cal.set(Calendar.DATE, 1);

        } else { //마지막 날짜 구하기
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        }
        timeToday = dateformat.format(cal.getTime());

        return timeToday;
    }

    // 주간 +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 해당 월의 요일 순서
    public int getOrderOfWeek(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // DATE 0 resolves to the last day of the previous month, so the result is that day's
        // weekday, 1 for Sunday to 7 for Saturday; a month starting on Wednesday (4) returns 3.
        cal.set(Calendar.DATE, 0);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    // 해당 월의 주차 갯수
    // Weeks run Monday to Sunday, as the month reports' week buckets (getOrderOfWeek) do.
    public int getWeekOfMonth (int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // With a one-day minimum first week, a 31-day month starting on Sunday has that Sunday
        // alone as week 1 and its last Monday and Tuesday in week 6, so it returns 6.
        cal.setMinimalDaysInFirstWeek(1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.get(Calendar.WEEK_OF_MONTH);
    }

    //  선택한 주차의 시작과 끝 날짜 구하기
    public String getDateOfWeek(int year, int month, int weekOfMonth, String type, boolean towmost) throws ParseException {
        String timeToday;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Week numbering here follows the default locale's first day of week, not the Monday rule
        // of getWeekOfMonth.
        cal.set(Calendar.WEEK_OF_MONTH, weekOfMonth);
        SimpleDateFormat dateformat;
        if (type.equals("first")) {
            // DAY_OF_WEEK 1 is Sunday, so the start of week 1 may fall in the previous month.
            cal.set(Calendar.DAY_OF_WEEK, 1);
            dateformat = new SimpleDateFormat("yyyyMMdd000000", Locale.KOREA);
        } else { //마지막 날짜 구하기
            // towmost keeps the date the week fields resolve to instead of moving to Saturday (7).
            if(towmost == true){
                cal.set(Calendar.DATE, cal.get(Calendar.DATE));
            } else{
                cal.set(Calendar.DAY_OF_WEEK, 7);
            }
            dateformat = new SimpleDateFormat("yyyyMMdd235959", Locale.KOREA);
        }
        Log.d("week type@@@@",dateformat.format(cal.getTime()));
        timeToday = dateformat.format(cal.getTime());

        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        Date date = dateformat2.parse(timeToday);
        long timemillis = date.getTime();

        String changeVal = timemillis + "000000";

        return changeVal;
    }
    /**
     * Same week and day choice as getDateOfWeek without towmost, returned as yyyy-MM-dd.
     */
    public String getDateOfWeek2(int year, int month, int weekOfMonth, String type) throws ParseException {
        String timeToday;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.WEEK_OF_MONTH, weekOfMonth);
        SimpleDateFormat dateformat;
        dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        if (type.equals("first")) {
            cal.set(Calendar.DAY_OF_WEEK, 1);

        } else { //마지막 날짜 구하기
            cal.set(Calendar.DAY_OF_WEEK, 7);
        }
        timeToday = dateformat.format(cal.getTime());

        return timeToday;
    }

    // 날짜 문자열을 밀리초로 바꾼 뒤 뒤에 0 여섯자리 붙이기
    public String convert_time(String ori_date, boolean startornot) throws ParseException {
        String timeToday = "";

        // ori_date must be yyyy.MM.dd; appending .000000 or .235959 and parsing gives the first or
        // last second of that day, then scaled like getDateOfMonth.
        if (startornot == true){
            timeToday = ori_date+".000000";
        } else {
            timeToday = ori_date+".235959";
        }

        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy.MM.dd.HHmmss", Locale.KOREA);
        Date date = dateformat2.parse(timeToday);
        long timemillis = date.getTime();

        String changeVal = timemillis + "000000";

        return changeVal;
    }

    public String convert_time2(String ori_date, boolean startornot) throws ParseException {
        String timeToday = "";

        // ori_date must already end in .HH, so appending 0000 or 5959 gives the first or last
        // second of that hour.
        if (startornot == true){
            timeToday = ori_date+"0000";
        } else {
            timeToday = ori_date+"5959";
        }

        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy.MM.dd.HHmmss", Locale.KOREA);
        Date date = dateformat2.parse(timeToday);
        long timemillis = date.getTime();

        String changeVal = timemillis + "000000";


        return changeVal;
    }

    // 마력 에 따른 출력값 구하기
    public int get_horsepower_output(String horsepower){
        int output_value = 0;
        // Matching is exact and case-sensitive: unlisted labels such as "20hp" return 0, and a
        // null label throws NullPointerException at the switch.
        switch (horsepower){
            case "20HP" :
                output_value = 15;
                break;
            case "30HP" :
                output_value = 22;
                break;
            case "50HP" :
                output_value = 37;
                break;
            case "75HP" :
                output_value = 55;
                break;
            case "100HP" :
                output_value = 75;
                break;
            case "150HP" :
                output_value = 110;
                break;
            case "200HP" :
                output_value = 160;
                break;
        }

        return output_value;
    }

    // 월, 일, 시, 분의 10월 미만일 때 텍스트앞에 0붙여주기
    public String fill_zero(int value){
        String rst_value = "";
        // 5 gives "05" and 12 gives "12"; negatives also get the prefix, so -3 gives "0-3".
        if (value<10){
            rst_value = "0"+value;
        } else {
            rst_value = value+"";
        }
        return rst_value;
    }
    // dp -> px 구해주는 것
    public int get_px(Activity act, int value){
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the 160-dpi baseline: 10 at 480 dpi gives 30, and integer division truncates, so 3
        // at 240 dpi gives 4, not 4.5.
        return value*dm.densityDpi/160;
    }
}
