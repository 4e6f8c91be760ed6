/*
 * Full-screen pager for browsing a list of image URLs passed in the Intent, starting at a given
 * index, with a title such as "2/5". Deleting a photo broadcasts its index under the action
 * android.intent.action.updateFamily and removes it from the pager adapter. When the last photo is
 * gone, the screen closes. The bottom delete panel is opened by the delete button and hidden by
 * cancel, the dismiss area or the back key.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.ContentPageAdapter;
import com.edu.xlb.xlbappv3.ui.view.ViewPagerFixed;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_back;
    @ViewInject(R.id.vp_family)
    private ViewPagerFixed pager;
    private ContentPageAdapter adapter;
    @ViewInject(R.id.tv_title)
    private TextView  tv_title;
    private  ArrayList<String> urls= new ArrayList<String>();
    private Button btn_cancel,btn_confirm,btn_delete;
    @ViewInject(R.id.ll_confirm_delete)
    private RelativeLayout ll_confirm_delete;
    private LinearLayout ll_dismiss;
    /**
     * Index of the page on screen. It is set from the Intent and then kept current by the
     * page-change listener, and deletePhoto reads it.
     */
    private  int photoPosition=-1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail);
        initListener();
        x.view().inject(this);
        //查看大图片
        urls.clear();
        photoPosition=getIntent().getIntExtra("positionInList",0);
        // The list from the Intent replaces the one created at declaration, so the urls.clear()
        // above has no effect on it.
        urls=getIntent().getStringArrayListExtra("img_url");

        if (urls.size()>0){
            // ArrayList.remove(Object) drops only the first "addImage" entry, if there is one. The
            // remaining entries are treated as image URLs.
            urls.remove("addImage");
            initView();
        }

    }

    /**
     * setCurrentItem needs the adapter set first. The title is also written directly because the
     * page-change listener may not run for the first page.
     */
    private void initView() {
        adapter = new ContentPageAdapter(getSupportFragmentManager());

        adapter.setList(urls);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                photoPosition = position;
                // Positions are 0-based and the title is 1-based. For example, position 0 of 3
                // URLs shows "1/3".
                tv_title.setText((position + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(photoPosition);
        // Keeps up to three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        tv_title.setText((photoPosition + 1) + "/" + urls.size());

    }

    public void initListener() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm=(Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        ll_dismiss = (LinearLayout)findViewById(R.id.ll_dismiss);

        btn_delete.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        ll_dismiss.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                showDelete();
                break;
            case R.id.ll_dismiss:
                ll_confirm_delete.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                deletePhoto();
                break;
            case R.id.btn_cancel:
                // Cancel only hides the panel.
                ll_confirm_delete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void deletePhoto() {
        Intent intent=new Intent();
        intent.setAction("android.intent.action.updateFamily");
        // The index is broadcast before the local removal, so receivers get the position as it was
        // before deletion.
        intent.putExtra("photoPosition",photoPosition);
        sendBroadcast(intent);

        adapter.removeItem(photoPosition);
        // After a removal the pager is refreshed and the panel hidden. If the list is now empty
        // the screen just closes and the panel stays as it was.
        if (adapter.getCount()>0) {
            adapter.notifyDataSetChanged();
            tv_title.setText((pager.getCurrentItem()+1) + "/" + urls.size());
            ll_confirm_delete.setVisibility(View.GONE);
        }else {
            finish();
        }

    }

    /**
     * 展示删除框
     */
    private void showDelete() {
        // The same panel is used only for deleting, so the confirm button's text is set each time
        // it opens.
        ll_confirm_delete.setVisibility(View.VISIBLE);
        btn_confirm.setText("删除照片");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides an open delete panel, and a second back closes the screen. Every other
        // key goes to the superclass.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            if (ll_confirm_delete.isShown()) {
                ll_confirm_delete.setVisibility(View.GONE);
                return true;
            }
            return super.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode,event);
    }
}
