/*
 * Hosts two child fragments, one for successful and one for failed payment records, in one
 * container, and switches between them with a RadioGroup. initView sets the radio listener.
 * onActivityCreated then fills mFragments: either it creates both children and loads them with
 * FIRST shown, or, when a SuccessRecordFragment child already exists, it finds both existing
 * children by class. On each check change the listener shows the chosen child, hides the one held
 * in lastFragment and records the new one.
 */
package com.lanrenia.sdk.ui.personal.payrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.RUtil;

public class PayRecordDetailFragment extends BaseBackFragment {
    private static final String TAG = PayRecordDetailFragment.class.getSimpleName();
    /**
     * FIRST and SECOND index mFragments, and FIRST is also the index that loadMultipleRootFragment
     * shows.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;

    private RadioGroup mRadioGroup;
    private SupportFragment[] mFragments = new SupportFragment[2];
    /**
     * Read when the fragment is constructed, while both array slots are still null, so this starts
     * as null.
     */
    private SupportFragment lastFragment = mFragments[SECOND];
    public static PayRecordDetailFragment newInstance() {
        Bundle args = new Bundle();

        PayRecordDetailFragment fragment = new PayRecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_pay_detail_record");
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setText("充值记录");
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes through onBackPressedSupport on the activity.
                _mActivity.onBackPressedSupport();
            }
        });

        mRadioGroup = (RadioGroup) findViewById(RUtil.id("group"));
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The button with id "success" shows the first child; any other checked id shows
                // the second.
                if(checkedId == RUtil.id("success")){
                    showHideFragment(mFragments[FIRST], lastFragment);
                    lastFragment = mFragments[FIRST];
                }
                else{
                    showHideFragment(mFragments[SECOND], lastFragment);
                    lastFragment = mFragments[SECOND];
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An existing SuccessRecordFragment child means the children were already added, as after
        // recreation, so they are looked up and not created twice.
        SupportFragment firstFragment = findChildFragment(SuccessRecordFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = SuccessRecordFragment.newInstance();
            mFragments[SECOND] = FailureRecordFragment.newInstance();
            // Adds both children to the container and shows the one at index FIRST, hiding the
            // other.
            loadMultipleRootFragment(RUtil.id("container"), FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND]);
        } else {
            mFragments[FIRST] = firstFragment;
            // Only SuccessRecordFragment is checked; the failure child is assumed to exist
            // alongside it.
            mFragments[SECOND] = findChildFragment(FailureRecordFragment.class);
        }

    }

}
