/*
 * Flex-wrapping row of chip-like TextViews showing the contacts picked for one role, doctor or
 * nurse. With no picks it shows a single grey hint chip. With picks it shows one chip per name
 * followed by a blue edit chip. Tapping the hint or edit chip calls the listener's selectContact.
 * The owner is expected to open a picker and then pass the result back through setDatas.
 * init(type) must be called first, because type decides the hint text.
 */
package com.galdara.cosmetology.projectdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.projectdetail.data.ContactEntity;
import com.galdara.cosmetology.util.CheckNull;
import com.calratix.common.code.NoDoubleClickListener;

import java.util.ArrayList;

public class AddContactsWidget extends FlexboxLayout {
    private static final String TAG = "AddContactsWidget";
    public static final int DOCTORS = 1;
    public static final int NURSE = 2;
    private onSelectContactsListener contactsListener;
    private ArrayList<ContactEntity> mDatas;
    /**
     * Set only by init. While it is still 0, the widget shows the nurse hint, since only DOCTORS
     * selects the doctor text.
     */
    private int type;

    public AddContactsWidget(Context context) {
        super(context);
    }

    public AddContactsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddContactsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this once, on an empty widget: it appends a hint chip without clearing existing
     * children.
     */
    public void init(int type) {
        this.type = type;
        appendMoreView();
    }

    /**
     * A null list is treated as empty. All children are rebuilt from scratch, and the list object
     * itself is kept, so later changes to it show up in getOperatorName and getOperatorId.
     */
    public void setDatas(ArrayList<ContactEntity> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        this.removeAllViews();
        this.mDatas = datas;
        if (datas.isEmpty()) {
            appendMoreView();
        } else {
            // For example, picks [A, B] produce the chips "A", "B" and then the edit chip: three
            // children in all.
            for (ContactEntity data : datas) {
                appendContacts(data.name);
            }
            appendEditView();
        }

    }

    public void setContactsListener(onSelectContactsListener listener) {
        this.contactsListener = listener;
    }

    /**
     * Name chips have no click listener. Only the hint and edit chips open the picker.
     */
    private void appendContacts(String contacts) {
        int textSize = getResources().getDimensionPixelOffset(R.dimen.z30);
        int height = getResources().getDimensionPixelOffset(R.dimen.z60);
        int padding = getResources().getDimensionPixelOffset(R.dimen.z20);
        int color = Color.parseColor("#FF666666");
        TextView textView = createTextView(textSize, color, height, padding, contacts, R.drawable.cosmetology_edit_text_shape);
        addView(textView);
    }

    private void showDialog() {
        // Does nothing until setContactsListener has been called.
        if (contactsListener != null)
            contactsListener.selectContact();

    }

    public interface onSelectContactsListener {
        void selectContact();
    }

    public ArrayList<ContactEntity> getDatas() {
        return mDatas;
    }

    public int getType() {
        return type;
    }

    private void appendEditView() {
        int textSize = getResources().getDimensionPixelOffset(R.dimen.z26);
        int height = getResources().getDimensionPixelOffset(R.dimen.z40);
        int padding = getResources().getDimensionPixelOffset(R.dimen.z14);
        int color = Color.parseColor("#4987EA");
        TextView edit = createTextView(textSize, color, height, padding, "编辑", R.drawable.cosmetology_project_detail_select_text_shape);
        addView(edit);
        edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showDialog();
            }
        });

    }

    private void appendMoreView() {
        int textSize = getResources().getDimensionPixelOffset(R.dimen.z30);
        int height = getResources().getDimensionPixelOffset(R.dimen.z60);
        int padding = getResources().getDimensionPixelOffset(R.dimen.z20);
        // Any type other than DOCTORS gets the nurse hint.
        String hint = DOCTORS == type ? "选择医生" : "选择护士";
        int color = Color.parseColor("#FF999999");
        TextView textView = createTextView(textSize, color, height, padding, hint, R.drawable.cosmetology_edit_text_shape);
        addView(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();

            }
        });
    }

    /**
     * Sizes come from dimension resources in pixels. The chip has a fixed height and wrapped
     * width, an equal margin on all four sides, and horizontal padding only. COMPLEX_UNIT_PX
     * applies textSize as raw pixels, with no further sp scaling.
     */
    private TextView createTextView(int textSize, int textColor, int height, int padding, String text, int bgId) {
        int margin = getResources().getDimensionPixelOffset(R.dimen.z10);
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackgroundResource(bgId);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setText(text);
        return textView;
    }

    public String getOperatorName() {
        return queryOperatorInfo(0);
    }

    public String getOperatorId() {
        return queryOperatorInfo(1);
    }

    /**
     * A type of 0 joins names; any other value joins ids. Entries are comma-separated with no
     * trailing comma, so ids 3 and 7 give "3,7". A null or empty list returns null, not "". The
     * parameter shadows the type field.
     */
    private String queryOperatorInfo(int type) {
        if (CheckNull.isEmpty(mDatas))
            return null;
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mDatas.size(); i++) {
            ContactEntity bean = mDatas.get(i);
            ids.append(type == 0 ? bean.name : bean.id);
            if (i < mDatas.size() - 1)
                ids.append(",");
        }
        return ids.toString();
    }

}
