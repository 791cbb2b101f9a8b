/*
 * Draws one page of up to 15 interests as tappable text labels at fixed offsets inside a
 * RelativeLayout. It also keeps a list of selected interest ids that it shares with the activity
 * that built it. mInterestMap tracks each label's selected or normal state by position, and a tap
 * toggles both the label's background and whether the id is in the shared list. The first view
 * creation takes the starting state from each item's server flag, and any later creation takes it
 * from the shared list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.InterestListEntity;

@SuppressLint("ValidFragment")
public class InterestFragment extends Fragment{

    /**展示兴趣数据的列表*/
    private List<InterestListEntity> mList;
    /**当前的兴趣Map*/
    private HashMap<Integer, Integer> mInterestMap;
    public static final int INTEREST_SELECT = 1; //选择状态
    public static final int INTEREST_NORMAL = 2; //正常状态
    private RelativeLayout mParentView;
    /**兴趣是否已经用户选择过的集合*/
    private List<String> mInterestList;
    /**
     * Becomes true at the end of the first addView; from then on, preselected ids are not appended
     * to the shared list again.
     */
    private boolean mViewCreated;

    @SuppressLint("ValidFragment")
    public InterestFragment(List<InterestListEntity> list, List<String> interestList) {
        super();
        mList = list;
        mInterestList = interestList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.interest_fragment_item, container,false);
        mParentView = (RelativeLayout) rootView.findViewById(R.id.parent_view);
        // A fresh map for each view creation, since the old labels and their states went away with
        // the previous view.
        mInterestMap = new HashMap<>();
        addView();
        return rootView;
    }

    /**
     *
     * 添加控件显示到界面上
     */
    private void addView() {

        // Positions 0 to 14 each get their own fixed left and top margin in pixels; a position
        // past 14 keeps zero margins and lands in the layout's top-left corner.
        for (int i = 0; i < mList.size(); i++) {//index小于界面上增加的按钮总数
            final TextView textView = new TextView(getContext());
            textView.setText(mList.get(i).getInterestName());
            textView.setWidth(40);
            textView.setHeight(40);
            textView.setTextSize(10);
            textView.setMaxLines(2);
            textView.setPadding(30, 0 , 30, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.interest_bg));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            switch (i) {
                case 0:
                    lp.setMargins(320, 310, 0, 0);
                    break;
                case 1:
                    lp.setMargins(370, 545, 0, 0);
                    break;
                case 2:
                    lp.setMargins(395, 780, 0, 0);
                    break;
                case 3:
                    lp.setMargins(595, 605, 0, 0);
                    break;
                case 4:
                    lp.setMargins(620, 885, 0, 0);
                    break;
                case 5:
                    lp.setMargins(560, 310, 0, 0);
                    break;
                case 6:
                    lp.setMargins(145, 485, 0, 0);
                    break;
                case 7:
                    lp.setMargins(145, 725, 0, 0);
                    break;
                case 8:
                    lp.setMargins(815, 520, 0, 0);
                    break;
                case 9:
                    lp.setMargins(815, 770, 0, 0);
                    break;
                case 10:
                    lp.setMargins(80, 245, 0, 0);
                    break;
                case 11:
                    lp.setMargins(320, 1020, 0, 0);
                    break;
                case 12:
                    lp.setMargins(580, 1130, 0, 0);
                    break;
                case 13:
                    lp.setMargins(440, 90, 0, 0);
                    break;
                case 14:
                    lp.setMargins(800, 240, 0, 0);
                    break;
                default:

                    break;
            }
            textView.setLayoutParams(lp);
            mParentView.addView(textView);

            //根据用户的个人设置对界面上兴趣文字的背景色进行设置
            // Preselected interests are added to the shared list on the first view creation only; a
            // recreated view shows the shared list's state.
            String interestId = mList.get(i).getInterestId();
            // Example on first creation: an item whose getInterest() is 1 is drawn selected and
            // its id appended to the shared list; on a rebuilt view the same item is selected only
            // if its id is still in the shared list.
            if (mViewCreated ? mInterestList.contains(interestId) : mList.get(i).getInterest() == INTEREST_SELECT) {
                mInterestMap.put(i, INTEREST_SELECT);
                textView.setBackgroundResource(R.mipmap.interest_selected_bg);
                if (!mViewCreated) {
                    mInterestList.add(interestId);
                }
            } else {
                mInterestMap.put(i, INTEREST_NORMAL);
                textView.setBackgroundResource(R.mipmap.interest_normal_bg);
            }

            //用户点击兴趣控件，改变控件的背景色
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The map has an entry for every position on this page, so get finds a value
                    // here; the comparison unboxes the stored Integer.
                    if (mInterestMap.get(finalI) == INTEREST_NORMAL) {//如果是兴趣正常状态就是选中状态
                        mInterestMap.put(finalI, INTEREST_SELECT);
                        textView.setBackgroundResource(R.mipmap.interest_selected_bg);
                        mInterestList.add(mList.get(finalI).getInterestId());
                    } else if (mInterestMap.get(finalI) == INTEREST_SELECT){//如果是兴趣选中状态就是正常状态
                        mInterestMap.put(finalI, INTEREST_NORMAL);
                        textView.setBackgroundResource(R.mipmap.interest_normal_bg);
                        // remove(Object) drops the first matching id string, not the element at an
                        // index.
                        mInterestList.remove(mList.get(finalI).getInterestId());
                    }
                }
            });
        }
        mViewCreated = true;
    }

    /**
     * 将该页面用户选择的兴趣列表发回到主Activity
     * @return 兴趣集合
     */
    public List<String> sendInterestList() {
        // Returns the same list object given to the constructor and shared by every page, not a
        // copy of this page's choices.
        return mInterestList;
    }
}
