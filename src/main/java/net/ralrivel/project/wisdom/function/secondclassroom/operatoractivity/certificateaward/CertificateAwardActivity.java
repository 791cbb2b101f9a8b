/*
 * Shows a list of certificate award levels, each with the members rewarded at that level, built
 * from literal values in code. onCreate sets up the header, reads the task id from the launching
 * intent, then finds the ListView before filling it. Four level entries and four member lists are
 * built in matching positions and handed together to CertificateAwardAdapter. Tapping the header's
 * right button opens AwardApplicationActivity with the same task id.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CertificateEntity;
import net.ralrivel.project.wisdom.entity.RewardedMemberEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.CertificateAwardAdapter;

/**
 * 证书颁发列表的界面
 */
public class CertificateAwardActivity extends SubFragmentActivity{

	private CertificateAwardAdapter mCertificateAwardAdapter;
	
	private ListView mCertificateAwardLv;
	
	private ArrayList<CertificateEntity> mCertificateData;
	/**
	 * Outer list whose entry at index i holds the members for the level at index i of
	 * mCertificateData, so both lists must stay the same length and order.
	 */
	private ArrayList<ArrayList<RewardedMemberEntity>> mRewardedMemberListData1;
	private ArrayList<RewardedMemberEntity> mRewardedMemberData1;
	private ArrayList<RewardedMemberEntity> mRewardedMemberData2;
	private ArrayList<RewardedMemberEntity> mRewardedMemberData3;
	private ArrayList<RewardedMemberEntity> mRewardedMemberData4;
	
	private CertificateEntity cEntity1;
	private CertificateEntity cEntity2;
	private CertificateEntity cEntity3;
	private CertificateEntity cEntity4;
	private CertificateEntity cEntity5;
	private CertificateEntity cEntity6;
	private CertificateEntity cEntity7;
	private CertificateEntity cEntity8;
	
	private RewardedMemberEntity rEntity1;
	private RewardedMemberEntity rEntity2;
	private RewardedMemberEntity rEntity3;
	private RewardedMemberEntity rEntity4;
	private RewardedMemberEntity rEntity5;
	private RewardedMemberEntity rEntity6;
	private RewardedMemberEntity rEntity7;
	private RewardedMemberEntity rEntity8;
	/**
	 * Task id taken from the launching intent's "taskId" extra; it is null if the caller did not
	 * supply it, and it is passed on unchanged when the right button is tapped.
	 */
	private String mTaskId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_award);
		
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,View.VISIBLE);
		// The right-hand header button set up here is the one whose id onClick checks for.
		setHeaderTitle(String.format(getString(R.string.certificate_award)));
		mBackBtn.setOnClickListener(this);
		mRightBtn.setText(String.format(getString(R.string.editor)));
		mTaskId = getIntent().getStringExtra("taskId");
		
		// initView must run first, because initData calls setAdapter on the ListView that initView
		// looks up; reversing the calls would fail on a null view.
		initView();
		initData();
	}
	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v)
	{
		// The base class handles its own clicks first, and this switch only adds the right header
		// button.
		super.onClick(v);
		switch (v.getId()) {
			// Opens AwardApplicationActivity and forwards the task id this screen received under
			// the same "taskId" key.
			case R.id.base_header_right_btn:
				Intent appoveintent = new Intent (this,AwardApplicationActivity.class);
				appoveintent.putExtra("taskId", mTaskId);
				startActivity(appoveintent);
				break;
		default:
			break;
	}
		
	}
	/**
	 * 初始化
	 */
	private void initView() {
		
		mCertificateAwardLv=(ListView)findViewById(R.id.lv_certificate_award);
	}
	/**
	 * 加载各个等级名称添加证书人员数据
	 */
	private void initData() {
		
		
		mCertificateData=new ArrayList<CertificateEntity>();
		
		// Each level pairs a display name with a rank number from 1 to 4.
		cEntity1 = new CertificateEntity("一等奖",1);
		cEntity2 = new CertificateEntity("二等奖",2);
		cEntity3 = new CertificateEntity("三等奖",3);
		cEntity4 = new CertificateEntity("四等奖",4);
		
		// Each member is built from two strings, and the same instances are reused across several
		// level lists below.
		rEntity1 = new RewardedMemberEntity("a1", "11");
		rEntity2 = new RewardedMemberEntity("a2", "22");
		rEntity3 = new RewardedMemberEntity("a3", "33");
		rEntity4 = new RewardedMemberEntity("a4", "44");
		rEntity5 = new RewardedMemberEntity("a5", "55");
		rEntity6 = new RewardedMemberEntity("a6", "66");
		rEntity7 = new RewardedMemberEntity("a7", "77");
		rEntity8 = new RewardedMemberEntity("a8", "88");
		
		
		mRewardedMemberData1 = new ArrayList<RewardedMemberEntity>();
		mRewardedMemberData1.add(rEntity1);
		mRewardedMemberData2 = new ArrayList<RewardedMemberEntity>();
		mRewardedMemberData2.add(rEntity2);
		mRewardedMemberData2.add(rEntity3);
		// rEntity1 is added here as well as to level one, so one object appears under two levels;
		// likewise rEntity4, rEntity5 and rEntity6 are shared between levels three and four.
		mRewardedMemberData2.add(rEntity1);
		mRewardedMemberData2.add(rEntity4);
		mRewardedMemberData3 = new ArrayList<RewardedMemberEntity>();
		mRewardedMemberData3.add(rEntity4);
		mRewardedMemberData3.add(rEntity5);
		mRewardedMemberData3.add(rEntity6);
		mRewardedMemberData4 = new ArrayList<RewardedMemberEntity>();
		mRewardedMemberData4.add(rEntity7);
		mRewardedMemberData4.add(rEntity8);
		mRewardedMemberData4.add(rEntity6);
		mRewardedMemberData4.add(rEntity5);
		
		// Adding order fixes the pairing: index 0 holds one member for level one, index 1 four
		// members, index 2 three, and index 3 four.
		mRewardedMemberListData1 = new ArrayList<ArrayList<RewardedMemberEntity>>();
		mRewardedMemberListData1.add(mRewardedMemberData1);
		mRewardedMemberListData1.add(mRewardedMemberData2);
		mRewardedMemberListData1.add(mRewardedMemberData3);
		mRewardedMemberListData1.add(mRewardedMemberData4);
		
		mCertificateData.add(cEntity1);
		mCertificateData.add(cEntity2);
		mCertificateData.add(cEntity3);
		mCertificateData.add(cEntity4);
		// The adapter gets the second argument as a list of four levels and the third as an outer
		// list holding the four member lists in the same order.
		mCertificateAwardAdapter = new CertificateAwardAdapter(this,mCertificateData,mRewardedMemberListData1);
		// The list is filled only once, during onCreate, and nothing later in this class changes
		// the adapter's data.
		mCertificateAwardLv.setAdapter(mCertificateAwardAdapter);
		
	}
	
}
