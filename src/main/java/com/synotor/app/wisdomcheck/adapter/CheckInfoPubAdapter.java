/*
 * Adapts a list of CheckInfoPub records to rows of check_info_pub_item, one row per record in list
 * order. getView reuses recycled rows through a ViewHolder kept in the view tag. Before display it
 * masks part of the entry id and the trade code, while the names and agent code are shown as they
 * are.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.CheckInfoPub;

import java.util.List;

/**
 * 通关信息公示列表类
 */
public class CheckInfoPubAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<CheckInfoPub> mData;
    private String yflag;

    public CheckInfoPubAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public CheckInfoPubAdapter(Context context, List<CheckInfoPub> mData,String yflag) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.context = context;
        this.yflag = yflag;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position, not the record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its five views are looked up only when no recycled view is
        // offered; the holder is stored in the tag so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.check_info_pub_item, null);

            holder.tv_baoguan = (TextView) convertView.findViewById(R.id.tv_baoguan);    //报关单
            holder.tv_jingyingcode = (TextView) convertView.findViewById(R.id.tv_jingyingcode);//经营代码
            holder.tv_jingyingname = (TextView) convertView.findViewById(R.id.tv_jingyingname);//经营名称
            holder.tv_dailicode = (TextView) convertView.findViewById(R.id.tv_dailicode);
            holder.tv_dailiname = (TextView) convertView.findViewById(R.id.tv_dailiname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ids of 18 or more characters keep all but the last six, then four asterisks, then the
        // last two, so "123456789012345678" becomes "123456789012****78" at the same length;
        // shorter ids are shown unchanged.
        String ENTRY_ID = mData.get(position).getENTRY_ID();
        String ENTRY_ID_NEW ;
        int entryIdLength = ENTRY_ID.length();
        if(entryIdLength>=18){
           ENTRY_ID_NEW =  ENTRY_ID.substring(0,entryIdLength-6) + "****" + ENTRY_ID.substring(entryIdLength - 2);
        }else{
            ENTRY_ID_NEW = ENTRY_ID;
        }

        String TRADE_CO = mData.get(position).getTRADE_CO();
        String TRADE_CO_NEW ;
        int tradeCoLength = TRADE_CO.length();
        // Codes of 10 or more characters are masked the same way, so "1234567890" becomes
        // "1234****90"; shorter codes are shown unchanged.
        if(tradeCoLength>=10){
            TRADE_CO_NEW =  TRADE_CO.substring(0,tradeCoLength-6) + "****" + TRADE_CO.substring(tradeCoLength - 2);
        }else{
            TRADE_CO_NEW = TRADE_CO;
        }

        holder.tv_baoguan.setText(ENTRY_ID_NEW);
        holder.tv_jingyingcode.setText(TRADE_CO_NEW);
        // Name and agent fields are set without masking.
        holder.tv_jingyingname.setText(mData.get(position).getTRADE_NAME());
        holder.tv_dailicode.setText(mData.get(position).getAGENT_CODE());
        holder.tv_dailiname.setText(mData.get(position).getAGENT_NAME());
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_baoguan, tv_jingyingcode, tv_jingyingname, tv_dailicode, tv_dailiname;
    }
}
