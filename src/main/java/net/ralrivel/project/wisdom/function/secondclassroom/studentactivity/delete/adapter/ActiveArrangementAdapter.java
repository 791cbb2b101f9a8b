/*
 * Renders an activity's detail page as one list of rows, where each ActiveArrangementItemEntity's
 * item type picks one of nine layouts registered in the constructor. convert switches on the
 * holder's view type and fills that layout from the same entity. Several row types hold a nested
 * RecyclerView that gets a new layout manager and a new anonymous BaseQuickAdapter on every bind,
 * fed from a list on the entity. Nested scrolling is turned off on each inner list so the outer
 * list does the scrolling. Tapping a plan attachment opens a document or image preview screen,
 * chosen by the file's extension.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.entity.ActiveArrangementItemEntity;
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildInterestEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;
import net.ralrivel.project.wisdom.entity.UserTextAccessorys;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkPreviewFileActivity;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkPreviewImageActivity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.FullyLinearLayoutManager;

public class ActiveArrangementAdapter extends BaseMultiItemQuickAdapter<ActiveArrangementItemEntity,BaseViewHolder> {
    /**
     * The numbers given to addItemType must equal the item type each entity reports, or its row
     * gets no matching layout. Type 9 is not registered here, and a view type with no case in
     * convert falls into the empty default branch and is left unbound.
     */
    public ActiveArrangementAdapter(List<ActiveArrangementItemEntity> data) {
        super(data);
        addItemType(1, R.layout.type_view_one);//报名时间
        addItemType(2, R.layout.type_view_two);//活动类别 title
        addItemType(3, R.layout.type_view_three);//活动类别-子活动类别
        addItemType(4, R.layout.type_view_four);//活动类别-活动说明
        addItemType(5, R.layout.type_view_five);//活动类别-活动负责人
        addItemType(6, R.layout.type_view_six);//活动类别-兴趣点子活动
        addItemType(7, R.layout.type_view_seven);//活动类别-证书名称
        addItemType(8, R.layout.type_view_eight);//活动安排
        addItemType(10, R.layout.type_view_ten);//子活动安排
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveArrangementItemEntity item) {
        // The view type is the one the library resolved for this row from the entity, so each case
        // reads only the fields its own layout uses.
        switch (helper.getItemViewType()) {
            case 1:
            {
                // Start and end are joined with " ~ ", so "08:00" and "10:00" give "08:00 ~
                // 10:00". A null value shows as the text "null" through string concatenation.
                helper
                    .setText(R.id.tv_sign_up_time_content, item.getApplyStartTime() + " ~ " + item.getApplyEndTime())
                    .setText(R.id.tv_sign_up_range_content, item.getApplyrange());//报名范围：
            }
            break;
            case 2:
            {
                helper
                    .setText(R.id.tv_kind_content,item.getKindContent())
                    .setText(R.id.tv_active_kind, item.getKind())
                    .setImageResource(R.id.iv_active_kind, item.getIconId());
            }
            break;
            case 3:
            {
                helper
                    .setText(R.id.tv_active_kind, item.getKind())
                    .setText(R.id.tv_active_kind_type_four, item.getOrganizer())
                    .setText(R.id.tv_active_kind_content, item.getKindContent())
                    .setImageResource(R.id.iv_active_kind, item.getIconId())
                    .setImageResource(R.id.iv_active_kind_type_four, item.getOrganizerIconId());
                // The undertaker names are joined with "、" between entries and none after the
                // last. For example, ["A","B","C"] gives "A、B、C", a single name is shown
                // unchanged, and an empty list leaves the text empty. getUndertaker() is read on
                // every pass, so it must not be null.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < item.getUndertaker().size(); i++) {
                    if (i == item.getUndertaker().size() - 1) {
                        builder.append(item.getUndertaker().get(i));
                    } else {
                        builder.append(item.getUndertaker().get(i)).append("、");
                    }
                }
                helper
                    .setText(R.id.tv_active_kind_three, builder.toString());
            }
            break;
            case 4:
            {
                helper
                    .setImageResource(R.id.iv_active_kind, item.getIconId())
                    .setText(R.id.tv_active_kind, item.getKindContent());
            }
            break;
            case 5:
            {
                // 整理 活动负责人类型,人数,联系方式
                RecyclerView rv_person_kind = helper.getView(R.id.rv_person_kind);
                rv_person_kind.setNestedScrollingEnabled(false);
                FullyLinearLayoutManager rv_person_kind_manager = new FullyLinearLayoutManager(mContext);
                rv_person_kind_manager.setOrientation(FullyLinearLayoutManager.VERTICAL);
                rv_person_kind.setLayoutManager(rv_person_kind_manager);
                // One inner row is added per member role, showing the role name and its maximum
                // head count.
                rv_person_kind.setAdapter(new BaseQuickAdapter<ActiveChildMemberEntity, BaseViewHolder>(R.layout.type_five_view_item, item.getMemberList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildMemberEntity item) {
                        // The count is turned into a string with ""+ because the setText overload
                        // that takes an int treats that int as a string resource id.
                        helper
                            .setText(R.id.tv_participanter_text,item.getRoleTypeName())
                            .setText(R.id.tv_participanter_num_text,""+item.getMaxRoleMemberNum());
                    }
                });

                RecyclerView rv_mobile = helper.getView(R.id.rv_mobile);
                rv_mobile.setNestedScrollingEnabled(false);
                FullyLinearLayoutManager rv_mobileManager = new FullyLinearLayoutManager(mContext);
                rv_mobileManager.setOrientation(FullyLinearLayoutManager.VERTICAL);
                rv_mobile.setLayoutManager(rv_mobileManager);
                // A second inner list shows one contact per org member, with name and mobile
                // number.
                rv_mobile.setAdapter(new BaseQuickAdapter<ActiveChildOrgMemberEntity, BaseViewHolder>(R.layout.type_five_view_mobile_item, item.getOrgMemberList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildOrgMemberEntity item) {
                        helper
                            .setText(R.id.organizer_name2, item.getName())
                            .setText(R.id.organizer_phone2, item.getMobile());
                    }
                });
            }
            break;
            case 6:
            {
                helper.setText(R.id.tv_align, item.getDescription());

                RecyclerView rv_Interest_container = helper.getView(R.id.rv_Interest_container);
                rv_Interest_container.setNestedScrollingEnabled(false);
                // Interests are laid out in a three-column grid, so seven interests fill rows of
                // 3, 3 and 1.
                rv_Interest_container.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                rv_Interest_container.setAdapter(new BaseQuickAdapter<ActiveChildInterestEntity, BaseViewHolder>(
                    R.layout.commond_icon, item.getInterestList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildInterestEntity item) {
                        helper.setText(R.id.ib_like,item.getName());
                    }
                });
            }
            break;
            case 7:
            {
                RecyclerView rv_reward_container = helper.getView(R.id.rv_reward_container);
                rv_reward_container.setNestedScrollingEnabled(false);
                rv_reward_container.setLayoutManager(new FullyLinearLayoutManager(mContext));
                // Each certificate row shows the level name and the student count with an " x"
                // prefix, so a count of 5 reads " x5".
                rv_reward_container.setAdapter(new BaseQuickAdapter<ActiveCertificateEntity, BaseViewHolder>(
                    R.layout.reward_item, item.getCertificateList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ActiveCertificateEntity item) {
                        helper
                            .setText(R.id.tv_reward_num, " x" + item.getStudentNum())
                            .setText(R.id.tv_reward,item.getCertificateLevelName());
                    }
                });
            }
            break;
            case 8:
            {
                RecyclerView rv_plan_container = helper.getView(R.id.rv_plan_container);
                LinearLayout view = helper.getView(R.id.ll_plan_container);
                // When there are no attachments, the whole plan container is hidden and convert
                // returns early, which skips the grid setup below.
                if(item.getFileList() == null || item.getFileList().isEmpty()){
                    view.setVisibility(View.GONE);
                    return;
                }
                rv_plan_container.setNestedScrollingEnabled(false);
                // Attachments are shown as a three-column grid of tiles.
                rv_plan_container.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                rv_plan_container.setAdapter(new BaseQuickAdapter<ActiveAnnexEntity, BaseViewHolder>(
                    R.layout.active_plan_item, item.getFileList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ActiveAnnexEntity item) {
                        helper.setText(R.id.tv_enclosure_name,item.getName());
                        LinearLayout view = helper.getView(R.id.ll_text_bg);
                        // The tile's text background is made partly transparent, at alpha 0.7.
                        view.setAlpha(0.7f);
                        // Every tile loads the same fixed background image, whatever the
                        // attachment is.
                        Glide.with(mContext).load("http://imgsrc.baidu.com/image/c0%3Dshijue1%2C0%2C0%2C294%2C40/sign=32c015eaf6039245b5b8e94ceffdceb7/d788d43f8794a4c28c10040c04f41bd5ad6e39e2.jpg").crossFade().into((ImageView) helper.getView(R.id.iv_plan_bg));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dispatch depends on a case-sensitive suffix check of the raw
                                // path, so getFilePath() must not be null. Files ending in .doc or
                                // .docx open the file preview, images ending in .png, .jpg or
                                // .jpeg open the image preview, and any other path, including
                                // ".PDF" or ".JPG", does nothing on tap.
                                if (item.getFilePath().endsWith(".docx") || item.getFilePath().endsWith(".doc")) {
                                    UserTextAccessorys accessorys = new UserTextAccessorys();
                                    // A .docx path does not end with ".doc", so the two checks are
                                    // exclusive: .doc gives file type 1 and .docx gives file type
                                    // 2.
                                    if (item.getFilePath().endsWith(".doc")){
                                        accessorys.setFileType(1);
                                    }else if (item.getFilePath().endsWith(".docx")){
                                        accessorys.setFileType(2);
                                    }
                                    accessorys.setName(item.getName());
                                    accessorys.setId(item.getId());
                                    accessorys.setUrl(item.getFilePath());
                                    Intent intent = new Intent(mContext, HomeworkPreviewFileActivity.class);
                                    intent.putExtra("attach", accessorys);
                                    mContext.startActivity(intent);
                                }else if (item.getFilePath().endsWith(".png") || item.getFilePath().endsWith(".jpg") || item.getFilePath().endsWith(".jpeg")) {
                                    // The image preview gets a list holding just this one entry.
                                    ThumbViewInfoEntity entity = new ThumbViewInfoEntity(item.getFilePath(), 0);
                                    List<ThumbViewInfoEntity> entities =  new ArrayList<ThumbViewInfoEntity>();
                                    entities.add(entity);
                                    Intent intent = new Intent(mContext, HomeworkPreviewImageActivity.class);
                                    // The cast makes the call use the putExtra(String,
                                    // Serializable) overload; ArrayList is Serializable.
                                    intent.putExtra("images", (Serializable) entities);
                                    // After the preview starts, the transition animation is
                                    // replaced. This needs mContext to be an Activity, or the cast
                                    // throws ClassCastException.
                                    mContext.startActivity(intent);
                                    ((Activity)mContext).overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
                                }
                            }
                        });

                    }
                });
            }
            break;
            case 10:
            {
                RecyclerView rv_child_active_container = helper.getView(R.id.rv_child_active_container);
                rv_child_active_container.setNestedScrollingEnabled(false);
                FullyLinearLayoutManager managerTen = new FullyLinearLayoutManager(mContext);
                managerTen.setOrientation(FullyLinearLayoutManager.VERTICAL);
                rv_child_active_container.setLayoutManager(managerTen);
                // Each place entry becomes one inner row, with its time range joined by " ~ " and
                // its venue name.
                rv_child_active_container.setAdapter(new BaseQuickAdapter<ActiveChildEntity, BaseViewHolder>(
                    R.layout.child_active_item, item.getPlaceList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildEntity item) {
                        helper
                            .setText(R.id.tv_child_active_time_content, item.getStartTime() + " ~ " + item.getEndTime())
                            .setText(R.id.tv_child_active_venue_content, item.getPlaceName());
                    }
                });
            }
            break;
            default:
            break;
        }

    }
}
