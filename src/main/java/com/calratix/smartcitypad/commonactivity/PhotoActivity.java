/*
 * Full-screen image viewer: it pages through a list of image URLs from the "list" extra, starting
 * at the "position" extra, on a background picked by the "tag" extra. During scrolling it shows an
 * "index/total" counter and, when a "names" extra is present, the name for the current page.
 * WebviewAdapter renders the pages and calls back to close the viewer. The lists read from the
 * intent are cleared only when the activity is actually finishing.
 */
package com.calratix.smartcitypad.commonactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calratix.common.base.BaseActivity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyadapter.WebviewAdapter;
import com.calratix.smartcitypad.view.MarqueeText;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity {

    /**
     * initView reads the literal "list", which must stay equal to this key.
     */
    private static final String DATA_LIST = "list";

    private ArrayList<String> list;
    private WebviewAdapter webviewAdapter;
    private ViewPager viewPager;
    /**
     * Optional captions indexed by page position, so it needs at least as many entries as list
     * when present.
     */
    private ArrayList names;
    private LinearLayout ll_bg;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Only the URL list is set, so the viewer opens at page 0 with the dark background and no
     * names.
     */
    public static void start(Context context, String imgUrl) {
        Intent intent = new Intent(context, PhotoActivity.class);
        ArrayList<String> list = new ArrayList<>();
        list.add(imgUrl);
        intent.putExtra(DATA_LIST, list);
        context.startActivity(intent);
    }

    private void initView() {

        list = getIntent().getStringArrayListExtra("list");
        int position = getIntent().getIntExtra("position", 0);
        int tag = getIntent().getIntExtra("tag", 0);
        names = getIntent().getStringArrayListExtra("names");
        viewPager = (ViewPager) findViewById(R.id.web_vp);
        final TextView textView = (TextView) findViewById(R.id.webview_tx);
        final MarqueeText tx_name = (MarqueeText) findViewById(R.id.tx_name);
        ll_bg = findViewById(R.id.ll_bg);
        // Tag 1 gives white, 0 (the default) gives dark; any other value leaves the layout's own
        // background.
        if (tag == 1) {
            //白色背景
            ll_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (tag == 0) {
            //黑色背景
            ll_bg.setBackgroundColor(Color.parseColor("#252C36"));
        }
        webviewAdapter = new WebviewAdapter(list);
        viewPager.setAdapter(webviewAdapter);
        // The index refers to the list extra; the caller passes the tapped item's position.
        viewPager.setCurrentItem(position);//设置数据位置  点击哪个显示哪个

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated while dragging, not only on selection; page 0 of three URLs shows "1/3".
                textView.setText(position + 1 + "/" + list.size());

                // Without names the caption view keeps the layout's visibility.
                if (names != null && names.size() > 0) {
                    tx_name.setVisibility(View.VISIBLE);
                    tx_name.setText("" + names.get(position));
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        webviewAdapter.setOnPhotoListener(new WebviewAdapter.onPhotoListener() {
            @Override
            public void showPhotoView() {
                // The adapter's photo callback closes the viewer.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are the intent's own, which a recreated activity reads again, so they are
        // only emptied when the viewer is closed.
        if (list != null && isFinishing()) {
            list.clear();
        }
        if (names != null && isFinishing()) {
            names.clear();
        }
    }
}
