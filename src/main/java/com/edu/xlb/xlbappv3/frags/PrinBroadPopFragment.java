/*
 * Shows a list of classes with a check per item and a select-all row, and posts every check change
 * on the default EventBus as a PrinBrodCaClass event. The list arrives through newInstance
 * arguments and is read in onCreate. It is handed to the adapter in onActivityCreated through
 * showData, and setData can replace it later. A single tap posts the item's position and bean,
 * while select-all posts the whole list with the new flag.
 */
package com.edu.xlb.xlbappv3.frags;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.PrinBrodClassAdapter;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinBrodCaClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrinBroadPopFragment extends Fragment{

    @InjectView(R.id.ll_select_all)
    LinearLayout btSelectAll;

    @InjectView(R.id.lv_prin_brod_class)
    ListView listview;


    @InjectView(R.id.no_data)
    TextView tv_noData;

    private List<PrinClassBean.ClassListBean> classListBeen;
    private PrinBrodClassAdapter adapter;

    private boolean selectAll;

    /**
     * The list must be an ArrayList, since it is cast to one so it can be stored as Serializable
     * under the key that onCreate reads back.
     */
    public static PrinBroadPopFragment newInstance(List<PrinClassBean.ClassListBean> classListBeen){
        Bundle bundle = new Bundle();
        bundle.putSerializable("classLis", (ArrayList<PrinClassBean.ClassListBean>) classListBeen);
        PrinBroadPopFragment popFragment = new PrinBroadPopFragment();
        popFragment.setArguments(bundle);
        return popFragment;
    }

    /**
     * Call this only after onActivityCreated, because showData uses the adapter and list view that
     * are created or bound there.
     */
    public void setData(List<PrinClassBean.ClassListBean> classListBeen){
        this.classListBeen = classListBeen;
        showData();
    }

    /**
     * Clears selectAll when it finds an unchecked item. If every item is checked, selectAll is
     * set to true.
     */
    private void setIsSelectAll(List<PrinClassBean.ClassListBean> classListBeen) {
        for (PrinClassBean.ClassListBean ben: classListBeen
             ) {
            if(!ben.isCheck()){
                selectAll = false;
                return;
            }
        }
        selectAll = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        classListBeen = (List<PrinClassBean.ClassListBean>) getArguments().getSerializable("classLis");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prin_brod_frg_class, container, false);//关联布局
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new PrinBrodClassAdapter(getActivity());

        adapter.setOnItemClickLitener(new PrinBrodClassAdapter.OnItemClickLitener() {
            @Override
            public void  onItemClick(View view, int position, boolean isCheck) {

                // Updates the fragment's own bean before posting, so the next select-all pass sees
                // the current state.
                classListBeen.get(position).setCheck(isCheck);
                EventBus.getDefault().post(new PrinBrodCaClass(position, classListBeen.get(position)));

            }

        });


        btSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classListBeen == null) {
                    return;
                }
                // Flips the whole list. If any item is unchecked, all become checked and the flag
                // ends true; if all are checked, all are cleared and it ends false. With three
                // items and two checked, each is set true and true is posted. An empty list counts
                // as all checked, so nothing changes and false is posted.
                setIsSelectAll(classListBeen);
                for (PrinClassBean.ClassListBean bean: classListBeen
                     ) {
                    bean.setCheck(!selectAll);
                }
                selectAll = !selectAll;
                EventBus.getDefault().post(new PrinBrodCaClass(classListBeen, selectAll));
                adapter.notifyDataSetChanged();
            }
        });

        listview.setAdapter(adapter);

        showData();
    }

    private void showData(){
        // For null or empty data the adapter is not given the list, so it keeps whatever it held
        // before while the list view stays hidden.
        if(classListBeen == null || classListBeen.isEmpty()){
            listview.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }else {
            listview.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
            adapter.setAll(classListBeen);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);

    }



}
