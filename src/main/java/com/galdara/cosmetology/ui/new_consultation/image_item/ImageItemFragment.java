/*
 * Shows one member's consultation images as a category chip strip above a paged six-column grid,
 * and lets the user add categories and upload a photo into the selected category. Categories load
 * first; each load or chip tap resets the page to 0 and refetches images through getTypeImage,
 * which load-more then pages forward. An upload runs picker result, then compression, then the
 * object-storage upload, then the addMedicalVideo call. isCancelUpload gates each later step once
 * the progress dialog is cancelled. The state these steps share is categoryId, categoryName and
 * page. New categories arrive as an ImageClassifyEvent on EventBus, which addNewClassify turns
 * into a server call and a category reload.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.Builder;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.image_item.add_classify.AddClassifyEntity;
import com.galdara.cosmetology.ui.new_consultation.image_item.add_classify.ImageClassifyEvent;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.LGImgCompressor;
import com.calratix.common.utils.oss.FaceUploadPicListener;
import com.calratix.common.utils.oss.UploadManager;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that must be built through newInstance, since initView reads the "dataBean" argument
 * and dereferences it without a null check.
 */
public class ImageItemFragment extends BaseFragment {
    /**
     * The click handler treats position 0 as the synthetic "全部" (all) chip, which initView seeds
     * and getClassifyData re-adds when rebuilding; server categories follow it.
     */
    private List<ImageClassifyEntity> classifyEntityList;
    /**
     * Mutated in place by getTypeImage; imageDataAdapter is only ever notified, never handed a new
     * list.
     */
    private List<ImageDataEntity> imageDataEntityList;

    private RecyclerView image_classify_rv;
    private XRecyclerView image_data_rv;
    private ImageClassifyAdapter classifyAdapter;
    private ImageDataAdapter imageDataAdapter;
    private LinearLayout new_classify_ll, upload_image_ll;
    private PageStatusHelper pageStatusHelper;
    /**
     * Zero-based index of the next page to request; it advances only after a response fills a
     * whole page of row items.
     */
    private int page = 0;
    private int row = 20;
    /**
     * -1 means no category filter: getTypeImage omits categoryId and postServerPic sends none.
     */
    private int categoryId = -1;
    /**
     * Empty string when the all chip is selected; postServerPic sends it only when it differs from
     * "".
     */
    private String categoryName;

    private static final int UPLOAD_IMAGE_REQUEST_CODE = 100;
    /**
     * Set when the upload progress dialog is cancelled and checked after compression and after the
     * storage upload, so a cancelled upload stops at the next step. It is cleared when the picker
     * opens and after a successful post.
     */
    private boolean isCancelUpload = false;


    /**
     * Value 2 hides the upload and new-category buttons in initView and in the chip click handler.
     */
    private int tabType;

    private ConsultingListBean.DataBean mDataBean;

    public ImageItemFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the bean as a Serializable under "dataBean"; initView reads it back with the same
     * key.
     */
    public static ImageItemFragment newInstance(ConsultingListBean.DataBean dataBean) {
        ImageItemFragment fragment = new ImageItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View ruturnView) {
        // Paired with unregister in onDestroy; addNewClassify receives events only while
        // registered.
        // The pager re-creates the view of a page it paged out, while the fragment lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Supplies memberId for every request and tabType for the button visibility below.
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        classifyEntityList = new ArrayList<>();
        imageDataEntityList = new ArrayList<>();
        image_classify_rv = ruturnView.findViewById(R.id.image_classify_rv);
        image_data_rv = ruturnView.findViewById(R.id.image_data_rv);
        new_classify_ll = ruturnView.findViewById(R.id.new_classify_ll);
        upload_image_ll = ruturnView.findViewById(R.id.upload_image_ll);
        classifyAdapter = new ImageClassifyAdapter(classifyEntityList);
        imageDataAdapter = new ImageDataAdapter(context, imageDataEntityList);
        tabType = mDataBean.getTabType();
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        image_classify_rv.setLayoutManager(flexboxLayoutManager);
        // One decoration instance is added to both the chip strip and the image grid, so both get
        // the same spacing.
        ImageItemDecoration itemDecoration = new ImageItemDecoration(0, 0, 10, 15);
        image_classify_rv.addItemDecoration(itemDecoration);
        image_classify_rv.setAdapter(classifyAdapter);


        pageStatusHelper = new PageStatusHelper(context);
        Builder builder = new Builder(context);
        builder.setTextColor(Color.parseColor("#333333"));
        pageStatusHelper.setBuilder(builder);
        // The helper is bound to the grid, so its loading, empty, error and content states replace
        // or show the image list only.
        pageStatusHelper.bindView(image_data_rv);
        // Pull-to-refresh is off, so the listener's onRefresh stays empty and only the load-more
        // footer triggers requests.
        image_data_rv.setPullRefreshEnabled(false);
        image_data_rv.setLayoutManager(new GridLayoutManager(context, 6));
        image_data_rv.addItemDecoration(itemDecoration);
        image_data_rv.setAdapter(imageDataAdapter);
        upload_image_ll.setVisibility(tabType == 2 ? View.GONE : View.VISIBLE);
        new_classify_ll.setVisibility(tabType == 2 ? View.GONE : View.VISIBLE);

        image_data_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Continues from the current page, which the previous full response already
                // advanced.
                getTypeImage(true);
            }
        });

        new_classify_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Collects the id of every current chip, including the all chip, as strings so
                // whoever handles the event knows which categories exist.
                List<AddClassifyEntity> list = new ArrayList<>();
                for (ImageClassifyEntity item : classifyEntityList) {
                    AddClassifyEntity addClassifyEntity = new AddClassifyEntity();
                    addClassifyEntity.setId(item.getId() + "");
                    list.add(addClassifyEntity);
                }
                // The entity argument is null, so this fragment's own addNewClassify ignores this
                // post; only events with an entity create a category.
                EventBus.getDefault().post(new ImageClassifyEvent(list, null));
            }
        });
        upload_image_ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clears any earlier cancel so the flag from a previous aborted upload cannot
                // suppress this one.
                isCancelUpload = false;
                // Single-image mode with a camera option; the result returns to onActivityResult
                // under request code 100.
                MultiImageSelector.create()
                        .single()
                        .showCamera(true)
                        .start(ImageItemFragment.this, UPLOAD_IMAGE_REQUEST_CODE);
            }
        });
        classifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.image_classify_name_tv:
                        // Keeps exactly one chip checked: the tapped one becomes checked, or stays
                        // checked when tapped again, and all others are cleared.
                        for (int i = 0; i < classifyEntityList.size(); i++) {
                            if (i == position) {
                                if (!classifyEntityList.get(i).isCheck()) {//没检测过
                                    classifyEntityList.get(i).setCheck(true);
                                }
                            } else {
                                classifyEntityList.get(i).setCheck(false);
                            }
                        }
                        classifyAdapter.setNewData(classifyEntityList);
                        // Position 0 is the all chip, so it maps to -1; tapping the chip at
                        // position 2 sets categoryId and categoryName from that server entity.
                        categoryId = position == 0 ? -1 : classifyEntityList.get(position).getId();
                        page = 0;
                        categoryName = position == 0 ? "" : classifyEntityList.get(position).getVideoTypeName();
                        if (tabType != 2) {
                            // Upload is offered only with a specific category selected, so a photo
                            // is always posted with a categoryId from this path.
                            upload_image_ll.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                        }
                        // Page was reset to 0 above, so this non-load-more call replaces the grid
                        // with the new category's first page; the loading state shows until the
                        // callback sets content, empty or error.
                        getTypeImage(false);
                        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
                        break;
                }
            }
        });
        //写死一个全部
        ImageClassifyEntity imageClassifyEntity = new ImageClassifyEntity();
        imageClassifyEntity.setCheck(true);
        imageClassifyEntity.setVideoTypeName("全部");
        classifyEntityList.add(imageClassifyEntity);
        getClassifyData(false);
    }

    /**
     * Only delegates; loading starts from initView rather than lazily.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }


    /**
     * The id is the service id carried by the event, sent as serviceId. On success a string event
     * is posted to close the drawer, and categories are reloaded with the rebuild flag set.
     */
    private void newClassify(String serviceName, String id) {
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("videoTypeName", serviceName)
                .add("serviceId", id)
                .add("memberId", mDataBean.getMemberId());
        HttpManager.buildPostRequest(this, "medical/addMedicalVideoCategory", params)
                .execute(new SubscriberNetCallBack() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        // A plain String event, so only subscribers taking String receive it.
                        EventBus.getDefault().post("close_add_image_classify_drawerlayout");
                        ToastUitl.showShort("新增成功");
                        getClassifyData(true);
                    }

                    @Override
                    protected void onFailure(String s) {
                        ToastUitl.showShort(s);
                    }
                });
    }

    /**
     * With isAddClassify true the list is cleared and rebuilt with an unchecked all chip; with
     * false the server list is appended to whatever initView seeded.
     */
    private void getClassifyData(final boolean isAddClassify) {
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("memberId", mDataBean.getMemberId());
        HttpManager.buildPostRequest(this, "medical/getMedicalVideoCategory", params)
                .execute(new SubscriberNetCallBack<List<ImageClassifyEntity>>() {
                    @Override
                    protected void onSuccess(List<ImageClassifyEntity> data, int id) {
                        if (isAddClassify) {
                            classifyEntityList.clear();
                            ImageClassifyEntity imageClassifyEntity = new ImageClassifyEntity();
                            imageClassifyEntity.setCheck(false);
                            imageClassifyEntity.setVideoTypeName("全部");
                            classifyEntityList.add(imageClassifyEntity);
                        }
                        boolean isShowUpload = false;
                        // Re-selects the previously chosen category if the server still returns
                        // it. For example, with categoryId 7 and returned ids 5 and 7, chip 7 is
                        // checked and upload shown. If 7 is gone, or the list is empty, the code
                        // falls back to the all chip with categoryId -1.
                        if (data.size() > 0) {
                            isShowUpload = false;
                            classifyEntityList.addAll(data);
                            for (ImageClassifyEntity item : classifyEntityList) {
                                if (categoryId == item.getId()) {
                                    item.setCheck(true);
                                    isShowUpload = true;
                                }
                            }
                        }
                        if (!isShowUpload) {
                            categoryId = -1;
                            categoryName = "";
                            if (classifyEntityList.size() > 0) {
                                classifyEntityList.get(0).setCheck(true);
                            }
                        }
                        classifyAdapter.setNewData(classifyEntityList);
                        // Visibility here follows only whether a matching category was found.
                        upload_image_ll.setVisibility(isShowUpload ? View.VISIBLE : View.GONE);
                        // Any category reload restarts the grid at its first page.
                        page = 0;
                        getTypeImage(false);
                        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
                    }

                    @Override
                    protected void onFailure(String s) {
                        ToastUitl.showShort(s);
                    }
                });
    }

    private void getTypeImage(final boolean isLoadMore) {
        ApiParameter<String, Object> params = new ApiParameter<>();
        // Both branches send the same memberId, page and rows; only the category filter differs.
        if (categoryId == -1) {
            params.add("memberId", mDataBean.getMemberId())
                    .add("page", page).add("rows", row);
        } else {
            params.add("categoryId", categoryId)
                    .add("memberId", mDataBean.getMemberId())
                    .add("page", page).add("rows", row);

        }
        HttpManager.buildPostRequest(this, "medical/getMedicalVideo", params)
                .execute(new SubscriberNetCallBack<List<ImageDataEntity>>() {
                    @Override
                    protected void onSuccess(List<ImageDataEntity> data, int id) {
                        // A fresh load drops the old items and re-enables the load-more footer
                        // that an earlier short page disabled.
                        if (!isLoadMore) {
                            imageDataEntityList.clear();
                            image_data_rv.setNoMore(false);
                        }
                        imageDataEntityList.addAll(data);
                        imageDataAdapter.notifyDataSetChanged();
                        // A short page ends paging; a full page moves on. For example, page 0
                        // returning 20 items makes page 1, and if page 1 then returns 7, the grid
                        // holds 27 and load-more is turned off.
                        if (data.size() < row) {
                            if (page >= 0) {
                                image_data_rv.setNoMore(true);
                            }
                        } else {
                            page++;
                        }
                        // The state is decided by the accumulated list rather than this response,
                        // so an empty later page still shows content.
                        pageStatusHelper.refreshPageStatus(imageDataEntityList.size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                        // Called on both success and failure so the XRecyclerView footer leaves
                        // its loading state and can fire again.
                        image_data_rv.loadMoreComplete();
                    }

                    @Override
                    protected void onFailure(String s) {
                        ToastUitl.showShort(s);
                        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        image_data_rv.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and any other request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UPLOAD_IMAGE_REQUEST_CODE) { //上传图片
                List<String> images = data.getStringArrayListExtra("select_result");
                // Single mode returns one path, so only the first entry is used.
                if (images != null && images.size() != 0) {
                    //显示加载进度
                    Progress.show(context, "图片上传中", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling stops the compressor and sets the flag checked by the
                            // compression and upload callbacks.
                            LGImgCompressor.getInstance().cancel();
                            isCancelUpload = true;
                        }
                    });
                    //压缩图片
                    final String s = images.get(0);
                    LGImgCompressor.getInstance().withListener(new LGImgCompressor.CompressListener() {
                        @Override
                        public void onCompressStart() {

                        }

                        @Override
                        public void onCompressEnd(LGImgCompressor.CompressResult compressResult) {
                            //未取消时上传压缩后的图片
                            if (!isCancelUpload) {
                                // Uploads the compressed output path, not the original picked
                                // file.
                                uploadpic(compressResult.getOutPath());
                            }
                        }
                    }).starCompressWithDefault(s);
                }
            }
        }
    }

    /**
     * 上传图片
     *
     * @param path 本地图片路径
     */
    private void uploadpic(final String path) {
        // The listener is set on the shared UploadManager instance right before uploading, so it
        // replaces any listener set earlier.
        UploadManager.getInstance().setFaceUploadPicListener(new FaceUploadPicListener() {
            @Override
            public void upLoadSuccess(Object data, String netUrl, String localPath) {
                // A cancel during the storage upload stops here, before the image is recorded on
                // the server.
                if (!isCancelUpload) {
                    postServerPic(netUrl);
                }
            }

            @Override
            public void upLoadError(String message) {
                // The dialog is dismissed on every failure path so it cannot stay on screen.
                Progress.dismiss();
                ToastUitl.showShort("图片上传失败");
            }
        });
        UploadManager.getInstance().uploadImage(path);
    }

    /**
     * 把图片地址提交到服务器
     *
     * @param path 上传后的图片地址
     */
    public void postServerPic(final String path) {
        // videoAlbumType is always 1 here, and categoryId and categoryName are added only when a
        // category is selected.
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("memberId", mDataBean.getMemberId())
                .add("videoAlbumUrl", path)
                .add("videoAlbumType", 1);
        if (categoryId != -1) {
            params.add("categoryId", categoryId);
        }
        if (!TextUtils.equals("", categoryName)) {
            params.add("categoryName", categoryName);
        }
        HttpManager.buildPostRequest(this, "medical/addMedicalVideo", params)
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        // Resets state and reloads page 0 so the new image appears at the grid's
                        // start.
                        isCancelUpload = false;
                        Progress.dismiss();
                        page = 0;
                        getTypeImage(false);
                        ToastUitl.showShort("图片上传成功");
                    }

                    @Override
                    protected void onFailure(String s) {
                        Progress.dismiss();
                        ToastUitl.showShort("图片上传失败");
                    }
                });
    }

    /**
     * Delivered on the main thread, so newClassify and its later UI updates start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewClassify(ImageClassifyEvent imageClassifyEvent) {
        // Only events carrying an entity trigger creation; the id-list event posted by the
        // new-category button passes through.
        if (imageClassifyEvent.getAddClassifyEntity() != null) { //新增分类
            newClassify(imageClassifyEvent.getAddClassifyEntity().getServiceName(), imageClassifyEvent.getAddClassifyEntity().getId());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in initView, which may run several times over the
        // fragment's life while this runs once.
        EventBus.getDefault().unregister(this);
    }
}
