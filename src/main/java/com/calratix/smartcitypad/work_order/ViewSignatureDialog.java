/*
 * Shows a customer's signature image and satisfaction rating in a borderless dialog with a close
 * button. newInstance puts both values into the fragment arguments, so they are read back from
 * there rather than from fields. onCreateView drops the title bar and inflates the layout.
 * onViewCreated then makes the window background transparent, loads the image with Glide and fills
 * the rating bar. show adds the fragment by transaction under its tag.
 */
package com.calratix.smartcitypad.work_order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;

public class ViewSignatureDialog extends DialogFragment {
    private static final String TAG = "ViewSignatureDialog";

    /** args */
    private static final String IMAGE = "image";
    private static final String RATING = "rating";

    /**
     * @param image 签名图片
     * @param rating 满意度
     */
    public static ViewSignatureDialog newInstance(String image, int rating){
        ViewSignatureDialog dialog = new ViewSignatureDialog();
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE, image);
        bundle.putInt(RATING, rating);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void show(AppCompatActivity appActivity){
        appActivity.getSupportFragmentManager().beginTransaction()
                .add(this, TAG)
                .commit();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if(window != null){
            // A transparent window background lets the inflated layout set the visible shape
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        view.findViewById(R.id.view_signature_img_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        Bundle arguments = getArguments();
        // Without arguments the close button still works, but the image and rating stay empty.
        if(arguments != null){
            //满意度
            Glide.with(this).load(arguments.getString(IMAGE)).into((ImageView) view.findViewById(R.id.view_signature_img));
            RatingBar barView = view.findViewById(R.id.view_signature_txt_service_score);
            barView.setRating(arguments.getInt(RATING));
            ViewUtils.setRatingBarSize(R.drawable.work_manager_huang, barView);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // This must run before the content is added, because Android rejects window feature
        // requests made after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_view_signature, container, false);
    }
}
