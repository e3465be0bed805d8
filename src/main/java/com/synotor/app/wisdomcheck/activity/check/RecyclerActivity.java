/*
 * Shows a fixed set of MessageBean entries in a vertical RecyclerView through RecycleViewAdapter,
 * and attaches an ItemTouchHelper so rows can be reordered by long-press drag and removed by a
 * left or right swipe. The activity and the adapter share one list instance. The touch callbacks
 * change that list first and then send the matching adapter notification, so the data and the rows
 * on screen stay in the same order.
 */
package com.synotor.app.wisdomcheck.activity.check;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.RecycleViewAdapter;
import com.synotor.app.wisdomcheck.domain.MessageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerActivity extends AppCompatActivity {

    private RecycleViewAdapter adapter;
    /**
     * The same instance is handed to the adapter, so the swaps and removals done in the touch
     * callbacks change what the adapter shows.
     */
    private List<MessageBean> list;
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_plan_recycler);

        // This must run before the adapter is built, because list stays null until initData
        // assigns it.
        initData();
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecycleViewAdapter(list);
        rv.setAdapter(adapter);

        //长按拖动排序，左右滑动删除
        //adapter.notifyItemMoved，这个方法不能少，否则上下拖动的时候显示会有问题。
        ItemTouchHelper helper = new ItemTouchHelper(
                new ItemTouchHelper.Callback() {


                    //上下左右都移动，重写这个方法就可以了；只上下移动而已，这个设置为0.同样，只有左右，up和down的值改为0；
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//上下
                        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//左右
                        // This packs both sets of directions into one int: drag is up and down
                        // only, and swipe is left and right only.
                        return makeMovementFlags(dragFlags, swipeFlags);
                    }

                    //拖动的时候导致数据错位，必须用swap
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Each call swaps just the two positions involved. For example, dragging
                        // row 0 onto row 1 exchanges elements 0 and 1, and the notification on the
                        // next line moves the row on screen to match.
                        Collections.swap(list, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        return false;
                    }

                    //这个方法返回true，表示支持长按拖动
                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        //主要是viewholder，要得到相应的position；
                        //删除数据后通知adapter移除该项
                        list.remove(viewHolder.getAdapterPosition());
                        adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    }

                }
        );
        // Without this attach step, the callback above never receives touch events.
        helper.attachToRecyclerView(rv);
    }

    private void initData() {
        // The list holds eight entries, and the last three are built with equal arguments. They
        // are still separate objects, so each one can be dragged or swiped on its own.
        list = new ArrayList<>();
        list.add(new MessageBean("Alex", "下午1:22", "老板：哈哈哈", R.mipmap.icon));
        list.add(new MessageBean("Jordan", "早上10:31", "美女：呵呵哒", R.mipmap.icon));
        list.add(new MessageBean("1402", "下午1:55", "嘻嘻哈哈", R.mipmap.icon));
        list.add(new MessageBean("Casey", "下午4:32", "美美哒", R.mipmap.icon));
        list.add(new MessageBean("Jordan", "晚上7:22", "萌萌哒", R.mipmap.icon));
        list.add(new MessageBean("Alex", "下午1:22", "哈哈哈", R.mipmap.icon));
        list.add(new MessageBean("Alex", "下午1:22", "哈哈哈", R.mipmap.icon));
        list.add(new MessageBean("Alex", "下午1:22", "哈哈哈", R.mipmap.icon));
    }
}
