/*
 * Shows an array of drawable resource ids as image tiles in a RecyclerView and reports a tapped
 * tile's position through CallBack. Each holder inflates a tablet or phone layout, depending on
 * IsPadUtil. setArr must supply a non-null array before the list is laid out, because the item
 * count and binding both read coco directly.
 */
package com.dormelio.alsrobot.ui.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.utils.IsPadUtil;

public class CooCooAdapter extends RecyclerView.Adapter<CooCooAdapter.ViewHolder> {


    private Context context;

    private LayoutInflater inflater;
    /**
     * Drawable resource ids, one per tile; the array length is the item count.
     */
    int[] coco;

    public void setArr(int[] arr) {
        this.coco = arr;
    }

    CallBack callBack;

    public CooCooAdapter(Context context,CallBack callBack) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(IsPadUtil.isPad(context)){
            view = inflater.inflate(R.layout.adaper_coocoo_pad, parent, false);
        }else{
            view = inflater.inflate(R.layout.adaper_coocoo, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position indexes coco directly, so it must stay below coco.length.
        holder.iv_coocoo.setImageResource(coco[position]);
        holder.iv_coocoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Sends the adapter position captured when this holder was bound.
                 callBack.ChooseCooCoo(position);
            }
        });
        // Only the tile at index 0 hides the iv_coming_soon overlay; every later tile shows it,
        // yet all tiles still forward clicks.
        if(position>0){
            holder.iv_coming_soon.setVisibility(View.VISIBLE);

        }else{
            holder.iv_coming_soon.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return coco.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_coocoo;
        private ImageView iv_coming_soon;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_coocoo = itemView.findViewById(R.id.iv_coocoo);
            iv_coming_soon = itemView.findViewById(R.id.iv_coming_soon);
        }
    }

    public interface CallBack {
        public void ChooseCooCoo(int position);
    }
}
