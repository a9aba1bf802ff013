/*
 * Turns one group of level tiles into a grid where each tile is locked, current or finished. The
 * caller must set the tile count with showSize before calling setCurrentLevel. setCurrentLevel
 * combines that count, the level number and the per-group sizes in passList to build one status
 * per tile in showLevelList. onBindViewHolder reads those statuses to show a lock or pick one of
 * two drawables per position. Taps on tiles whose lock is hidden reach the CallBack with the
 * tile's index inside the group.
 */
package com.dormelio.alsrobot.ui.level.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.engin.bean.Create;
import com.dormelio.alsrobot.ui.level.bean.ShowLevel;

import java.util.ArrayList;
import java.util.List;

public class LevelNumAdapter extends RecyclerView.Adapter<LevelNumAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Number of tiles in this group. getItemCount returns it and setCurrentLevel builds exactly
     * this many entries, so showSize must set it before setCurrentLevel runs.
     */
    int size=0;
    /**
     * Level index counted across all groups, not within this one. For later groups setCurrentLevel
     * subtracts the earlier groups' sizes to find the tile.
     */
    int level=0;
    private List<ShowLevel>showLevelList;
    CallBack callBack;
    int showFinishLevel=0;
    int lastSize=0;
    /**
     * Zero-based index of this group in passList. Group 0 has its own branch; every later group is
     * handled by subtracting the sizes of the groups before it.
     */
    int guanqia;
    /**
     * Read once at construction, and each getSize() gives how many levels that group holds.
     * setCurrentLevel indexes it up to guanqia, so the list needs at least guanqia+1 entries.
     */
    private final List<Create> passList;


    public interface CallBack {
        void ChooseLevel(int position);
    }

    public LevelNumAdapter(Context context, CallBack callBack, int guanqia) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.callBack=callBack;
        this.guanqia=guanqia;
        passList= SettingsManager.getCooCooNormalCreateList();
    }

    /**
     * Rebuilds every tile status from scratch and replaces the old list. It does not notify the
     * RecyclerView itself.
     */
    public void setCurrentLevel(int level) {
        this.level = level;
        if (guanqia==0){
            showFinishLevel=level;
        }

        // Every tile starts at status 0, so any tile not marked below stays locked.
        showLevelList=new ArrayList<>();
        for(int k=0;k<size;k++){
            ShowLevel showLevel=new ShowLevel();
            showLevel.setLevel(k);
            showLevel.setStatus(0);
            showLevelList.add(showLevel);
        }
        // finishTotal is the number of levels in groups 0 through guanqia inclusive, which is the
        // level index just past this group.
        int finishTotal=0;
        for(int j=0;j<guanqia+1;j++){
            finishTotal+=passList.get(j).getSize();
        }
        if (guanqia==0){
            if (level==0){
                showLevelList.get(0).setStatus(1);
            }

            // In the first group the level is already the tile index, and p!=size stops the loop
            // at the list's end. With size 10 and level 3, tiles 0–2 become 2, tile 3 becomes 1
            // and tiles 4–9 stay 0. With level 12, all ten tiles become 2.
            for (int p=0;p<level+1 && p!=size;p++){
                showLevelList.get(p).setStatus(2);
                if (p==level){
                    showLevelList.get(p).setStatus(1);
                }
            }
        }else{
            lastSize=level-finishTotal;
            Log.e("finishTotallevel",""+finishTotal);
            Log.e("level",""+level);
            Log.e("levelsize",""+size);
            // This holds when level is the first level of this group. For example, with sizes 10
            // and 12, guanqia 1 and level 10, 22-10 equals a size of 12, so tile 0 becomes
            // current.
            if (finishTotal-level==size){
                showLevelList.get(0).setStatus(1);
            }
            // Sum of the sizes of the groups before this one, the offset that is subtracted from
            // level below.
            int levelsBeforeGroup=0;
            for(int m=0;m<guanqia;m++){
                levelsBeforeGroup+=passList.get(m).getSize();
            }
            Log.e("lastSize",""+levelsBeforeGroup);
            // Example: with group sizes 10 and 12, guanqia 1 and level 14, levelsBeforeGroup is
            // 10 and positionInGroup is 4. Tiles 0–3 get 2 and tile 4 gets 1. positionInGroup must
            // not be negative, because get(positionInGroup) is called directly.
            int positionInGroup=level-levelsBeforeGroup;
            Log.e("lastSize",""+positionInGroup);
            // When positionInGroup equals size, the level lies just past this group's last tile,
            // so every tile is marked 2. When it exceeds size, this block changes nothing.
            if (size>positionInGroup) {
                for (int u = 0; u < positionInGroup; u++) {
                    showLevelList.get(u).setStatus(2);
                }
                showLevelList.get(positionInGroup).setStatus(1);
            }else if (size==positionInGroup){
                for (int u = 0; u < size; u++) {
                    showLevelList.get(u).setStatus(2);
                }
            }
            // A level at or beyond finishTotal marks all tiles 2 and overrides the marks above.
            // With sizes 10 and 12, guanqia 1 and level 25, positionInGroup is 15, so only this
            // loop applies.
            if(level>=finishTotal){
                for (int p=0;p<size;p++){
                    showLevelList.get(p).setStatus(2);
                }
            }


        }

    }

    public void showSize(int size) {
        this.size = size;
    }

    /**
     * Holders are marked non-recyclable. onBindViewHolder only ever shows the lock or sets a
     * background and never undoes either, so a reused holder would keep another tile's lock or
     * image.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view=inflater.inflate(R.layout.adaper_level_num,parent,false);
        ViewHolder holder=new ViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }




    /**
     * The lock icon doubles as the click gate. Status 0 makes it visible and the listener then
     * ignores taps, while statuses 1 and 2 leave the lock untouched.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.rl_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.iv_lock.getVisibility()!=View.VISIBLE) {
                    callBack.ChooseLevel(position);
                }
            }
        });
        // Positions 0 to 13 each map status 1 to an e drawable and status 2 to a w drawable
        // numbered position+1, so position 4 with status 2 gets w5. A position of 14 or more gets
        // no drawable here.
        if(position==0){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e1);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w1);
            }
        }
        if(position==1){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e2);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w2);
            }
        }
        if(position==2){

            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e3);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w3);
            }
        }
        if(position==3){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e4);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w4);
            }
        }
        if(position==4){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e5);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w5);
            }
        }
        if(position==5){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e6);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w6);
            }
        }
        if(position==6){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e7);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w7);
            }
        }
        if(position==7){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e8);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w8);
            }
        }
        if(position==8){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e9);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w9);
            }
        }
        if(position==9){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e10);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w10);
            }
        }
        if(position==10){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e11);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w11);
            }
        }
        if(position==11){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e12);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w12);
            }
        }
        if(position==12){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e13);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w13);
            }
        }
        if(position==13){
            if(showLevelList.get(position).getStatus()==0) {
                holder.iv_lock.setVisibility(View.VISIBLE);
            }else if(showLevelList.get(position).getStatus()==1) {
                holder.iv_level.setBackgroundResource(R.mipmap.e14);
            }else if(showLevelList.get(position).getStatus()==2) {
                holder.iv_level.setBackgroundResource(R.mipmap.w14);
            }
        }

    }

    /**
     * The count comes from showSize, not from showLevelList, so a count larger than the built list
     * makes showLevelList.get throw during binding.
     */
    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Looks up the tile image, its lock overlay and the clickable container once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_level;
        private ImageView iv_lock;
        private RelativeLayout rl_level;
        public ViewHolder(View view){
            super(view);
            iv_level = view.findViewById(R.id.iv_level);
            iv_lock = view.findViewById(R.id.iv_lock);
            rl_level = view.findViewById(R.id.rl_level);
        }
    }
}
