/*
 * Shows a list of strings, one per row. Taps and long presses on a row go to WordClickInterface as
 * the row's index, and the caller looks the string up itself. The list is kept by reference, so a
 * caller's changes appear only after it notifies this adapter.
 */
package com.zenvafen.app.adapter.mail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;

import java.util.List;

public class NormalWordRecyclerViewAdapter extends RecyclerView.Adapter<NormalWordRecyclerViewAdapter.MyViewHolder>{
    private Context context;
    private List<String> wordList;

    private WordClickInterface wordClickInterface;

    public void setWordClickInterface(WordClickInterface wordClickInterface) {
        this.wordClickInterface = wordClickInterface;
    }

    public NormalWordRecyclerViewAdapter(Context context, List<String> wordList) {
        this.context = context;
        // Must not be null, since getItemCount reads its size directly.
        this.wordList = wordList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_* attributes are not applied
        // against the list.
        View v = View.inflate(context,R.layout.item_only_text,null);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stored for the handlers; it is the index at the last bind.
        holder.position = position;
        holder.tvWord.setText(wordList.get(position));
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        int position;
        TextView tvWord;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvWord = itemView.findViewById(R.id.tvWord);
            //设置条目的点击和长按事件
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(wordClickInterface != null){
                // Only the index is passed; if no listener is set the tap is ignored.
                wordClickInterface.wordClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(wordClickInterface != null){
                // Long press reports the same index through a separate callback, so the caller can
                // treat it differently from a tap.
                wordClickInterface.wordLongClick(position);
            }
            // Returning true consumes the long press, so no normal click fires when the finger
            // lifts.
            return true;
        }
    }

    public interface WordClickInterface{
        void wordClick(int position);
        void wordLongClick(int position);
    }
}
