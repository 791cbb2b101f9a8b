package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;

/**
 * 公告详情（旧版入口，使用公告详情页面）
 */
public class NoticeDetailsActivity extends AnnouncementDetailActivity {
}
