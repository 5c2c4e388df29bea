/*
 * Shows a help screen with three image tiles. The first tile opens a zoomable dialog image loaded
 * over the network, and the other two hand a PDF link to an outside viewer app. onCreateView
 * inflates the layout and binds the three tiles and the progress bar, then init_Listener attaches
 * the click handlers. The progress bar is shared: the first tile's click shows it, and that
 * dialog's show listener hides it again. The host activity reference is held only between onAttach
 * and onDetach.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ortiz.touchview.TouchImageView;

import java.util.Objects;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.R;

public class Help_Service_Fragment extends Fragment {

    ImageView help1IV, help2IV, help3IV;

    ProgressBar helpPB;

    private Handler handler;

    FragmentActivity fa;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is FragmentActivity; any other host would throw
        // ClassCastException here.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing fa on detach stops the fragment from keeping a reference to an activity it has
        // left.
        fa = null;
    }

    public Help_Service_Fragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_help_list, container, false);

        // widget initialize
        help1IV = view.findViewById(R.id.help1IV);
        help2IV = view.findViewById(R.id.help2IV);
        help3IV = view.findViewById(R.id.help3IV);

        helpPB = view.findViewById(R.id.helpPB);

        // Listeners are attached only after every tile and helpPB are bound, because each click
        // handler reads those fields.
        init_Listener();

        return view;
    }


    private void init_Listener() {

        help1IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar covers the time from the tap until the dialog is shown (onShow below
                // hides it), not until the image finishes loading.
                helpPB.setVisibility(View.VISIBLE);

                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                // getWindow() is usable once create() has run, so the blur flag is added before
                // the dialog is shown.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                View vv = LayoutInflater.from(getContext()).inflate(R.layout.dlg_image, null);
                // TouchImageView gives the help image pinch-zoom; Glide loads into it with disk
                // and memory caching both off, so each tap downloads the image again.
                TouchImageView image = vv.findViewById(R.id.imageview);

                // 내용 집어넣기
                dialog.setView(vv);

                // 다이얼로그가 보여지면 로딩 프로그래스바 없애기
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        helpPB.setVisibility(View.GONE);
                    }
                });

                // 이미지 출력
                Glide.with(Objects.requireNonNull(getContext()))
                    .load(Uri.parse("https://www.service-portal.example/uploads/help/원격운전 변경법.jpg"))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(image);

                // 다이얼로그 출력
                dialog.show();
            }
        });

        help2IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with the explicit application/pdf type limits the choice to apps
                // that declare PDF handling; NO_HISTORY keeps the viewer off the back stack once
                // the user leaves it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://www.service-portal.example/uploads/help/ESR 사용 설명서.pdf"), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // The chooser makes the user pick a viewer every time; if no app matches,
                // startActivity throws ActivityNotFoundException, and the catch turns that into a
                // short toast instead of a crash.
                Intent intent2 = Intent.createChooser(intent, "Open PDF using");
                try {
                    getContext().startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "PDF 파일을 열 수 있는 어플이 없습니다", Toast.LENGTH_SHORT).show();
                }
            }
        });

        help3IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same flow as the second tile, pointing at a different PDF document.
                intent.setDataAndType(Uri.parse("https://www.service-portal.example/uploads/help/예시서비스 APP(공장용) 사용안내서.pdf"), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent intent2 = Intent.createChooser(intent, "Open PDF using");
                try {
                    getContext().startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "PDF 파일을 열 수 있는 어플이 없습니다", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
