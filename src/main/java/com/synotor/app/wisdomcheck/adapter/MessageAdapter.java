/*
 * Lists ItfAppMessage entries in swipeable rows with a delete button, and deletes a message on the
 * server before removing it from the list. getView chooses the icon, title and text from the
 * message's PUSH_TYPE and tags the delete button with the row position. Confirming the dialog
 * starts RemoveMessage, which calls the removeMessage service with the message id and the user
 * token on a worker thread. It then removes the item and refreshes, or shows the server's message.
 * Open swipe rows are tracked in mUnClosedLayouts so that starting to open one closes the others.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ItfAppMessage;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.swipe.SwipeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<ItfAppMessage> mData;
    private LayoutInflater mInflater;
    private String msg = "";

    public MessageAdapter(Context context, List<ItfAppMessage> data) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // A null list is reported as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.mDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.mButtonDel = (ImageButton) convertView.findViewById(R.id.bt_delete);
            convertView.setTag(holder);
        }
        // The cast requires the root of message_item to be a SwipeLayout; each bind closes it, so
        // a recycled row does not keep the open state of the row that used it before.
        SwipeLayout swipeLayout = (SwipeLayout) convertView;
        swipeLayout.close(false, false);
        swipeLayout.setSwipeListener(mSwipeListener);

        String remark="";
        // A null STEP_NAME becomes an empty string, so the logistics text built below never
        // contains the word null.
        if(mData.get(position).getSTEP_NAME()==null){
            remark="";
        }else remark=mData.get(position).getSTEP_NAME();
        switch (mData.get(position).getPUSH_TYPE()) {
            case "2_9":
                holder.mImage.setBackground(mContext.getResources().getDrawable(R.drawable.message_haiguan));
                holder.mTitle.setText(mData.get(position).getORDER_NO());
                holder.mText.setText(remark);
                break;
            case "2_2":
                holder.mImage.setBackground(mContext.getResources().getDrawable(R.drawable.message_chayan));
                holder.mTitle.setText(mData.get(position).getORDER_NO());
                holder.mText.setText(remark);
                break;
            case "2_1":
                holder.mImage.setBackground(mContext.getResources().getDrawable(R.drawable.message_qiye));
                holder.mTitle.setText(mData.get(position).getORDER_NO());
                holder.mText.setText(remark);
                break;

            // 1_0 and 2_0 share the logistics layout: the vehicle number is the title, and the
            // text reads "[物流]" followed by vehicle number, step name and order number, separated
            // by three spaces.
            case "1_0":
            case "2_0":
                holder.mImage.setBackground(mContext.getResources().getDrawable(R.drawable.message_wuliu));
                holder.mTitle.setText(mData.get(position).getVEH_NO());
                holder.mText.setText("[物流]   " + mData.get(position).getVEH_NO() + "   " + remark + "   " + mData.get(position).getORDER_NO());
                break;

            case "2_3":
                holder.mImage.setBackground(mContext.getResources().getDrawable(R.drawable.message_guojian));
                holder.mTitle.setText(mData.get(position).getORDER_NO());
                holder.mText.setText(remark);
                break;
            // Unknown push types reuse the logistics icon but keep the order-number title and
            // step-name text.
            default:
                holder.mImage.setBackground(mContext.getResources().getDrawable(R.drawable.message_wuliu));
                holder.mTitle.setText(mData.get(position).getORDER_NO());
                holder.mText.setText(remark);
                break;
        }

        holder.mDate.setText(ToolUtils.parseDate(mData.get(position).getMESSAGE_DATE()));
        // Set again on every bind so a recycled button carries the position of the row it now
        // shows; onActionClick reads it back.
        holder.mButtonDel.setTag(position);
        holder.mButtonDel.setOnClickListener(onActionClick);
        return swipeLayout;
    }

    static class ViewHolder {
        public ImageView mImage;
        public TextView mTitle;
        public TextView mText;
        public TextView mDate;
        public ImageButton mButtonDel;
    }

    View.OnClickListener onActionClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getView stored the position as an Integer tag, which is unboxed here.
            final int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.bt_delete:
                    // The negative button carries the confirm text and the positive button cancels.
                    new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(R.string.back_title)
                            .setMessage(R.string.back_message)
                            .setNegativeButton(R.string.back_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    //执行删除操作
                                    new RemoveMessage(position).execute();
                                }
                            })
                            .setPositiveButton(R.string.back_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.cancel();
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Counts the rows that are currently tracked as open or opening.
     */
    public int getUnClosedCount() {

        return mUnClosedLayouts.size();
    }

    HashSet<Integer> mRemoved = new HashSet<>();
    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();

    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // The other rows are closed and dropped from the set before this one is added, so at
            // most one row stays open.
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // A layout already added at start of opening is not counted twice, because this is a
            // set.
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }
    };

    public void closeAllLayout() {
        if (mUnClosedLayouts.size() != 0) {
            for (SwipeLayout l : mUnClosedLayouts) {
                l.close(true, false);
            }
            // Cleared after the loop instead of removing inside it, since removing from a HashSet
            // during a for-each over it throws ConcurrentModificationException.
            mUnClosedLayouts.clear();
        }
    }

    /**
     * Deletes one message, taken by its position when the delete is confirmed; the message itself
     * is kept, so a list that changes before this completes still loses only this row.
     */
    public class RemoveMessage extends AsyncTask<Void, Void, Boolean> {
        private int position;
        private ItfAppMessage message;
        /**
         * Set by either the try or the catch block before doInBackground returns it.
         */
        Boolean ressuccess;

        RemoveMessage(int position) {
            this.position = position;
            message = mData.get(position);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Map<String, String> pa = new HashMap<>();
                // Only the message id is sent; the user's token from Config.user goes with it.
                pa.put("messageId", message.getMESSAGE_ID());
                DataWare dataWare = new DataWare();
                JSONObject result = dataWare.GetSaveById(mContext, pa, Config.user.getTonken(), "removeMessage");
                ressuccess = result.getBoolean("IsSuccess");
                // Both branches keep the server's Message text, but it is shown only on failure;
                // success shows a fixed toast.
                if (ressuccess) {
                    msg = result.getString("Message");
                } else {
                    msg = result.getString("Message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ressuccess = false;
                msg = "数据解析异常:" + e.getMessage();
            }
            return ressuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                // List.remove(Object) drops the first element equal to the kept message, whatever
                // its index is now.
                mData.remove(message);
                notifyDataSetChanged();
                Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
