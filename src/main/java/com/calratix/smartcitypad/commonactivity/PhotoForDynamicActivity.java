/*
 * Image viewer whose integer "type" extra selects the source: 1 reads a list of path strings, 2
 * reads a list of resource beans. Each path or bean URL goes through StringUtils.oosUrl, and the
 * adapter receives the converted paths when the type-1 list is non-empty, otherwise the converted
 * bean URLs. While scrolling, the counter uses the size of the source list, and for type 2 the
 * caption shows the current bean's remark. The adapter calls back to close the viewer.
 */
package com.calratix.smartcitypad.commonactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calratix.common.base.BaseActivity;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.HourEntity;
import com.calratix.smartcitypad.newbeautifyadapter.WebviewAdapter;
import com.calratix.smartcitypad.view.MarqueeText;

import java.util.ArrayList;

public class PhotoForDynamicActivity extends BaseActivity {
    /**
     * Converted type-1 paths, in the same order as list.
     */
    private ArrayList<String> urls;
    private ArrayList<String> list;
    private ArrayList<HourEntity.DataBean.ScCmsResourcesListBean> lists;
    /**
     * Converted type-2 URLs, in the same order as lists, so a page index also indexes lists.
     */
    private ArrayList<String> resourceUrls;
    private WebviewAdapter webviewAdapter;
    private ArrayList arrayList;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // Defaults to 0, in which case neither extra is read and the adapter gets the empty
        // resourceUrls.
        final int type = getIntent().getIntExtra("type", 0);

        urls = new ArrayList<>();
        resourceUrls = new ArrayList<>();
        if (type == 1) {
            // The Serializable extra must be an ArrayList of String for this cast and the later
            // reads to hold.
            list = (ArrayList<String>) getIntent().getSerializableExtra("list");

        } else if (type == 2) {
            lists = (ArrayList<HourEntity.DataBean.ScCmsResourcesListBean>) getIntent().getSerializableExtra("list");
        }

        //转换为完整的资源url
        if (list != null && list.size() > 0) {
            urls.clear();
            for (int i = 0; i < list.size(); i++) {
                // Index i of urls is the converted form of list entry i.
                String url = StringUtils.oosUrl(list.get(i));
                urls.add(url);
            }
        } else if (lists != null && lists.size() > 0) {
            resourceUrls.clear();
            for (int i = 0; i < lists.size(); i++) {
                String resourcesUrl = lists.get(i).getResourcesUrl();
                String oosUrl = StringUtils.oosUrl(resourcesUrl);
                resourceUrls.add(oosUrl);
            }
        }


        // Index into whichever converted list the adapter receives.
        int position = getIntent().getIntExtra("position", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.web_vp);
        final TextView textView = (TextView) findViewById(R.id.webview_tx);
        final MarqueeText tx_name = (MarqueeText) findViewById(R.id.tx_name);
        // Same test as the conversion above, so the adapter always gets the list that was just
        // filled.
        if (list != null && list.size() > 0) {
            webviewAdapter = new WebviewAdapter(urls);
        } else {
            webviewAdapter = new WebviewAdapter(resourceUrls);
        }
        viewPager.setAdapter(webviewAdapter);
        viewPager.setCurrentItem(position);//设置数据位置  点击哪个显示哪个

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The source list's size equals the converted list's size, so e.g. page 1 of four
                // paths shows "2/4".
                if (type == 1) {
                    if (list != null && list.size() > 0) {
                        textView.setText(position + 1 + "/" + list.size());
                    }
                } else if (type == 2) {
                    if (lists != null && lists.size() > 0) {
                        textView.setText(position + 1 + "/" + lists.size());
                    }
                }
                // Type 1 makes the caption visible without setting its text; type 2 sets the
                // remark of the bean at the current page.
                if (list != null && list.size() > 0) {
                    tx_name.setVisibility(View.VISIBLE);
                } else if (lists != null && lists.size() > 0) {
                    tx_name.setVisibility(View.VISIBLE);
                    tx_name.setText(lists.get(position).getResourcesRemarks());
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
        // list is the intent's own, which a recreated activity reads again, so it is only emptied
        // when the viewer is closed.
        if (list != null && isFinishing()) {
            // Cleared only when finishing; the field is then dropped as well.
            list.clear();
            list = null;

        }
        if (arrayList != null) {
            arrayList.clear();
            arrayList = null;

        }
    }
}
