/*
 * Binds LogiGatHead records to list rows that show a summary line and an expandable detail section
 * toggled by an arrow image. getView inflates check_approach_item only when no recycled view is
 * given, caches the child views in a ViewHolder stored as the view's tag, and on every bind fills
 * the text fields, resets the section to hidden and installs the toggle listener.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;

import java.util.List;

public class CheckAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Read on every getCount, getItem and getView call; the two-argument constructor stores the
     * caller's list itself, so later changes to it show after notifyDataSetChanged.
     */
    private List<LogiGatHead> mData;
    private Context context;

    public CheckAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public CheckAdapter(Context context, List<LogiGatHead> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        this.context = context;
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
        // Row ids are simply positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder finalHolder;
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; otherwise the holder
        // comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.check_approach_item, null);
            holder.tv_carnumber = (TextView) view.findViewById(R.id.tv_carnumber);
            holder.tv_containerno = (TextView) view.findViewById(R.id.tv_containerno);
            holder.tv_createtime = (TextView) view.findViewById(R.id.tv_createtime);
            holder.tv_ie_flag = (TextView) view.findViewById(R.id.tv_ie_flag);
            holder.tv_containerno1 = (TextView) view.findViewById(R.id.tv_containerno1);
            holder.tv_hefangno = (TextView) view.findViewById(R.id.tv_hefangno);
            holder.tv_biztype = (TextView) view.findViewById(R.id.tv_biztype);
            holder.ll_detail_approach = (LinearLayout) view.findViewById(R.id.ll_detail_approach);
            holder.ll_short_approach = (LinearLayout) view.findViewById(R.id.ll_short_approach);
            holder.iv_path = (ImageView) view.findViewById(R.id.iv_path);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String ie_flag = "";
        holder.tv_carnumber.setText(mData.get(position).getVEH_NO());
        holder.tv_containerno.setText(mData.get(position).getF_CONTA_NO());
        holder.tv_createtime.setText(mData.get(position).getMESSAGE_DATE());
        switch (mData.get(position).getI_E_FLAG()) {
            case "I":
                ie_flag = "进";
                break;
            case "E":
                ie_flag = "出";
                break;
        }
        holder.tv_ie_flag.setText(ie_flag);

        holder.tv_containerno1.setText(mData.get(position).getA_CONTA_NO());
        holder.tv_hefangno.setText(mData.get(position).getKERNEL_NO());
        holder.tv_biztype.setText(mData.get(position).getKERNEL_BIZ_MODE_NAME());
        // Copied into a final variable so the click listener below can capture this row's holder.
        finalHolder = holder;
        // The listener is reset on every bind, so on a recycled row it acts on that row's current
        // holder. Each bind starts the row collapsed, as the layout has it, so a recycled row does
        // not keep the state of whichever row used it before.
        holder.ll_detail_approach.setVisibility(View.GONE);
        holder.iv_path.setBackground(context.getResources().getDrawable(R.drawable.xia));
        holder.iv_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanded rows collapse and show the xia image; collapsed rows expand and show
                // shang. A section in INVISIBLE state is left unchanged.
                if (finalHolder.ll_detail_approach.getVisibility() == View.VISIBLE) {
                    finalHolder.ll_detail_approach.setVisibility(View.GONE);
                    finalHolder.iv_path.setBackground(context.getResources().getDrawable(R.drawable.xia));
                } else if (finalHolder.ll_detail_approach.getVisibility() == View.GONE) {
                    finalHolder.ll_detail_approach.setVisibility(View.VISIBLE);
                    finalHolder.iv_path.setBackground(context.getResources().getDrawable(R.drawable.shang));
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        public TextView tv_carnumber;
        public TextView tv_containerno;
        public TextView tv_createtime;
        public TextView tv_ie_flag;
        public TextView tv_containerno1;
        public TextView tv_hefangno;
        private ImageView iv_path;
        private LinearLayout ll_detail_approach;
        private LinearLayout ll_short_approach;
        public TextView tv_biztype;
    }
}
