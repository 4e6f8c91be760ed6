/*
 * Lists class names from ClassInfoEntity objects as text rows for the photo album edit screen.
 * Each row's name view reports taps through a RecyclerViewItemClick with its current layout
 * position. Clicks are wired in onBindViewHolder only when the listener is non-null, so it must be
 * set before rows are bound. The list is held by reference, so changes the caller makes appear
 * after a notify call.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.EditPhotoAlbumActivity;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

import java.util.List;

public class EditPhotoAlbumClassAdapter extends RecyclerView.Adapter<EditPhotoAlbumClassAdapter
        .EditAlNmaesViewHolder> {
    private List<ClassInfoEntity> mClassInfoEntities;
    /**
     * The activity is used only as the context for inflating rows.
     */
    private EditPhotoAlbumActivity mEditPhotoAlbumActivity;
    private RecyclerViewItemClick mOnItemClickLitener;
    public EditPhotoAlbumClassAdapter(EditPhotoAlbumActivity EditPhotoAlbumActivity , List<ClassInfoEntity> classInfoEntities){
        mClassInfoEntities=classInfoEntities;
        mEditPhotoAlbumActivity=EditPhotoAlbumActivity;
    }
    @Override
    public EditAlNmaesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView adds the view itself, while the
        // parent's layout params still apply.
        EditAlNmaesViewHolder holder=new EditAlNmaesViewHolder(LayoutInflater.from(mEditPhotoAlbumActivity).inflate(R.layout.item_edit_student_alname, parent, false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final EditAlNmaesViewHolder holder, int i) {
        holder.itemEditStudentAlNameTv.setText(mClassInfoEntities.get(i).getName());

        if (mOnItemClickLitener!=null){
            holder.itemEditStudentAlNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it stays correct after rows
                    // move without being rebound.
                    int pos=holder.getLayoutPosition();
                    mOnItemClickLitener.rvOnItemClick(holder.itemEditStudentAlNameTv,pos);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // Returns the list size; an empty list gives 0 rows.
        return mClassInfoEntities.size()!=0?mClassInfoEntities.size():0;
    }
    public class EditAlNmaesViewHolder extends RecyclerView.ViewHolder {
        TextView itemEditStudentAlNameTv;
        public EditAlNmaesViewHolder(View itemView) {
            super(itemView);
            itemEditStudentAlNameTv= (TextView) itemView.findViewById(R.id.item_edit_student_alname_tv);
        }
    }

    public void setOnItemClickLitener(RecyclerViewItemClick mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
}
