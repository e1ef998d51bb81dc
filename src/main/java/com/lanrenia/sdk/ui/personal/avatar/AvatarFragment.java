/*
 * Shows the currently chosen avatar above a grid of choices. initView builds the grid with an
 * AvatarAdapter that receives this fragment, then calls updateView. updateView reads the saved
 * index through SPUtil and shows the matching drawable. updateView is public, so the adapter,
 * which holds the fragment, can call it again after a pick.
 */
package com.lanrenia.sdk.ui.personal.avatar;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.ui.adapter.AvatarAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * 选择头像: nine local avatars; the chosen index is saved as SP int "avatar" by AvatarAdapter.
 */
public class AvatarFragment extends BaseBackFragment {

    public static final String TAG = AvatarFragment.class.getSimpleName();
    private ImageView mAvatarIv;

    public static AvatarFragment newInstance() {
        Bundle args = new Bundle();
        AvatarFragment fragment = new AvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_avatar");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_avatar_title"));
        mAvatarIv = (ImageView) findViewById(RUtil.id("sdk7477_avatar_current_iv"));
        GridView gridView = (GridView) findViewById(RUtil.id("sdk7477_avatar_gv"));
        gridView.setAdapter(new AvatarAdapter(_mActivity, this));
        updateView();
    }

    /**
     * Shows the saved avatar (index 0 when nothing is saved yet).
     */
    public void updateView() {
        // Ignores calls that arrive before initView has set the image view, or when the fragment
        // has no activity.
        if (mAvatarIv == null || _mActivity == null) {
            return;
        }
        // Reads the same AVATAR key the adapter writes. The index is then mapped to a drawable
        // name, which RUtil resolves to a resource id.
        int index = SPUtil.get(_mActivity, AvatarAdapter.AvatarData.AVATAR, 0);
        mAvatarIv.setImageResource(RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes(index)));
    }
}
