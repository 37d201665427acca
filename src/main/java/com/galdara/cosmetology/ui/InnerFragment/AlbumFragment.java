/*
 * Shows one customer's picture album, with a category list on one side and a paged four-column
 * picture grid for the selected category, and uploads one picked image into that category.
 * onViewCreated reads the customer bean from the arguments, builds both lists and calls
 * loadCategoryData(0). That method adds a local "全部" entry and, unless tab type is 2, an
 * add-category entry, selects one entry and loads its first picture page. The page counter and
 * mCurrentCategory are shared by category clicks, pull-to-refresh, load-more, error retry and
 * upload. An upload runs picker result, then compression, then the OSS upload, then postServerPic,
 * then a reload of page 1, and cancelling the progress dialog stops that chain.
 */
package com.galdara.cosmetology.ui.InnerFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.CategoryPicAdapter;
import com.galdara.cosmetology.adapter.PictureCategoryListAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.PictureCategory;
import com.galdara.cosmetology.bean.PictureEntity;
import com.galdara.cosmetology.event.AddCategoryEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.itemDecoration.PicCategoryItemDecoration;
import com.galdara.cosmetology.itemDecoration.PicListItemDecoration;
import com.galdara.cosmetology.ui.dialog.AppointmentDialog;
import com.galdara.cosmetology.ui.dialog.CreateCategoryDialog;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.CosmetologyRecycleView;
import com.galdara.cosmetology.view.CustomerInfoView;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.LGImgCompressor;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.oss.FaceUploadPicListener;
import com.calratix.common.utils.oss.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.Subscribe;

public class AlbumFragment extends BaseCosmetologyFragment {

    RecyclerView category_recycleView;
    CosmetologyRecycleView picture_recycleView;
    CategoryPicAdapter categoryPicAdapter;
    PictureCategoryListAdapter pictureCategoryListAdapter;
    TextView mTitle;
    TextView uploadTextView;
    TextView txt_recept_next;
    TextView txt_complete_reception;

    private PageStatusHelper mHelper;
    /**
     * One-based index of the next picture page to request; every fresh load resets it to 1, and it
     * is incremented only after a non-empty page arrives.
     */
    private int page = 1;

    /**
     * 当前选中的分类
     */
    private PictureCategory mCurrentCategory;
    /**
     * Set true when the upload progress dialog is cancelled; the compression and upload callbacks
     * check it so a cancelled image is never posted. It is reset when a new pick starts and after
     * a successful post.
     */
    private boolean isCancelUpload = false;
    /**
     * Held so onDestroy can cancel the create-category dialog if it is still open.
     */
    private CreateCategoryDialog dialog;
    private int Tag = 0;//0：点击事件 ，1：新建分类
    private ConsultingListBean.DataBean mDataBean;
    private AppointmentDialog mAppointmentDialog;

    /**
     * The bean travels in the arguments bundle under "dataBean", the same key onViewCreated reads,
     * so it must be Serializable and getArguments() is non-null only when the fragment is built
     * here.
     */
    public static AlbumFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cosmetology_fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the unregister in onDestroy; without it addCategory never receives
        // AddCategoryEvent.
        EventBusHelper.register(this);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");

        category_recycleView = view.findViewById(R.id.category_recycleView);
        picture_recycleView = view.findViewById(R.id.picture_recycleView);
        mTitle = view.findViewById(R.id.textview);
        uploadTextView = view.findViewById(R.id.upload_pic);
        txt_recept_next = view.findViewById(R.id.txt_recept_next);
        txt_complete_reception = view.findViewById(R.id.txt_complete_reception);
        CustomerInfoView csCustomerInfo = view.findViewById(R.id.cs_customer_info);
        csCustomerInfo.setData(mDataBean);
        category_recycleView.setLayoutManager(new LinearLayoutManager(context));
        category_recycleView.addItemDecoration(new PicCategoryItemDecoration(context, context.getResources().getDimensionPixelSize(R.dimen.z20)));
        // The decoration's column count of 4 must match the grid span count set on the next line,
        // or spacing is computed for the wrong columns.
        picture_recycleView.addItemDecoration(new PicListItemDecoration(4, context.getResources().getDimensionPixelSize(R.dimen.z17), false));
        picture_recycleView.setLayoutManager(new GridLayoutManager(context, 4));
        category_recycleView.setAdapter(categoryPicAdapter = new CategoryPicAdapter(context));
        picture_recycleView.setAdapter(pictureCategoryListAdapter = new PictureCategoryListAdapter(context));
        mHelper = new PageStatusHelper(context);
        // The status helper covers the grid with loading, empty and error states, and its error
        // view triggers the retry listener below.
        mHelper.bindView(picture_recycleView);
        mHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                // With no selected category the category request itself failed, so the retry
                // reloads categories; otherwise it restarts picture paging from page 1.
                if (mCurrentCategory == null) {
                    loadCategoryData(0);
                    return;
                }
                page = 1;
                picture_recycleView.setNoMore(false);
                loadPictureData(mCurrentCategory);
            }
        });
        initData();
        addListener();
    }

    private void initData() {
        loadCategoryData(0);
    }

    private void addListener() {
        categoryPicAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                PictureCategory category = categoryPicAdapter.getDatas().get(position);
                // The add entry only opens the dialog; the new category comes back through
                // AddCategoryEvent and addCategory.
                if (category.type == PictureCategory.ITEM_TYPE_ADD) {
                    dialog = new CreateCategoryDialog(context, mDataBean.getMemberId());
                    dialog.show();

                } else {
                    categoryPicAdapter.setSelectPos(position);
                    // Upload is hidden for ids of 0 or below, which includes the local "全部" entry
                    // with id -1, and always for tab type 2.
                    if (category.getId() <= 0 || mDataBean.getTabType() == 2) {
                        uploadTextView.setVisibility(View.INVISIBLE);
                    } else {
                        uploadTextView.setVisibility(View.VISIBLE);
                    }
                    // Paging is reset and the grid cleared before the load, and setTitleContent
                    // updates mCurrentCategory first so that later refresh, load-more and upload
                    // use the new category.
                    page = 1;
                    picture_recycleView.setNoMore(false);
                    mHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
                    pictureCategoryListAdapter.clear();
                    setTitleContent(category);
                    loadPictureData(category);
                }
            }

            @Override
            public boolean onItemLongClick(View item, int position) {
                return false;
            }
        });
        uploadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload needs a real selected category; mCurrentCategory is null until the
                // category list has loaded.
                if (mCurrentCategory == null || mCurrentCategory.type == PictureCategory.ITEM_TYPE_ADD) {
                    ToastUitl.showShort("请先创建分类");
                    return;
                }
                isCancelUpload = false;
                // Single-image picker with a camera option; request code 101 is the one
                // onActivityResult checks.
                MultiImageSelector.create().single().showCamera(true).start(AlbumFragment.this, 101);
            }
        });
        // Refresh restarts at page 1, while load-more sends the current page value, which the last
        // successful load has already advanced.
        picture_recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                picture_recycleView.setNoMore(false);
                loadPictureData(mCurrentCategory);
            }

            @Override
            public void onLoadMore() {
                loadPictureData(mCurrentCategory);
            }
        });
        // Only the button is hidden; its click listener is still attached below.
        if (mDataBean.getTabType() == 2) {
            txt_recept_next.setVisibility(View.INVISIBLE);
        }
        //预约下次接待
        txt_recept_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The appointment dialog is created once and reused, and the isShowing check stops
                // a second show.
                if (mAppointmentDialog == null) {
                    mAppointmentDialog = new AppointmentDialog(getContext(),mDataBean);
                }
                if (!mAppointmentDialog.isShowing()) {
                    mAppointmentDialog.show();
                }

            }
        });
        if (mDataBean.getTabType() == 2) {
            txt_complete_reception.setVisibility(View.INVISIBLE);
        }
        //完成接待
        txt_complete_reception.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                showCompleteReceptDialog(mDataBean, true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // The picker returns paths under "select_result"; in single mode only the first entry
            // is used.
            final ArrayList<String> strings = data.getStringArrayListExtra("select_result");
            if (strings == null || strings.size() == 0) {
                return;
            }
            //压缩后上传
            Progress.show(context, "图片上传中", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LGImgCompressor.getInstance().cancel();
                    isCancelUpload = true;
                }
            });
            String imgString = strings.get(0);
            LGImgCompressor.getInstance().withListener(new LGImgCompressor.CompressListener() {
                @Override
                public void onCompressStart() {
                }

                @Override
                public void onCompressEnd(LGImgCompressor.CompressResult result) {
                    // Compression can finish after the user cancelled, so the flag is checked
                    // before uploading.
                    if (!isCancelUpload) {
                        uploadpic(result.getOutPath());
                    }
                }
            }).starCompressWithDefault(imgString);
        }

    }

    /**
     * Sets the upload listener on the shared UploadManager instance before starting the upload.
     * The progress dialog is dismissed here on upload error, and in postServerPic once the server
     * responds.
     */
    private void uploadpic(String outPath) {
        UploadManager.getInstance().setFaceUploadPicListener(new FaceUploadPicListener() {
            @Override
            public void upLoadSuccess(Object oss, String ossPath, String localPath) {
                if (!isCancelUpload) {
                    //上传服务器，刷新界面等逻辑
                    postServerPic(ossPath);
                }
            }

            @Override
            public void upLoadError(String s) {
                Progress.dismiss();
                ToastUitl.showShort("图片上传失败");
            }
        });
        UploadManager.getInstance().uploadImage(outPath);
    }

    /**
     * Besides the title, this is where a clicked category becomes the current one for paging and
     * upload.
     */
    private void setTitleContent(PictureCategory pictureCategory) {
        mCurrentCategory = pictureCategory;
        mTitle.setText(pictureCategory.getVideoTypeName());
    }

    /**
     * tag 0 (first load or retry) selects index 1, and tag 1 (after a new category) selects the
     * last entry. For example, with three server categories and a tab type other than 2 the list
     * is [新建分类, 全部, c1, c2, c3]; tag 0 selects 全部 and tag 1 selects c3. With tab type 2 it is [全部,
     * c1, c2, c3] and tag 0 selects c1.
     */
    private void loadCategoryData(final int tag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("memberId", mDataBean.getMemberId());
        HttpManager.buildPostRequest(this, "medical/getMedicalVideoCategory", map).execute(new SubscriberNetCallBack<List<PictureCategory>>() {
            @Override
            protected void onSuccess(List<PictureCategory> response, int id) {
                try {
                    categoryPicAdapter.clear();
                    // Upload starts hidden and is shown again only for tag 1; for tag 0 it stays
                    // hidden until a category with a positive id is clicked.
                    uploadTextView.setVisibility(View.INVISIBLE);

                    // "全部" is inserted at index 0 first, so when the add entry is inserted at 0
                    // after it the order becomes add entry, then "全部".
                    PictureCategory categoryAll = new PictureCategory(PictureCategory.ITEM_TYPE_NORMAL, "全部");
                    categoryAll.setId(-1);
                    response.add(0, categoryAll);
                    if (mDataBean.getTabType() != 2) {
                        PictureCategory category = new PictureCategory(PictureCategory.ITEM_TYPE_ADD, "新建分类");
                        response.add(0, category);
                    }
                    if (tag == 1) {
                        uploadTextView.setVisibility(View.VISIBLE);
                        categoryPicAdapter.setSelectPos(response.size() - 1);
                        mCurrentCategory = response.get(response.size() - 1);
                    } else if (tag == 0) {
                        // Math.min keeps the index valid when the list holds only one entry, for
                        // example just "全部" with tab type 2 and no server categories, where it
                        // picks index 0.
                        int pos = Math.min(1, response.size() - 1);
                        categoryPicAdapter.setSelectPos(pos);
                        mCurrentCategory = response.get(pos);
                    }

                    // Resets paging and shows the loading state before the picture request for the
                    // selected category.
                    if (response != null && response.size() > 0) {
                        page = 1;
                        picture_recycleView.setNoMore(false);
                        mHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
                    } else {
                        mHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                    }
                    // mCurrentCategory was set above, so the picture request goes out before the
                    // category adapter is refilled.
                    loadPictureData(mCurrentCategory);
                    // The adapter was cleared at the top of onSuccess, so this replaces the old
                    // category list instead of adding to it.
                    categoryPicAdapter.appendToList(response);
                } catch (Exception e) {

                }
            }

            @Override
            protected void onFailure(String message) {
                // Leaves the grid in the error state, so a click on it retries through the
                // listener set in onViewCreated.
                mHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 加载图片的方法
     */
    public void loadPictureData(final PictureCategory pictureCategory) {
        // Null until the category list has loaded, for example on a refresh before then; nothing
        // is requested.
        if (pictureCategory == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("memberId", mDataBean.getMemberId());
        // The local "全部" entry (id -1) is sent as an empty categoryId; any other entry sends its
        // numeric id.
        map.put("categoryId", pictureCategory.getId() == -1 ? "" : Integer.valueOf(pictureCategory.getId()));
        // Twenty rows per page, and the page number is taken from the shared field when the
        // request is built.
        map.put("rows", 20);
        map.put("page", page);
        HttpManager.buildPostRequest(context, "medical/getMedicalVideo", map).execute(new SubscriberNetCallBack<List<PictureEntity>>() {

            @Override
            protected void onTotal(int total) {
                // Adds the server's total to the title; for example, a total of 35 on "全部" shows
                // "全部(35)".
                mTitle.setText(pictureCategory.getVideoTypeName() + "(" + total + ")");
            }

            @Override
            protected void onSuccess(List<PictureEntity> response, int id) {
                mHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                // Page 1 replaces the grid and ends pull-to-refresh; later pages add to it and end
                // load-more.
                if (page == 1) {
                    pictureCategoryListAdapter.clear();
                    picture_recycleView.refreshComplete();
                } else {
                    picture_recycleView.loadMoreComplete();
                }
                // An empty first page shows the empty state, and an empty later page marks the
                // list as having no more data.
                if (response == null || response.size() == 0) {
                    if (page == 1) {
                        mHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                    } else {
                        picture_recycleView.setNoMore(true);
                    }
                    return;
                }
                pictureCategoryListAdapter.addList(response);
                // The page is advanced only after data arrives, so a failed or empty load asks for
                // the same page next time.
                page++;
            }

            @Override
            protected void onFailure(String message) {
                // On failure the page is not advanced; only a failed first page switches the grid
                // to the error state.
                if (page == 1) {
                    picture_recycleView.refreshComplete();
                    mHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                } else {
                    picture_recycleView.loadMoreComplete();
                }
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Records the uploaded OSS path under the current category, with its id and name, and on
     * success reloads the grid from page 1 to show the new picture.
     */
    public void postServerPic(String ossPath) {
        if (mCurrentCategory == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("memberId", mDataBean.getMemberId());
        map.put("categoryId", mCurrentCategory.getId());
        map.put("categoryName", mCurrentCategory.getVideoTypeName());
        map.put("videoAlbumUrl", ossPath);
        map.put("videoAlbumType", 1);
        HttpManager.buildPostRequest(context, "medical/addMedicalVideo", map).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                // Clears the cancel flag and closes the progress dialog that the upload chain left
                // open.
                isCancelUpload = false;
                Progress.dismiss();
                page = 1;
                loadPictureData(mCurrentCategory);
                ToastUitl.showShort("图片上传成功");
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort("图片上传失败");
            }
        });
    }

    /**
     * Runs when AddCategoryEvent is posted and reloads the categories with tag 1, which selects
     * the last entry and shows the upload button.
     */
    @Subscribe
    public void addCategory(AddCategoryEvent event) {
        Tag = 1;
        loadCategoryData(1);
    }

    /**
     * Unregisters from EventBus and cancels any dialogs this fragment created, so that no events
     * or dialogs stay tied to the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (mAppointmentDialog != null) {
            mAppointmentDialog.cancel();
            mAppointmentDialog = null;
        }
    }



}
