/*
 * startImageActivity gives the tapped thumbnail a shared transition name and starts this activity
 * with the url as an extra and a scene transition from that thumbnail. onCreate builds a
 * full-screen black ImageView with the same name, so the framework animates between the two, and
 * hands the url to GlideUtils.loadImage.
 */
package com.galdara.cosmetology;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.galdara.cosmetology.util.GlideUtils;

/**
 * Shows one picture full screen on black, growing out of the thumbnail that was tapped; a tap
 * closes it.
 */
public class ImageShowActivity extends AppCompatActivity {

    private static final String KEY_URL = "url";
    /**
     * Both views must carry this name for the transition to pair them.
     */
    private static final String TRANSITION_NAME = "image_show";

    public static void startImageActivity(Activity activity, ImageView imageView, String url) {
        Intent intent = new Intent(activity, ImageShowActivity.class).putExtra(KEY_URL, url);
        // Any transition name the thumbnail already had is replaced.
        ViewCompat.setTransitionName(imageView, TRANSITION_NAME);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, TRANSITION_NAME);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewCompat.setTransitionName(imageView, TRANSITION_NAME);
        // MATCH_PARENT on both sides with FIT_CENTER shows the whole picture, with black around it
        // where the aspect ratios differ.
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        GlideUtils.loadImage(this, getIntent().getStringExtra(KEY_URL), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the transition back to the thumbnail before the activity ends.
                ActivityCompat.finishAfterTransition(ImageShowActivity.this);
            }
        });
    }
}
