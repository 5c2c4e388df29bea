/*
 * Base activity that subclasses configure by calling setContentView(layout, title) before
 * super.onCreate. onCreate then inflates that layout, locks portrait orientation and runs the
 * setup steps in a fixed order. The Handler is built first and forwards every message whose what
 * is not 0 to the subclass's getMessage. For any title other than the two excluded ones, a top bar
 * text is filled in, and the back view's click uses the title to choose between setting a result,
 * asking in a dialog, showing a toast, or just finishing. Static fields hold data that every
 * activity can see.
 */
package kr.co.cyvaren.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Memo.Login.UserItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ExceptionHandler;

public abstract class ActivityBasic extends AppCompatActivity {

    /**
     * These are static, so a value set by one screen stays visible to every other activity in the
     * process until it is overwritten.
     */
    public static ArrayItem<CompanyData> companyItem;
    public static ArrayItem_<UserItem> userItem;

    /**
     * Passed as the result code to setResult when the back view is pressed under the first checked
     * title.
     */
    public static int isSuccess;       // 실행 성공 판단 유무

    public static String cp_idx, mc_idx;

    public Handler handler;

    public Context context;

    TextView topTitle;
    ImageView back;

    private String title;

    private int layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout is still 0 unless setContentView(int, String) ran before super.onCreate, so
        // subclasses must call that first.
        setContentView(layout);

        context=this;

        // 세로모드 고정 (센서 기준)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);


        // Creating the handler first makes sure it is non-null while init and init_Listener run.
        init_Handler();
        init();
        init_Listener();
        init_default();

    }

    /**
     * Only records the layout and title. Nothing is inflated until onCreate runs.
     */
    protected void setContentView(int layout, String title){
        this.layout = layout;
        this.title = title;

    }

    /// ! 초기화 관련 메소드
    private void init_default(){
        // Replaces the process-wide default uncaught exception handler each time an activity of
        // this type is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        /* 타이틀 지정  */
        if(title.equals("인트로") || title.equals("메인화면")) {}

        else{
            // Needs the layout to contain views with the ids back and title. The two titles
            // checked above skip these lookups.
            back = (ImageView) findViewById(R.id.back);
            topTitle=(TextView) findViewById(R.id.title);
            topTitle.setText(title);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(title.equals("거래명세표")){
                        setResult(isSuccess);
                        finish();
                    }
                    else if(title.equals("기계 옵션설정")){
                        // Leaving this screen needs confirmation. The positive button only closes
                        // the dialog, while the neutral one also finishes the activity.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle("샘플상사 작업자");
                        alertDialog.setMessage("옵션 내역을 저장하지 않았습니다.\n메인으로 나가시겠습니까?");

                        // Setting Positive Button (close popup)
                        alertDialog.setPositiveButton("팝업 창 닫기", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Setting Neutral Button (leave screen)
                        alertDialog.setNeutralButton("나가기", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                    else if(title.equals("지점 관리")){
                        Common.getInstance().toastShow(context,"지점 정보를 새롭게 불러옵니다...");
                        finish();
                    }
                    else {
                        finish();
                    }
                }
            });
        }
    }

    /* 핸들러 초기화 */
    protected void init_Handler(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with what 0 are consumed here and never reach getMessage.
                if(msg.what==0){
                    // Default Message
                }
                else {
                    getMessage(msg);
                }
            }
        };
    }

    protected abstract void init();

    protected abstract void init_Listener();

    protected abstract void getMessage(Message msg);
}
