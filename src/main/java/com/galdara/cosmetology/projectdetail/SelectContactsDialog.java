/*
 * Dialog that lists contacts from its arguments with a tick on each row and hands the chosen ones
 * back. onViewCreated reads a title, a type code and a parcelable contact list from the arguments,
 * copies the list into the adapter, and wires the cancel and confirm buttons. Tapping a row flips
 * that contact's select flag in place. Confirm filters the list on that flag through
 * CollectionCompat, passes the result with the same type code to the listener, and then dismisses.
 */
package com.galdara.cosmetology.projectdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.projectdetail.data.ContactEntity;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.ExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择接收人
 **/

public class SelectContactsDialog extends DialogFragment {

    private SelectContactsAdapter adapter;
    private OnContactListener listener;
    private ArrayList<ContactEntity> userList;
    /**
     * Passed back unchanged to the listener, so the caller can tell which list the choice belongs
     * to.
     */
    private int type;

    /**
     * Must be set before confirm is tapped; with no listener, confirm only closes the dialog.
     */
    public void setListener(OnContactListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.cosmetology_project_detail_contacts_dialog, null);
    }

    private void setAdapter() {
        // The adapter holds the same ContactEntity objects as userList, so flags toggled on rows
        // are seen when confirm reads userList.
        adapter.getDatas().addAll(userList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Drops the window title bar, leaving the layout's own title view as the only heading.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        String title = getArguments().getString("select_title");
        type = getArguments().getInt("select_type");
        userList = getArguments().getParcelableArrayList("select_data");
        ((TextView) view.findViewById(R.id.contact_select_txt_title)).setText(title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.contact_select_recycler_user_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelectContactsAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        setAdapter();
        ((TextView) view.findViewById(R.id.contact_select_txt_title)).setText(getArguments().getString("select_title"));

        view.findViewById(R.id.contact_select_txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.contact_select_txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The filter expression tests each contact's select flag, so the result
                    // depends only on the rows toggled in this dialog.
                    List<ContactEntity> contacts = CollectionCompat.assembleNewListWithExp(userList, new ExpressionAdapter<ContactEntity>() {
                        @Override
                        public boolean removeMatch(ContactEntity contact) {
                            return contact.select;
                        }
                    });
                    // The cast relies on CollectionCompat returning an ArrayList.
                    listener.userList(type, (ArrayList<ContactEntity>) contacts);
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the type code from the arguments together with the filtered contact list.
     */
    public interface OnContactListener {
        void userList(int type, ArrayList<ContactEntity> userList);
    }

    private class SelectContactsAdapter extends CommonAdapter<ContactEntity> {

        private SelectContactsAdapter(Context context) {
            super(context, R.layout.item_peoject_detail_select_contacts, new ArrayList<>());
        }

        @Override
        protected void convert(ViewHolder holder, final ContactEntity contactEntity, int position) {
            // The icon shows the select flag, and the whole list is redrawn after each toggle.
            holder.setImageResource(R.id.item_contact_select_img_state, contactEntity.select ? R.drawable.contact_select : R.drawable.contact_un_select);
            holder.setText(R.id.item_contact_select_txt_username, contactEntity.name);
            // The divider is hidden only on the last row: with 3 contacts, position 2 has no line.
            holder.setVisible(R.id.item_contact_select_view_line, mDatas.size() - 1 == position ? false : true);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the shared entity itself, so the flag survives rebinding and reaches
                    // the confirm handler.
                    contactEntity.select = !contactEntity.select;
                    notifyDataSetChanged();
                }
            });
        }
    }


}
