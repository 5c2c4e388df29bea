/*
 * Turns an uncaught exception into a text crash report and a dialog. uncaughtException writes the
 * stack trace, then Build device and firmware fields, into one string. It builds an AlertDialog on
 * the stored Activity. One button starts ErrorActivity with the report under the "error" extra and
 * ends the process; the other only ends the process.
 */
package kr.co.cyvaren.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

import kr.co.cyvaren.Activity.ErrorActivity;
import kr.co.cyvaren.R;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Must be an Activity because both the AlertDialog and startActivity use it; the handler holds
     * it for its whole life.
     */
    private final Activity mContext;

    private final String LINE_SEPARATOR = "\n";

    public ExceptionHandler(Activity context) {
        this.mContext = context;
    }

    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // printStackTrace also writes the chain of causes, so the report holds every nested
        // exception.
        exception.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("***************** CAUSE OF ERROR *****************\n\n");
        errorReport.append(stackTrace.toString());

        errorReport.append("\n***************** DEVICE INFORMATION *****************\n");
        errorReport.append("Brand : ");
        errorReport.append(Build.BRAND);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Device : ");
        errorReport.append(Build.DEVICE);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Model : ");
        errorReport.append(Build.MODEL);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Id : ");
        errorReport.append(Build.ID);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Product : ");
        errorReport.append(Build.PRODUCT);
        errorReport.append(LINE_SEPARATOR);

        errorReport.append("\n***************** FIRMWARE *****************\n");
        errorReport.append("SDK : ");
        errorReport.append(Build.VERSION.SDK);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Release : ");
        errorReport.append(Build.VERSION.RELEASE);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Incremental : ");
        errorReport.append(Build.VERSION.INCREMENTAL);
        errorReport.append(LINE_SEPARATOR);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.app_name); // 오류 보고 제목

        builder.setMessage("오류가 발생하였습니다."); // 오류 보고 내용 -- 이부분을 바꾸면 됩니다.

            // 오류보기 버튼을 보이게 하고 싶지 않을경우 이부분을 주석처리 해주자.
            builder.setPositiveButton("오류보기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mContext, ErrorActivity.class);
                    // ErrorActivity must read the report under the key "error".
                    intent.putExtra("error", errorReport.toString());

                    mContext.startActivity(intent);

                    // The process ends right after startActivity, with exit status 10 passed to
                    // System.exit.
                    Process.killProcess(Process.myPid());
                    System.exit(10);
                    dialog.dismiss();
                }
            });

        // 프로그램 종료 버튼을 보이게 하고 싶지 않을경우 이부분을 주석처리 해주자.
            builder.setNegativeButton("종료하기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the app process at once, without showing the report.
                    Process.killProcess(Process.myPid());
                    System.exit(10);
                    dialog.dismiss();
                }
            });

        // The crashing thread can't show it (its looper is dead, or it has none), so a looper thread of its own does.
        new Thread(() -> { Looper.prepare(); builder.show(); Looper.loop(); }).start();
    }
}
