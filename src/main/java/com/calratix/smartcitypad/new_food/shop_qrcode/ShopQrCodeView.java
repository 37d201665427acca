/*
 * Shows a shop's tables as QR code cards in a grid, filtered by a horizontal category strip, and
 * saves their QR images to the device gallery. The constructor requests the categories and the
 * table list, and picking a different category requests the tables again. The radio group sets the
 * template type, which the adapter, the detail dialog and image saving all read. Single and batch
 * downloads fill a queue that insertImage drains one table at a time: each image is rendered and
 * inserted on a worker thread, then the next poll is posted back to the main thread, and the
 * success callback runs once the queue is empty. The dispose flag set in onDestroy makes late
 * network callbacks do nothing.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.NewFoodMainCategoryAdapter;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.TableCategory;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class ShopQrCodeView extends BaseViewContainer<Object> implements LifeCycleProvider {

    private NewFoodMainCategoryAdapter categoryAdapter;
    private QrCodeTableInfoAdapter tableInfoAdapter;
    private RecyclerView tableListView;
    /**
     * Set only in onDestroy; every network callback checks it so a response arriving after
     * teardown touches no adapter, progress view or toast.
     */
    private boolean dispose;
    /**
     * Tables waiting to be saved; both download paths clear it first, so a new download drops
     * anything an earlier one had not yet saved.
     */
    private final BlockingQueue<TableInfoEntity> queue = new LinkedBlockingQueue<>();

    /**
     * Starts with no categoryId, so the first table request sends an empty id.
     */
    private TableCategory category = new TableCategory();

    private int type=0;//二维码模板类型: 0 普通二维码, 1 模板1, 2 模板2


    public ShopQrCodeView(Context context) {
        super(context);
        loadCategory();
        loadTableList();
    }

    /**
     * Field initializers run after super() and before the constructor body, so this is already set
     * when the constructor calls loadCategory.
     */
    private final ShopQrCodeDataLoader dataLoader = new ShopQrCodeDataLoader();

    private void loadCategory(){
        dataLoader.loadCategory(new SubscriberNetCallBack<List<TableCategory>>() {
            @Override
            protected void onSuccess(List<TableCategory> response, int errorCode) {
                if(!dispose){
                    // The added "全部" entry keeps the default categoryId, the same as the initial
                    // selection, so selecting it first reloads nothing, while returning to it from
                    // another category requests all tables with an empty id.
                    TableCategory category = new TableCategory();
                    category.categoryName = "全部";
                    category.select = true;

                    //放在list的第一位
                    response.add(0,category);

                    categoryAdapter.setNewData(response);
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                if(!dispose){
                    ToastUitl.showShort(errorMsg);
                }
            }
        });
    }


    @Override
    protected View createView() {
        View root = inflater.inflate(R.layout.view_newfood_shop_qrcode, null, false);

        root.findViewById(R.id.batchDownload).setOnClickListener(v->{
            batchDownload();
        });

        //二维码类型切换
        RadioGroup radioGroup = root.findViewById(R.id.radio_template_group);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.radio_normal){
                //普通二维码
                type=0;
            }else if(checkedId==R.id.radio_template_1){
                //模板1
                type=1;
            }else{
                //模板2
                type=2;
            }
            // Cards redraw at once; the dialog and saved images pick up the new type when they
            // next read the field.
            tableInfoAdapter.setCurrentType(type);
            tableInfoAdapter.notifyDataSetChanged();
        });

        RecyclerView categoryList = root.findViewById(R.id.category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));

        categoryList.addItemDecoration(new RecyclerView.ItemDecoration() {

            // 15dp on both sides of each category item, so neighbours end up 30dp apart.
            final int space = DensityUtils.dp2px(mContext,15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.set(space,0,space,0);
            }
        });

        initCategoryAdapter();

        categoryList.setAdapter(categoryAdapter);

        tableListView = root.findViewById(R.id.tableList);

        // The span count is computed once, when the view is built.
        tableListView.setLayoutManager(new GridLayoutManager(mContext,getSpanCount()));

        RecyclerView.ItemAnimator itemAnimator = tableListView.getItemAnimator();
        // All animations are zeroed so the full notifyDataSetChanged on a template switch redraws
        // the cards without fading.
        if(itemAnimator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)itemAnimator).setChangeDuration(0);
            ((SimpleItemAnimator)itemAnimator).setRemoveDuration(0);
            ((SimpleItemAnimator)itemAnimator).setAddDuration(0);
            ((SimpleItemAnimator)itemAnimator).setMoveDuration(0);
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        tableListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int space = DensityUtils.dp2px(mContext,10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Outer edges get the full space and inner gaps get half from each side, so every
                // gap is 10dp. With 3 spans, position 0 gets left 10dp, top 10dp, right 5dp;
                // position 4 gets left 5dp, top 0, right 5dp; all get bottom 10dp.
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

                int childAdapterPosition = parent.getChildAdapterPosition(view);

                boolean first =  childAdapterPosition%spanCount==0;
                boolean last = (childAdapterPosition+1)%spanCount==0;

                int left = first ?space:space/2;
                int top = childAdapterPosition<spanCount?space:0;
                int right = last?space:space/2;

                outRect.set(left,top,right,space);
            }
        });
        tableInfoAdapter = new QrCodeTableInfoAdapter(mContext);
        tableInfoAdapter.setOnItemClickListener(result -> {
            // The dialog receives the template type current at the moment of the click.
            QrCodeDetailDialog dialog = new QrCodeDetailDialog(mContext,result,type);
            dialog.setCancelable(false);
            dialog.show();
        });
        // A single download reuses the batch path with a one-entry queue.
        tableInfoAdapter.setItemDownloadListener(tableInfo -> {
            Progress.show(mContext);
            queue.clear();
            try {
                queue.put(tableInfo.tableInfo);
                insertImage(o -> {
                    Progress.dismiss();
                    ToastUitl.showShort("图片保存成功,可在文件或图库查看!");
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        tableListView.setAdapter(tableInfoAdapter);

        return root;
    }

    /**
     * Joins shop name, table facility name and template type, e.g. shop "A", table "T1", type 2
     * gives "A_T1_2".
     */
    private String getFileName(TableInfoEntity tableInfo){
        //门店名称_台桌名称_二维码类型
        return Constant.getShopInfo().getShopName()+"_"+tableInfo.facilityName+"_"+type;
    }

    /**
     * Takes one table and saves it; the save callback calls back in here until poll returns null.
     * An empty queue runs success immediately, so a batch with no tables just dismisses the
     * progress and shows the toast.
     */
    private synchronized void insertImage(Function<Void> success){
        TableInfoEntity poll = queue.poll();
        if(poll!=null){
            innerInsertImage(poll,success);
        }else{
            success.run(null);
        }
    }

    private void innerInsertImage(TableInfoEntity poll,Function<Void> success){
        // The save callback runs on the worker thread; posting to the main handler makes the next
        // poll and the final success, which touches Progress and the toast, run on the main
        // thread.
        saveQrCodeImage(poll, result -> BaseApplication.getMainThreadHandler().post(()->insertImage(success)));
    }

    private void batchDownload() {
        Progress.show(mContext);
        queue.clear();
        List<TableInfoEntity> datas = tableInfoAdapter.getDatas();
        try {
            // Queues every table the adapter currently holds, in list order.
            for (TableInfoEntity data : datas) {
                queue.put(data);
            }
            insertImage(o -> {
                Progress.dismiss();
                ToastUitl.showShort("图片保存成功,可在文件或图库查看!");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveQrCodeImage(TableInfoEntity tableInfo,Function<Void> success){
        ThreadUtil.getInstance().start(()->{
            // Type is read here on the worker thread, so each image uses the type current when its
            // turn comes.
            QrCodeTemplateBase template = getTemplateByType(tableInfo);
            Bitmap bitmap = template.view2Bitmap();
            // A null bitmap saves nothing, but success still runs so the chain moves on to the
            // next table.
            if(bitmap!=null){
                // Title comes from getFileName and the description is empty; the bitmap is
                // recycled only after the insert has used it.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        bitmap,getFileName(tableInfo),"");
                bitmap.recycle();
            }
            success.run(null);
        });
    }

    private QrCodeTemplateBase getTemplateByType(TableInfoEntity tableInfo){
        //如果是0则生成普通二维码
        if(type==0){
            return new NormalQrCodeTemplate(mContext,tableInfo);
        }else if(type==1){
            //如果是1则使用模板1
            return new QrCodeTemplate1(mContext,tableInfo);
        }else{
            //否则使用模板2
            return  new QrCodeTemplate2(mContext,tableInfo);
        }
    }

    /**
     * Integer division of usable width by a 250dp card; e.g. a 1280px screen at density 2 gives
     * (1280 - 60) / 500 = 2 columns.
     */
    private int getSpanCount() {
        int width = ScreenUtils.getScreenSize(mContext).x;
        width = width - DensityUtils.dp2px(mContext,30);//可用宽度
        int itemWidth = DensityUtils.dp2px(mContext,250);
        return width / itemWidth;//一行的条目数
    }

    private void initCategoryAdapter() {
        categoryAdapter = new NewFoodMainCategoryAdapter(mContext);

        categoryAdapter.setItemChangeListener(result -> {
            // Reloads only when the id changes, so tapping the selected category again does
            // nothing.
            if(!TextUtils.equals(category.categoryId,result.categoryId)){
                category = result;
                loadTableList();
            }
        });
    }

    private void loadTableList(){
        Progress.show(mContext);
        // A null or empty id is sent as "", which the "全部" entry relies on.
        String categoryId = TextUtils.isEmpty(category.categoryId)?"":category.categoryId;
        dataLoader.loadTableList(categoryId, new SubscriberNetCallBack<List<TableInfoEntity>>() {
            @Override
            protected void onSuccess(List<TableInfoEntity> response, int errorCode) {
                if(!dispose){
                    Progress.dismiss();
                    List<TableInfoEntity> entities = SafeObject.getList(response);

                    //设置二维码类型
                    tableInfoAdapter.setCurrentType(type);

                    tableInfoAdapter.setNewData(entities);
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                if(!dispose){
                    Progress.dismiss();
                    ToastUitl.showShort(errorMsg);
                }
            }
        });
    }

    @Override
    public void onCreate(Object o) {

    }

    @Override
    public void bindData(Object bean) {

    }

    @Override
    public void refreshPage(Object o) {

    }

    @Override
    public void onDestroy() {
        // Raised before the loader is torn down, so any callback still delivered is ignored.
        this.dispose = true;
        if(dataLoader!=null){
            dataLoader.onDestroy();
        }
    }

    @Override
    public void stopAll() {

    }
}
