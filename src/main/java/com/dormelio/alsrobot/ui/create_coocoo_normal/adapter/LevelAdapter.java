/*
 * Fills a RecyclerView with level groups, one row per bitmap, paired by position with the Create
 * entries in createList. Each row's title follows the app language. Its progress comes from one
 * cumulative levelNum measured against running totals of group sizes. A row stays locked until
 * levelNum reaches the sum of the earlier groups. setList must supply both lists before the list
 * is laid out, because getItemCount and binding read them. Tapping a row that shows no lock calls
 * CallBack.ChooseCooCoo with that row's position.
 */
package com.dormelio.alsrobot.ui.create_coocoo_normal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.bean.Create;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LocaleManager;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Sets the row count, so createList needs at least as many entries as this list.
     */
    List<Bitmap> bmList;
    List<Create> createList;
    /**
     * A cumulative count that onBindViewHolder splits across the groups' sizes.
     */
    int levelNum = 0;

    CallBack callBack;
    public interface CallBack{
        void ChooseCooCoo(int position);
    }

    public LevelAdapter(Context context, CallBack callBack) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    /**
     * Only stores the values. The caller must tell the adapter to refresh afterwards.
     */
    public void setList(List<Bitmap> bmList,List<Create> createList,int levelNum) {
        this.bmList = bmList;
        this.createList = createList;
        this.levelNum = levelNum;
    }

    @Override
    public LevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Pads and phones inflate different row layouts.
        if (IsPadUtil.isPad(context)) {
            view = inflater.inflate(R.layout.adapter_coocoo_normal_level_pad, parent, false);
        }else {
            view = inflater.inflate(R.layout.adapter_coocoo_normal_level, parent, false);
        }
        LevelAdapter.ViewHolder holder = new LevelAdapter.ViewHolder(view);
        // Holders are not recycled, so each row's views are set up fresh.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LevelAdapter.ViewHolder holder, final int position) {
        // For languages other than zh, en and tw, tv_seq keeps its layout text.
        if (LocaleManager.getLanguage(context).equals("zh")){
            holder.tv_seq.setText(createList.get(position).getTitle());
        }else if(LocaleManager.getLanguage(context).equals("en")){
            holder.tv_seq.setText(createList.get(position).getEntitle());
        }else if (LocaleManager.getLanguage(context).equals("tw")){
            holder.tv_seq.setText(createList.get(position).getTwtitle());
        }

        holder.iv_emoji.setImageBitmap(bmList.get(position));
        // The lock is checked at click time, so the visibility set later in this method decides
        // whether the tap counts.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.iv_lock.getVisibility() == View.GONE) {
                    callBack.ChooseCooCoo(position);
                }
            }
        });
        // Starts every row as locked at 0. Only the branches below unlock a row or raise its
        // progress.
        holder.progress.setMax(createList.get(position).getSize());
        holder.iv_lock.setVisibility(View.VISIBLE);
        holder.tv_progress.setText("0/"+createList.get(position).getSize());
        holder.progress.setProgress(0);

        if (position == 0) {
            // The first group is always unlocked. It shows levelNum directly up to its size,
            // otherwise it shows as full. For example, with a size of 10, a levelNum of 12 shows 10/10.
            if (levelNum <= createList.get(position).getSize()) {
                holder.tv_progress.setText(levelNum + "/" + createList.get(position).getSize());
                holder.progress.setProgress(levelNum);
            }else {
                holder.tv_progress.setText(createList.get(position).getSize() + "/" + createList.get(position).getSize());
                holder.progress.setProgress(createList.get(position).getSize());
            }
            holder.iv_lock.setVisibility(View.GONE);
        }
        if (position > 0) {
            // levelsBefore is the total size of the earlier groups, and the row unlocks once
            // levelNum reaches it. levelsThrough adds this row's group. Example: sizes 10, 8 and 6
            // with a levelNum of 14. Row 1 has levelsBefore=10 and levelsThrough=18, so it shows
            // 4/8. Row 2 has levelsBefore=18, which is above 14, so it stays locked at 0/6.
            int levelsBefore = 0;
            for (int i=0;i < position;i++) {
                levelsBefore+=createList.get(i).getSize();
            }
            // Equality unlocks the row. With sizes 10 and 8 and a levelNum of 10, row 1 unlocks at
            // 0/8.
            if (levelNum >= levelsBefore) {
                int levelsThrough = 0;
                for (int i=0;i <= position;i++) {
                    levelsThrough+=createList.get(i).getSize();
                }
                // When levelNum equals levelsThrough, this branch shows the group as full, the
                // same as the else branch.
                if (levelNum <= levelsThrough) {
                    holder.tv_progress.setText(levelNum-levelsBefore + "/" + createList.get(position).getSize());
                    holder.progress.setProgress(levelNum-levelsBefore);
                }else {
                    holder.tv_progress.setText(createList.get(position).getSize() + "/" + createList.get(position).getSize());
                    holder.progress.setProgress(createList.get(position).getSize());
                }
                holder.iv_lock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the row's child views once, in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_emoji;
        private TextView tv_seq;
        private TextView tv_progress;
        private ProgressBar progress;
        private ImageView iv_lock;
        private RelativeLayout rl_layout;
        public ViewHolder(View view) {
            super(view);
            iv_emoji = view.findViewById(R.id.iv_emoji);
            tv_seq = view.findViewById(R.id.tv_seq);
            tv_progress = view.findViewById(R.id.tv_progress);
            progress = view.findViewById(R.id.progress);
            iv_lock = view.findViewById(R.id.iv_lock);
            rl_layout = view.findViewById(R.id.rl_layout);
        }
    }

    @Override
    public int getItemCount() {
        // Reads bmList, so this fails until setList has been called.
        return bmList.size();
    }
}
