/*
 * Screen for entering a new expenditure record, or showing an existing one read-only, depending on
 * whether the launching intent carries a serialized data bean. In add mode the user picks an
 * account category from a dialog, a store, a handler from that store's staff, a date and up to
 * nine pictures. On confirm the fields are validated in order and the pictures are uploaded one by
 * one. The returned paths are then joined with commas and the whole record is posted to the
 * server. Choosing a store triggers a staff request that fills the shared sales list read by the
 * handler popup, and a successful post broadcasts an event before the screen closes.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.permissions.PermissionsHelper;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.utils.oss.UpLoadListener;
import com.calratix.common.utils.oss.UploadManager;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ChooseSaleMansToShopBean;
import com.calratix.smartcitypad.entity.ExpenditureBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.changeExpendEvent;
import com.calratix.smartcitypad.newbeautifyadapter.AccountShopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewAddExpendPicAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifydialog.NewAddExpendZMLXDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the picture adapter's delete callback and the EasyPermissions callbacks, so it can
 * react to removed pictures and to camera permission results.
 */
public class NewAddExpendActivity extends BaseActivity implements NewAddExpendPicAdapter.callBack, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes: 110 tags the camera permission request and 100 tags the image selector result
     * checked in onActivityResult.
     */
    private static final int PERMISSIONS_CAMERA = 110;
    private static final int UPLOAD_IMAGE_REQUEST_CODE = 100;
    private ImageView iv_choose;
    private EasyRecyclerView ev_pics;
    private NewAddExpendPicAdapter newAddExpendPicAdapter;
    /**
     * Non-null only in view mode; it decides the adapter mode, which fields are enabled and what
     * the confirm button does.
     */
    private ExpenditureBean.DataBean dataBeanSee;
    private ContainsEmojiEditText et_bh;
    private TextView tv_time;
    private TextView tv_shop_select;
    private TextView tv_sale_select;
    private ContainsEmojiEditText et_price;
    private ContainsEmojiEditText et_remark;
    private TextView tv_sure;
    private LinearLayout ll_change_time;
    /**
     * Store, handler and account-category ids chosen in the UI; toSure sends these three as they
     * stand, so in add mode they keep the int default 0 until the user picks them.
     */
    private int shopId;
    public int saleId;
    private int accountCategoryIdBack;
    private TextView tv_title;
    /**
     * Picture paths split from the viewed record's enclosure string.
     */
    private List<String> picLists = new ArrayList<>();
    private LinearLayout ll_pics;
    private TextView tv_no_pic;
    private UserDbEntity unique;
    private TextView et_zmlx;
    NewRegisterPopAdapter newRegisterPopAdapter;
    /**
     * Remote paths collected from upload callbacks in arrival order, later joined into the
     * enclosure string.
     */
    public List<String> stringList = new ArrayList<>();
    /**
     * Handler choices for the selected store, filled by initDataSale; each entry keeps the user
     * name and, in its type slot, the user id.
     */
    public List<PayTypeBean> sales = new ArrayList<>();
    private TextView tv_tip;


    @Override
    public int getLayoutId() {
        return R.layout.acty_add_expend_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds views, fills or unlocks the fields according to the mode, then attaches the
        // listeners.
        initView();
    }

    /**
     * Loads the staff of the given store and rebuilds sales from it; a response without data, or a
     * failure, leaves sales unchanged.
     */
    private void initDataSale(int storeId) {
        //获取用户
        Progress.show(this);
        // The merchant id comes from the logged-in user, and the store id narrows the list to that
        // store.
        MyApiWrapper.getInstance().org_user_list(2,"", Constant.getUser().getMerchantId(),storeId,1000,1).execute(new BeanCallback<ChooseSaleMansToShopBean>() {
            @Override
            protected void onSuccess(ChooseSaleMansToShopBean data, int id) {
                Progress.dismiss();
                if (data.getData()!=null) {
                    List<ChooseSaleMansToShopBean.DataBean> data1 = data.getData();
                    sales.clear();
                    for (int i = 0; i < data1.size(); i++) {
                        ChooseSaleMansToShopBean.DataBean userBean = data1.get(i);
                        // The user id goes into the bean's second slot, which showSalesPop later
                        // reads back with getType as saleId.
                        PayTypeBean payTypeBean = new PayTypeBean(userBean.getUsername(), userBean.getId());
                        sales.add(payTypeBean);
                    }
                }

            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();

            }
        });


    }

    private void initView() {
        //设置状态栏
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();
        // Extra put by open; null means add mode.
        dataBeanSee = (ExpenditureBean.DataBean) getIntent().getSerializableExtra("dataBean");
        iv_choose = findViewById(R.id.iv_choose);
        ev_pics = findViewById(R.id.ev_pics);
        tv_title = findViewById(R.id.tv_title);
        tv_tip = findViewById(R.id.tv_tip);
        TextView tv = findViewById(R.id.tv);
        TextView tv1 = findViewById(R.id.tv1);
        TextView tv2 = findViewById(R.id.tv2);
        TextView tv3 = findViewById(R.id.tv3);
        TextView tv4 = findViewById(R.id.tv4);
        et_bh = findViewById(R.id.et_bh);
        tv_time = findViewById(R.id.tv_time);
        // Add mode starts with today's date; view mode overwrites it below with the record's
        // creation time.
        String currTime = DateUtils.getTime("yyyy-MM-dd");
        tv_time.setText(currTime);
        tv_shop_select = findViewById(R.id.tv_shop_select);
        tv_sale_select = findViewById(R.id.tv_sale_select);
        et_price = findViewById(R.id.et_price);
        et_zmlx = findViewById(R.id.et_zmlx);
        et_remark = findViewById(R.id.et_remark);
        tv_sure = findViewById(R.id.tv_sure);
        ll_change_time = findViewById(R.id.ll_change_time);
        ll_pics = findViewById(R.id.ll_pics);
        tv_no_pic = findViewById(R.id.tv_no_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ev_pics.setLayoutManager(linearLayoutManager);
        ev_pics.setFocusable(false);
        ev_pics.setHorizontalScrollBarEnabled(false);
        // The adapter's second argument is 0 in add mode and 1 in view mode.
        if (dataBeanSee == null) {
            newAddExpendPicAdapter = new NewAddExpendPicAdapter(this, 0);

        } else {
            newAddExpendPicAdapter = new NewAddExpendPicAdapter(this, 1);
        }
        ev_pics.setAdapter(newAddExpendPicAdapter);
        newAddExpendPicAdapter.setCallBack(this);
        //赋值
        if (dataBeanSee != null) {
            et_bh.setText(dataBeanSee.getDocumentNumber());
            tv_time.setText(dataBeanSee.getCreateTime());
            et_zmlx.setText(dataBeanSee.getAccountCategoryName());
            accountCategoryIdBack = dataBeanSee.getAccountCategoryId();
            et_price.setText(StringUtils.twoDecimal(dataBeanSee.getMoney()));
            et_remark.setText(dataBeanSee.getRemarks());
            tv_shop_select.setText(dataBeanSee.getShopName());
            tv_sale_select.setText(dataBeanSee.getHandManName());
            // The handler id is held as text in the record and parsed into saleId.
            saleId = Integer.parseInt(dataBeanSee.getHandMan());
            String enclosure = dataBeanSee.getEnclosure();
            // Enclosure is a comma-separated list of picture paths; for example "a.jpg,b.jpg"
            // gives two entries. An empty enclosure still yields one empty entry, and the
            // visibility below is decided from the raw string, not from the list size.
            String[] split = enclosure.split(",");
            for (String s : split) {
                picLists.add(s);
            }
            dataBeanSee.setStringList(picLists);
            newAddExpendPicAdapter.clear();
            newAddExpendPicAdapter.addAll(picLists);
            newAddExpendPicAdapter.notifyDataSetChanged();
            // With no stored pictures, the picture strip is replaced by the no-picture text.
            if (enclosure.isEmpty()) {
                tv_no_pic.setVisibility(View.VISIBLE);
                ll_pics.setVisibility(View.GONE);
            } else {
                ll_pics.setVisibility(View.VISIBLE);
                tv_no_pic.setVisibility(View.GONE);
            }
            //手动回显
            iv_choose.setVisibility(View.GONE);
            et_bh.setEnabled(false);
            tv.setEnabled(false);
            et_zmlx.setEnabled(false);
            et_price.setEnabled(false);
            et_remark.setEnabled(false);
            et_remark.setHint("");
            tv_shop_select.setEnabled(false);
            tv_sale_select.setEnabled(false);
            ll_change_time.setEnabled(false);
            tv_sure.setText("关闭");
            tv_title.setText("查看支出");
            tv_tip.setVisibility(View.INVISIBLE);
            tv.setText(new SpanUtils().append("单据编号").create());
            tv1.setText(new SpanUtils().append("业务日期").create());
            tv2.setText(new SpanUtils().append("账目类型").create());
            tv3.setText(new SpanUtils().append("支出金额").create());
            tv4.setText(new SpanUtils().append("经手人").create());
        } else {
            //新增操作
            iv_choose.setVisibility(View.VISIBLE);
            et_bh.setEnabled(true);
            tv.setEnabled(true);
            et_zmlx.setEnabled(true);
            et_price.setEnabled(true);
            et_remark.setEnabled(true);
            et_remark.setHint("备注说明支出的原由~");
            tv_shop_select.setEnabled(true);
            tv_sale_select.setEnabled(true);
            ll_change_time.setEnabled(true);
            tv_sure.setText("确定");
            tv_title.setText("新增支出");
            tv_tip.setVisibility(View.VISIBLE);
            ll_pics.setVisibility(View.VISIBLE);
            tv_no_pic.setVisibility(View.GONE);
            tv.setText(new SpanUtils().append("*").setForegroundColor(Color.parseColor("#FE4849")).append("单据编号").create());
            tv1.setText(new SpanUtils().append("*").setForegroundColor(Color.parseColor("#FE4849")).append("业务日期").create());
            tv2.setText(new SpanUtils().append("*").setForegroundColor(Color.parseColor("#FE4849")).append("账目类型").create());
            tv3.setText(new SpanUtils().append("*").setForegroundColor(Color.parseColor("#FE4849")).append("支出金额").create());
            tv4.setText(new SpanUtils().append("*").setForegroundColor(Color.parseColor("#FE4849")).append("经手人").create());


        }

        // Listeners are attached in both modes; disabled views do not perform clicks, so in view
        // mode only back and the close button respond.
        initListenter();
    }

    private void initListenter() {
        findViewById(R.id.fl_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        et_zmlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog returns the chosen category name and id; the name is shown and the id
                // is kept for the request.
                NewAddExpendZMLXDialog newAddExpendZMLXDialog = new NewAddExpendZMLXDialog(NewAddExpendActivity.this);
                newAddExpendZMLXDialog.show();
                newAddExpendZMLXDialog.setCallBack(new NewAddExpendZMLXDialog.callBack() {
                    @Override
                    public void toTakeDataBack(String name, int id) {
                        et_zmlx.setText(name);
                        accountCategoryIdBack = id;
                    }
                });
            }
        });
        tv_sale_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler popup needs a store first, because the staff list is loaded per
                // store.
                String trim = tv_shop_select.getText().toString();
                if (trim.isEmpty()) {
                    ToastUitl.showShort("请选择门店");
                } else {
                    showSalesPop();
                }


            }
        });
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        tv_shop_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShowShOP();
            }
        });
        ll_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens on the date currently shown and is bounded from a hundred
                // years ago up to today.
                new TimeSelectorHelper.Builder(NewAddExpendActivity.this)
                        //设置监听器
                        .setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // Uses the same pattern as the initial date, so the picker can
                                // parse it back the next time it opens.
                                tv_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));

                            }
                        }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd")).
                        setMode(TimeSelectorHelper.MODE.YMD).
                        setEndDate(getEndLimit())
                        .build()    //显示
                        .showDialog();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In view mode the button only closes the screen.
                if (dataBeanSee != null) {
                    finish();
                } else {
                    //编号
                    if (et_bh.getText().toString().trim().isEmpty()) {
                        ToastUitl.showShort("请输入单据编号");
                        return;
                    }
                    //时间
                    if (tv_time.getText().toString().trim().isEmpty()) {
                        ToastUitl.showShort("请选择时间");
                        return;
                    }
                    if (et_zmlx.getText().toString().trim().isEmpty()) {
                        ToastUitl.showShort("账目类型不能为空");
                        return;

                    }
                    //支出金额
                    if (et_price.getText().toString().trim().isEmpty()) {
                        ToastUitl.showShort("支出金额不能为空");
                        return;
                    }
                    //门店
                    if (tv_shop_select.getText().toString().trim().isEmpty()) {
                        ToastUitl.showShort("请选择门店");
                        return;
                    }

                    //经手人
                    if (tv_sale_select.getText().toString().trim().isEmpty()) {
                        ToastUitl.showShort("请选择员工");
                        return;

                    }
                    Progress.show(NewAddExpendActivity.this);
                    // With pictures, the upload starts and submission waits for the callbacks;
                    // with none, the record is submitted at once with an empty enclosure.
                    final List<String> allData = newAddExpendPicAdapter.getAllData();
                    if (allData.size() > 0) {
                        UploadManager.getInstance().uploadFile(allData);
                    } else {
                        initToNet(stringList);
                    }
                    // Clears paths from any earlier attempt before the upload callbacks start
                    // adding to the list.
                    stringList.clear();
                    // Each successful upload adds one remote path, and submission starts when the
                    // count equals the adapter's picture count. For example, with three pictures
                    // the third callback makes the size 3 and triggers initToNet with all three
                    // paths.
                    UploadManager.getInstance().setUpLoadListener(new UpLoadListener() {
                        @Override
                        public void upLoadSuccess(Object result, String data) {
                            stringList.add(data);
                            if (stringList.size() == newAddExpendPicAdapter.getAllData().size()) {
                                ToastUitl.showShort("上传成功");
                                initToNet(stringList);
                            }
                        }

                        @Override
                        public void upLoading(long currentByteCount, long totalByteCount) {

                        }

                        @Override
                        public void upLoadError(String message) {
                            // An upload error ends the wait and shows the message; no record is
                            // submitted.
                            Progress.dismiss();
                            ToastUitl.showShort(message);
                        }

                        @Override
                        public void upLoadSuccess(Object result, String thumbnailPath, String uploadPath) {

                        }
                    });


                }

            }
        });
        iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector limit is whatever remains of nine; with 4 pictures already added
                // the user may pick 5 more.
                int count = 9 - newAddExpendPicAdapter.getAllData().size();
                // If camera permission is missing, the request goes out and its result returns
                // through onRequestPermissionsResult; after a grant the user taps again to open
                // the selector.
                if (PermissionsHelper.cameraPermission()) {
                    try {

                        // The selection returns to onActivityResult under
                        // UPLOAD_IMAGE_REQUEST_CODE.
                        MultiImageSelector.create().count(count).showCamera(true).start(NewAddExpendActivity.this, UPLOAD_IMAGE_REQUEST_CODE);
                    } catch (Exception e) {
                        Logging.e(e.toString());
                    }
                } else {
                    //申请权限
                    EasyPermissions.requestPermissions(NewAddExpendActivity.this, getString(R.string.hint_app_permission_camera), PERMISSIONS_CAMERA, Manifest.permission.CAMERA);
                }
            }
        });
    }

    /**
     * Last joined enclosure string, set by initToNet.
     */
    private String substring;

    /**
     * Joins paths with commas and submits them. For example ["a","b"] builds "a,b," and the
     * trailing comma is cut to give "a,b"; an empty list submits an empty string.
     */
    private void initToNet(List<String> stringList) {
        try {
            if (stringList.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String oss : stringList) {
                    stringBuffer.append(oss);
                    stringBuffer.append(",");
                }
                substring = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
                toSure(substring);


            } else {
                toSure("");
            }
        } catch (Exception e) {
        }


    }

    /**
     * Drops a popup under the handler field that lists sales; tapping a row shows the name, stores
     * the id in saleId and closes the popup.
     */
    private void showSalesPop() {
        PopupWindow popupWindow = new PopupWindow(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(inflate);
        int width = getResources().getDimensionPixelOffset(R.dimen.z600);
        int height = getResources().getDimensionPixelOffset(R.dimen.z400);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置焦点
        popupWindow.setFocusable(true);
        //设置触摸
        popupWindow.setTouchable(true);
        //设置外部可点击
        popupWindow.setOutsideTouchable(true);
        //显示提示框
        popupWindow.showAsDropDown(tv_sale_select, 0, 0);
        // The list is bound after the popup is shown; the handler popup reuses the store popup's
        // layout and list id.
        ListView ls_shop = inflate.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(this, sales);
        ls_shop.setAdapter(newRegisterPopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_sale_select.setText(sales.get(position).getName());
                saleId = sales.get(position).getType();
                popupWindow.dismiss();

            }
        });

    }

    /**
     * Same popup pattern for stores, fed from the store list held in Constant.
     */
    private void popShowShOP() {
        List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans = Constant.getScShopInfoBeans();
        PopupWindow popupWindow = new PopupWindow(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(inflate);
        int width = getResources().getDimensionPixelOffset(R.dimen.z600);
        int height = getResources().getDimensionPixelOffset(R.dimen.z400);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置焦点
        popupWindow.setFocusable(true);
        //设置触摸
        popupWindow.setTouchable(true);
        //设置外部可点击
        popupWindow.setOutsideTouchable(true);
        //显示提示框
        popupWindow.showAsDropDown(tv_shop_select, 0, 0);
        ListView ls_shop = inflate.findViewById(R.id.ls_shop);
        AccountShopAdapter accountShopAdapter = new AccountShopAdapter(this, scShopInfoBeans);
        ls_shop.setAdapter(accountShopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != tv_shop_select) {
                    tv_shop_select.setText(scShopInfoBeans.get(i).getShopName());
                    // Picking a store records its id, reloads the handlers for it and clears the
                    // handler text. A handler has to be chosen again for the new store before
                    // validation passes.
                    shopId = scShopInfoBeans.get(i).getId();
                    //更新经手人
                    int id = scShopInfoBeans.get(i).getId();
                    initDataSale(id);
                    tv_sale_select.setText("");
                }
                popupWindow.dismiss();
            }
        });


    }


    /**
     * Entry point: pass a record to view it, or null to add a new one.
     */
    public static void open(Context context, ExpenditureBean.DataBean dataBean) {

        Intent intent = new Intent(context, NewAddExpendActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the image selector are handled; an empty or missing
        // selection changes nothing.
        if (resultCode == RESULT_OK && requestCode == UPLOAD_IMAGE_REQUEST_CODE) {
            ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
            if (imgList == null || imgList.size() == 0) {
                return;
            }
            newAddExpendPicAdapter.addAll(imgList);
            newAddExpendPicAdapter.notifyDataSetChanged();
            // The picker is hidden once nine pictures are held, matching the selector's limit.
            if (newAddExpendPicAdapter.getAllData().size() == 9) {
                iv_choose.setVisibility(View.GONE);
            } else {
                iv_choose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void toDelectPIC(int position) {
        List<String> allData = newAddExpendPicAdapter.getAllData();
        allData.remove(position);
        newAddExpendPicAdapter.clear();
        newAddExpendPicAdapter.addAll(allData);
        newAddExpendPicAdapter.notifyDataSetChanged();
        iv_choose.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty: after a grant the user taps the picker again to open the selector.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial opens a dialog that leads to the app's settings page.
        new AppSettingsDialog.Builder(this)
                .setTitle("友情提示")
                .setRationale("智享店务缺少摄像头权限将无法拍照")
                .setPositiveButton("设置")
                .setNegativeButton("取消")
                .build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Earliest selectable date: now minus 100 years.
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        return calendar;
    }

    /**
     * Latest selectable date: now, so future dates cannot be picked.
     */
    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 0);
        return calendar;
    }

    //确定添加

    public void toSure(String substring) {
        // Posts the record with the chosen ids, the trimmed texts, the enclosure string, and the
        // merchant id and name of the logged-in user. The amount is parsed from the price text
        // through SafeObject.parseDouble.
        Progress.show(this);
        MyApiWrapper.getInstance().
                addIncomeAndExpenditure(et_bh.getText().toString().trim(), tv_time.getText()
                                .toString().trim(),
                        Constant.getUser().getId(), accountCategoryIdBack, saleId,
                        et_remark.getText().toString().trim(),
                        shopId, substring, Constant.getUser().getMerchantId(), SafeObject.parseDouble(et_price.getText().toString().trim()), 2
                        , Constant.getUser().getUsername())
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        if (Progress.isShowing())
                            Progress.dismiss();
                        ToastUitl.showShort(response.getMsg());
                        //发送eventbus
                        changeExpendEvent changeExpendEvent = new changeExpendEvent();
                        // On success, changeExpendEvent is posted on the default EventBus so
                        // subscribers can refresh, then the screen closes.
                        EventBus.getDefault().post(changeExpendEvent);
                        finish();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // A failure only hides the progress; the screen stays open with the
                        // entered data.
                        Progress.dismiss();
                    }
                });
    }
}
