/*
 * Holds the identifiers of the remote operations the app calls, as public static fields with no
 * methods. Each string value is a dot-separated operation name, not a full address. It starts with
 * one of two roots, wisdom or megrez, then a module path, and ends in a camelCase operation. Most
 * fields are non-final, so any code can reassign them at run time and every later reader sees the
 * new value. The final ones are compile-time constants, which referencing classes copy in when
 * they are compiled. Several values appear under two field names, so editing one field leaves its
 * twin unchanged.
 */
package net.ralrivel.project.wisdom.global;

/**
 * 网络请求类
 */
public class Urls {
    /**
     * Booking keys for activities. The save and cancel pair sits apart from the bookingManageList
     * keys at the end of this block and the bookingList keys near the end of the class. All three
     * families are distinct strings, so changing one family's values does not touch the others.
     */
    public static String EXTRA_ACTIVITY_BOOKINGSAVE_URI = "wisdom.extra.activity.bookingSave";//提交预订
    public static String EXTRA_ACTIVITY_BOOKINGCANCEL_URI = "wisdom.extra.activity.bookingCancel";//取消预订
    /**
     * Roll-call keys fall into two groups. The launch and finish entries name starting a call by
     * radar or QR code and closing it with rollcallFinish. The user-prefixed entries name the
     * matching check-in for each method. State and list lookups sit beside them under the same
     * wisdom.extra.activity root.
     */
    public static String EXTRA_ACTIVITY_ROLLCALLSTATE = "wisdom.extra.activity.rollcallState";//点名状态
    public static String EXTRA_ACTIVITY_ROLLCALLLIST = "wisdom.extra.activity.rollcallList";//点名列表
    public static String EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH = "wisdom.extra.activity.rollcallRadarLaunch";//开始点名
    public static String EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH = "wisdom.extra.activity.rollcallScanLaunch";//二维码点名
    public static String EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST = "wisdom.extra.activity.rollcallFinishUserList";//点名完成用户列表
    public static String EXTRA_ACTIVITY_ROLLCALLFINISH = "wisdom.extra.activity.rollcallFinish";//结束点名
    public static String EXTRA_ACTIVITY_USERROLLCALLLIST = "wisdom.extra.activity.userRollcallList";//用户点名列表
    public static String EXTRA_ACTIVITY_USERSCANROLLCALL = "wisdom.extra.activity.userScanRollcall";//用户二维码签到
    public static String EXTRA_ACTIVITY_USERRADARROLLCALL = "wisdom.extra.activity.userRadarRollcall";//用户雷达签到
    public static String EXTRA_ACTIVITY_SETUSERROLLCALL = "wisdom.extra.activity.setUserRollcall";//手动签到
    /**
     * Certificate and scene-image keys share the activity root. The field named
     * EXTRA_ACTIVITY_USERCERTIFICATE holds userCertificateBatchSave, so code that looks it up by
     * field name gets the batch-save operation.
     */
    public static String EXTRA_ACTIVITY_USERCERTIFICATELIST = "wisdom.extra.activity.userCertificateList";//获取证书目录
    public static String EXTRA_ACTIVITY_IMAGESAVESCENE = "wisdom.extra.activity.imageSaveScene";//上传图片
    public static String EXTRA_ACTIVITY_USERCERTIFICATE = "wisdom.extra.activity.userCertificateBatchSave";//添加证书目录
    public static String EXTRA_ACTIVITY_IMAGEDELETESCENE = "wisdom.extra.activity.imageDeleteScene";//删除图片
    public static String EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST = "wisdom.extra.activity.userCertificateUserList";//获取证书用户列表
    public static String EXTRA_ACTIVITY_IMAGELISTSCENE = "wisdom.extra.activity.imageListScene";//获取图片列表
    public static String EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_URI = "wisdom.extra.activity.bookingManageListPlace";//获取管理预订场地列表
    public static String EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_URI = "wisdom.extra.activity.bookingManageListSchedule";//获取管理预订排期
    public static String EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_URI = "wisdom.extra.activity.bookingManageListDetail";//获取管理预订详情

    /**
     * Task and grading keys for activities follow. Most stay under wisdom.extra.activity, with one
     * exception in the next two fields.
     */
    public static String EXTRA_ACTIVITY_TASKINFO = "wisdom.extra.activity.taskInfo";//任务信息
    public static String EXTRA_ACTIVITY_GRADEUSER = "wisdom.extra.activity.gradeUser";//用户评分
    public static String EXTRA_ACTIVITY_GRADEJUDGE_URI = "wisdom.extra.activity.gradeJudge";//获取评分状态
    /**
     * Unlike the entries around them, both grade fields live under wisdom.courseversion.grade
     * rather than the activity root. Their values therefore name a different module even though
     * they are grouped here.
     */
    public static String GRADE_GETUSERGRADE_URI = "wisdom.courseversion.grade.getUserGrade";//获取用户得分
    public static String GRADE_USERGRADE_URI = "wisdom.courseversion.grade.userGrade";//导入成绩
    public static String EXTRA_ACTIVITY_GRADESUMMARY = "wisdom.extra.activity.gradeSummary";//获取评分概要
    public static String EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER = "wisdom.extra.activity.gradeListNotFinishedUser";//获取未完成评分用户列表
    public static String EXTRA_ACTIVITY_USERROLLCALLHISTORY = "wisdom.extra.activity.userRollcallHistory";//用户点名历史
    public static String EXTRA_ACTIVITY_USERLIST_URI = "wisdom.extra.activity.userList";//获取用户列表
    public static String EXTRA_ACTIVITY_USERINFO_URI = "wisdom.extra.activity.userInfo";//获取用户信息
    public static String EXTRA_ACTIVITY_ROLLCALLNUM = "wisdom.extra.activity.rollcallNum";//获取点名人数
    public static String EXTRA_ACTIVITY_ROLESCORELIST_URI = "wisdom.extra.activity.roleScoreList";//获取角色分数列表

    /**
     * These six entries form two parallel pairs plus a general finish. taskRoleScoreList goes with
     * taskfinish for scoring tied to a task, and noTaskRoleScoreList goes with noTaskfinish for
     * scoring without one. The final segments mix casing (taskfinish beside taskRoleScoreList),
     * and each value is a separate literal.
     */
    public static String EXTRA_ACTIVITY_USERSCORELIST_URI = "wisdom.extra.activity.userScoreList";//获取用户是否评分
    public static String EXTRA_ACTIVITY_TASKROLESCORELIST_URI = "wisdom.extra.activity.taskRoleScoreList";//获取任务是否评分
    public static String EXTRA_ACTIVITY_TASKFINISH_URI = "wisdom.extra.activity.taskfinish";//任务打分
    public static String EXTRA_ACTIVITY_FINISH_URI = "wisdom.extra.activity.finish";//评分
    public static String EXTRA_ACTIVITY_NOTASKROLESCORELIST_URI = "wisdom.extra.activity.noTaskRoleScoreList";//非任务获取分数
    public static String EXTRA_ACTIVITY_NOTASKFINISH_URI = "wisdom.extra.activity.noTaskfinish";//非任务打分

    /**
     * Role and audit keys: roleList and updateUserRole read and change roles, and auditUserList
     * and updateAuditUser do the same for applicants.
     */
    public static String EXTRA_ACTIVITY_ROLELIST_URI = "wisdom.extra.activity.roleList";//获取角色列表
    public static String EXTRA_ACTIVITY_UPDATEUSERROLE_URI = "wisdom.extra.activity.updateUserRole";//更新用户角色
    public static String EXTRA_ACTIVITY_AUDITUSERLIST_URI = "wisdom.extra.activity.auditUserList";//获取申请参加培训用户
    public static String EXTRA_ACTIVITY_UPDATEAUDITUSER_URI = "wisdom.extra.activity.updateAuditUser";//审批申请参加培训用户
    /**
     * Declared final while its neighbours are not, so its literal is a compile-time constant that
     * referring classes copy in when compiled. Editing this value means recompiling those classes,
     * whereas the non-final fields are read at run time.
     */
    public static final String ACTIVE_SCENE_IMAGELISTALL = "wisdom.extra.activity.imageListAll";//活动场景列表
    /**
     * These hold the same values as NOTICE_LIST and NOTICE_DETAILS in the final block further
     * down. Each pair names one operation, and changing one field leaves its twin as it was.
     */
    public static String EXTRA_ACTIVITY_ANNOUNCEMENTLIST_URI = "wisdom.extra.activity.announcementList";//活动通告列表
    public static String EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_URI = "wisdom.extra.activity.announcementDetail";//活动通告详情
    public static String EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_URI = "wisdom.extra.activity.announcementSave";//活动发布通告
    public static String EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_URI = "wisdom.extra.activity.announcementRemove";//删除通告
    /**
     * The field name and the value differ: the value is the taskSiblingList operation under the
     * activity root.
     */
    public static String RELATED_ACTIVE = "wisdom.extra.activity.taskSiblingList";//相关活动
    public static String EXTRA_ACTIVITY_CONDITIONLIST = "wisdom.extra.activity.conditionList";//活动条件
    public static String EXTRA_ACTIVITY_IMAGELISTPREVIOUS = "wisdom.extra.activity.imageListPrevious";//获取往期图片列表


    /**
     * From here the entries move to the wisdom.study.activity root, grouped by content type:
     * offline, video, discuss, etext and webpage. Each type has its own startStudy key rather than
     * a shared one.
     */
    public static String OFF_LINE_GETCOURSEACTIVITY_URI = "wisdom.study.activity.offline.getCourseActivity";//获取离线活动
    public static String STUDY_ACTIVITY_VIDEO_STARTSTUDY = "wisdom.study.activity.video.startStudy";//开始学习视频播放
    public static String ACTIVITY_DISCUSS_LISTDISCUSS_URI = "wisdom.study.activity.discuss.listDiscuss";//讨论话题列表
    public static String ACTIVITY_DISCUSS_LISTREPLY_URI = "wisdom.study.activity.discuss.listReply";//获取话题回帖列表
    public static String ACTIVITY_DISCUSS_SUBMIT_URI = "wisdom.study.activity.discuss.submit";//讨论话题提交
    public static String ACTIVITY_DISCUSS_SUBMITREPLY_URI = "wisdom.study.activity.discuss.submitReply";//回帖
    public static String STUDY_ACTIVITY_ETEXT_STARTSTUDY = "wisdom.study.activity.etext.startStudy";//开始学习电子文本
    public static String STUDY_ACTIVITY_WEBPAGE_STARTSTUDY = "wisdom.study.activity.webpage.startStudy";//开始学习网页学习
    /**
     * The only megrez-rooted key in this wisdom block. It is a different operation from the
     * wisdom.study.activity.discuss list keys just above.
     */
    public static String DISCUSSION_LIST_URI = "megrez.discussion.list";//讨论区（话题）列表

    public static String INTERACTION_CURRENT_LISTTEAMDISCUSS_URI = "wisdom.interaction.current.listTeamDiscuss"; //课堂团队讨论列表
    public static String INTERACTION_CURRENT_REMOVEDISCUSS_URI = "wisdom.interaction.current.removeDiscuss"; //删除课堂讨论

    /**
     * The list and refresh variants share the wisdom.interaction.current path and differ only in
     * the final segment, listAction versus refreshAction.
     */
    public static String INTERACTION_CURRENT_LIST_ACTION_URL = "wisdom.interaction.current.listAction";//获取课堂最新点名

    public static String INTERACTION_CURRENT_REFRESH_ACTION_URL = "wisdom.interaction.current.refreshAction";//刷新课堂最新点名

    /**
     * The field carries the INTERACTION_CURRENT prefix, but its value sits under
     * wisdom.study.activity.exam, alongside the exam updateSeeFlag, submit and startStudy keys. Go
     * by the value when tracing which module it names.
     */
    public static String INTERACTION_CURRENT_SHOWANSWER = "wisdom.study.activity.exam.showAnswer";//试题是否展示答案

    /**
     * Homework keys under wisdom.study.activity.homework. The megrez.homework keys later in the
     * class are separate operations with their own fields.
     */
    public static String HOMEWORK_GETCOURSEACTIVITY_URI = "wisdom.study.activity.homework.getCourseActivity";//获取作业活动
    public static String HOMEWORK_STARTSTUDY_URI = "wisdom.study.activity.homework.startStudy";//获取作业开始学习
    public static String HOMEWORK_SAVEFILE_URI = "wisdom.study.activity.homework.saveFile";//保存作业文件
    public static String HOMEWORK_SUBMIT_URI = "wisdom.study.activity.homework.submit";//提交作业
    public static String HOMEWORK_LISTREVIEW_URI = "wisdom.study.activity.homework.listReview";//获取作业批阅列表


    public static String STUDY_ACTIVITY_VIDEO_RECORD_URI = "wisdom.study.activity.video.record";//存储视频点

    public static String STUDY_COURSEVERSION_GETACTIVITYNODE_URI = "wisdom.study.courseversion.getActivityNode";//获取活动目录
    public static String INTERACTION_CURRENT_REFRESH_QUESTION_URL = "wisdom.interaction.current.refreshQuestion";//课堂刷新提问

    public static String USER_MODIFY_URI = "wisdom.user.modify";//修改用户信息

    public static String CLASSROOM_VISITLOG_URI = "wisdom.classroom.visitLog";//访问日志

    public static String REPORT_CLASSROOM_INDEX_URI = "wisdom.report.classroom.index";//课程汇总

    public static String STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_URI = "wisdom.study.activity.exam.updateSeeFlag";//修改试题查看状态

    /**
     * There are two version lookups: this one under wisdom.appversion and FIND_NEW_APPVERSION
     * under megrez.appversion.
     */
    public static String APP_GETCURRENTVERSION_URI = "wisdom.appversion.getCurrentVersion";//获取当前app版本

    /**
     * getRegister and register form a pair under wisdom.system.login. listSpecialty here and
     * LOGIN_URI further down share the same wisdom.system root.
     */
    public static String SYSTEM_LOGIN_GETREGISTER_URI = "wisdom.system.login.getRegister";//获取注册码

    public static String SYSTEM_LOGIN_REGISTER_URI = "wisdom.system.login.register";//注册码注册

    public static String SYSTEM_LOGIN_LISTSPECIALTY_URI = "wisdom.system.login.listSpecialty";//获取当前学校专业


    /**
     * Exam keys split across two megrez modules: batchList lives under ots, while submit, paper
     * and list live under exam. The ots block further down has its own separate submit and paper
     * entries.
     */
    public static String EXAM_OTS_BATCHLIST_URL = "megrez.ots.batchList";//获取排期列表
    public static String OTS_EXAM_SUBMIT_URI = "megrez.exam.submit";//考次交卷
    public static String OTS_EXAM_PAPER_URI = "megrez.exam.paper";//考次考试
    public static String OTS_EXAM_LIST_URI = "megrez.exam.list";//考次列表
    //*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*/
    public static final String NOTICE_LIST = "wisdom.extra.activity.announcementList";//活动通告列表
    public static final String NOTICE_DETAILS = "wisdom.extra.activity.announcementDetail";//通告详情
    public static final String IS_NO_REVIEW = "wisdom.extra.activity.signUpIsFormal";//是否是非审核
    public static final String COMMIT_SIGN_UP = "wisdom.extra.activity.signUpSubmit";//提交报名表
    public static final String SIGN_UP_STATES = "wisdom.extra.activity.signUpState";//查询用户 报名状态
    public static final String ACTIVE_DETAILS_HEAD_URL = "wisdom.extra.activity.taskInfoCombination";//活动详情头部信息
    public static final String ACTIVE_DETAILS = "wisdom.extra.activity.taskDetails";//活动详情 内容
    /**
     * EVALUATE_STUDENT is final and EXTRA_ACTIVITY_GRADEUSERSUBMIT is not, yet both hold one
     * value. If the non-final field is reassigned at run time, the final one still carries the
     * compiled literal.
     */
    public static final String EVALUATE_STUDENT = "wisdom.extra.activity.gradeUserSubmit";//活动评价学生
    public static String EXTRA_ACTIVITY_GRADEUSERSUBMIT = "wisdom.extra.activity.gradeUserSubmit";//活动评价学生
    //*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*//*活动*/
    public static String IS_PASSWORD_RIGHT = "megrez.user.isPasswordRight";
    /**
     * There are two password-change keys: updatePassword here and updatePasswordByMobile two
     * fields down. They are different operations despite the shared description.
     */
    public static String UPDATE_PASSWORD_URL = "megrez.user.updatePassword";//修改密码
    public static String CHANGE_MOBILE_URL = "megrez.user.changeMobile";//当前用户手机号变更
    public static String UPDATE_PASSWORD_BY_MOBILE_URL = "megrez.user.updatePasswordByMobile";//修改密码
    public static String EXISTED_MOBILE_URL = "megrez.user.isExistedMobile";//是否已注册手机号码
    public static String RETRIEVE_PASSWORD_URL = "megrez.user.retrievePassword";//找回密码
    public static String USER_INFORMATION_URL = "megrez.user.findUserInfo";//获取用户信息
    public static String UPDATE_USER_INFO_URL = "megrez.user.updateUserInfo";//修改用户信息
    public static String SEARCH_CONTACT_URI = "megrez.user.findFuzzyUser";//查找联系人接口

    /**
     * Login sits under wisdom.system, while most of the account operations around it are
     * megrez.user keys.
     */
    public static String LOGIN_URI = "wisdom.system.login";//登录
    public static String FIND_BY_USER_NAMES = "megrez.user.findByUserNames";//传用户id列表搜索
    public static String FIND_USER_DETAIL = "megrez.user.findUserDetail";//返回当前用户的信息
    public static String TEAM_CONTACT_SYNCHRONIZE_STATE = "megrez.user.mobileContactState";//手机同事同步状态
    /**
     * tutorScope and tutorUsers are separate operations, although both carry the same description.
     */
    public static String USER_TUTORSCOPE_URI = "megrez.user.tutorScope";//我的学生
    public static String USER_DISCUSSIONDETAIL_URI = "megrez.user.discussionDetail";//话题详情
    public static String USER_TUTORUSERS_URI = "megrez.user.tutorUsers"; //我的学生接口
    /**
     * Notice keys are mostly megrez.notice, but NOTICE_SIGN_URI is under wisdom.notice, so this
     * family spans both roots.
     */
    public static String NOTICE_LIST_URI = "megrez.notice.findNoticeList";//通告列表
    public static String NOTICE_SIGN_URI = "wisdom.notice.sign";//公告签阅
    public static String NOTICE_DELETE_URI = "megrez.notice.delete";//删除通告
    public static String NOTICE_READ_URI = "megrez.notice.read";//标记已读
    public static String NOTICE_DETAIL_URI = "megrez.notice.detail";//通知详情
    public static String NOTICE_SIGN_READ_USER_LIST_URI = "megrez.notice.signReadUserList";//获取通知签阅用户列表
    public static String NOTICE_SAVE_NOTICE_URI = "megrez.notice.saveNotice";//通知保存
    public static String NOTICE_FIND_UN_READ_COUNT_URI = "megrez.notice.findUnreadCount";//未读通知数
    public static String FIND_UNREAD_NOTICE_LIST = "megrez.notice.findUnreadNoticeList";//批量获取学生未读分组通知数目
    public static String FIND_LATEST_UNREADNOTICE = "megrez.notice.findLatestUnreadNotice";//通知列表获取最新的未读消息
    /**
     * Verification-code keys under megrez.verifyCode: a general send, a correctness check, a send
     * for changing the mobile number, and a lookup of today's send count.
     */
    public static String SEND_VERFYCODE_URL = "megrez.verifyCode.sendVerifyCode";//验证码发送
    public static String VERIFY_CODE_RIGHT_URL = "megrez.verifyCode.isVerifyCodeRight";//验证码是否正确
    public static String SEND_VERIFY_CODE_RIGHT_URL = "megrez.verifyCode.sendVerifyCodeForChangeMobile";//更换号码验证码发送
    public static String SEND_TODAY_TIMES = "megrez.verifyCode.findTodaySendTimes";//验证码今天发送次数
    /**
     * Team and organization lookups under megrez.team. The notice receiver and all-teacher lookups
     * use this root too, although their fields are named after notices.
     */
    public static String TEAM_FIND_TEAM_USERS_URI = "megrez.team.findTeamUsers";//团队用户列表
    public static String TEAM_FIND_MY_TEAM = "megrez.team.findMyTeams";//我加入的分组
    public static String FIND_NEXT_TEAM_ORG_USERS_URI = "megrez.team.findNextLevelOrganizationAndUsers";//团队列表--获取下一级组织和用户
    public static String TEAM_FIND_ALL_CHILDREN_URI = "megrez.team.findAllChildren";//团队列表--获取所有子用户列表
    public static String TEAM_FIND_MYTEAM_AND_ORGANIZATIONS_URI = "megrez.team.findMyTeamAndOrganizations";//获取我的团队和我得组织信息
    public static String NOTICE_FIND_RECEIVER_FOR_SEND_NOTICE_URI = "megrez.team.findReceiverForSendNotice";//发通知获取用户接口
    public static String NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI = "megrez.team.findAllTeacherUnderOrg";//获取所有老师
    /**
     * The two notification-setting keys share the megrez.userSetting module: findSetting reads and
     * setting writes.
     */
    public static String FIND_SETTING_URL = "megrez.userSetting.findSetting";//获取通知设置
    public static String UPDATE_SETTING_URL = "megrez.userSetting.setting";//修改通知状态
    public static String FIND_BY_PARENTID_URL = "megrez.area.findByParentId";//查询省份城市
    public static String COMMON_FILE_UPLOAD_URI = "megrez.common.fileUpload";//文件上传
    /**
     * This is the only field that holds a full http address instead of a dotted operation name, so
     * it is not interchangeable with the operation keys.
     */
    public static String SHARE_ADDRESS = "http://android.myapp.com/myapp/detail.htm?apkName=net.ralrivel.project.lzu";//分享地址
    public static String FIND_NEW_APPVERSION = "megrez.appversion.findNew";//app版本
    public static String FIND_COURCSE_INFO = "megrez.study.findStudyInfo";//获取教学计划和老师简介
    public static String FIND_COURCSE_LIST = "megrez.study.findCourseList";//课程列表
    /**
     * Video keys are spread across modules. History, path, cleanRecord, assessment, record and
     * courseRecord sit under megrez.video, while STUDY_COURSERECORD_URI uses megrez.study. Both
     * courseRecord fields therefore name different operations.
     */
    public static String FIND_PLAY_THE_HISTORY = "megrez.video.history";//视频播放进度
    public static String FIND_TEACHING_PLAN_URL = "megrez.study.findCourseSchedule";//教学计划
    public static String FIND_SCHOOL_REGISTERINFO = "megrez.study.findSchoolRegisterInfo";//学校注册信息
    public static String STUDY_COURSERECORD_URI = "megrez.study.courseRecord";//保存视频播放记录的
    public static String USER_COURSEINFO_URI = "megrez.user.courseinfo";//获取当前用户的录播，交流，在线考试，问答以及作业人数
    public static String FIND_COURCSE_VIDEO_PATH = "megrez.video.path";//获取课程视频的路径
    public static String FIND_VIDEO_CLEAN_RECORD = "megrez.video.cleanRecord";//课程视频清除记录
    public static String VIDEO_ASSESSMENT_URI = "megrez.video.assessment"; //视频评价保存
    public static String VIDEO_RECORD_URI = "megrez.video.record"; //保存视频播放记录
    public static String VIDEO_COURSERECORD_URI = "megrez.video.courseRecord"; //保存课程播放记录

    public static String CHATGROUP_ADDMEMBERS = "megrez.chatgroup.addMembers";//批量入群
    public static String HELP_FIND = "megrez.help.find";//帮助
    /**
     * Online-exam keys under megrez.ots. OTS_PAPER2_URI near the end uses wisdom.ots.paper, a
     * different root with the same final segment.
     */
    public static String OTS_EXAMLIST_URI = "megrez.ots.examList";//考试列表接口
    public static String OTS_PAPER_URI = "megrez.ots.paper";//获取在线考试试题
    public static String OTS_SUBMIT_URI = "megrez.ots.submit";//提交在线考试
    public static String OTS_ASSESSMENT_URI = "megrez.ots.assessment";//评价试题
    public static String OTS_QUESTION_URI = "megrez.ots.question";//收藏试题
    /**
     * Named after ots, but its value is a megrez.team organization-users lookup.
     */
    public static String FIND_OTS_USERS_URI = "megrez.team.findOrganizationUsers";//任务导师树形图层级接口
    /**
     * Exam arrangement keys under megrez.exam: the room list and preview, plus arrangeList,
     * arrangeAdd, arrangeCancel and arrangeStep.
     */
    public static String EXAM_ROOMLIST_URI = "megrez.exam.roomList";//考场列表
    public static String EXAM_ARRANGELIST_URI = "megrez.exam.arrangeList";//获取排期列表
    public static String EXAM_ARRANGEADD_URI = "megrez.exam.arrangeAdd";//预约
    public static String EXAM_ARRANGECANCEL_URI = "megrez.exam.arrangeCancel";//取消预约
    public static String EXAM_OTS_ONLINEEXAMLIST_URL = "megrez.ots.onLineExamList";//考试列表接口
    public static String EXAM_ARRANGESTEP_URI = "megrez.exam.arrangeStep";//考次步骤
    public static String EXAM_ROOMPREVIEW_URI = "megrez.exam.roomPreview";//热身接口

    /**
     * The only int field, and non-final, so it is one shared mutable value for the whole class.
     * Any assignment changes what every later reader gets.
     */
    public static int REQUEST_TYPE = 1;//用于主页列表的请求类型
    /**
     * The three statistics keys each use a different megrez module: students, enrolment and
     * charge.
     */
    public static String STATIS_STU_NUMBER_REQUEST = "megrez.students.statistics";//学生统计接口
    public static String STATIS_ENROLMENT_REQUEST = "megrez.enrolment.networkEducationStatistics";//开放教育网络统计接口
    public static String STATIS_CHARGE_REQUEST = "megrez.charge.statistics";//开放教育收费统计
    public static String STATIS_TUTOR_DISCUSS_REQUREST = "megrez.tutor.findCourseDiscussionList";//讨论列表
    public static String STUDY_USERPROJECTLIST_URI = "megrez.study.userProjectList";//课程列表
    public static String STUDY_CURRENTUSERPROJECT_URI = "megrez.study.currentUserProject";//根据项目id查询用户选修的专业学历
    public static String EXAM_QUERY_URI = "megrez.exam.courseList";//考试列表接口
    /**
     * Discussion keys under megrez.discussion: infoList, create, addPost, singlePosts and
     * addReplayPost. The tutor variants further down add a Tutor suffix to the same module.
     */
    public static String DISCUSSION_INFOLIST_URI = "megrez.discussion.infoList";//获取讨论列表接口(草稿箱)
    public static String DISCUSSION_CREATE_URI = "megrez.discussion.create";//创建讨论话题
    public static String DISCUSSION_ADDPOST_URI = "megrez.discussion.addPost";//添加话题的回帖
    public static String DISCUSSION_SINGLEPOSTS_URI = "megrez.discussion.singlePosts";//获取某条话题下的回帖列表接口
    public static String DISCUSSION_ADDREPLAYPOST_URI = "megrez.discussion.addReplayPost";//回复该回帖的回帖接口
    /**
     * Thesis keys under megrez.paper. THESIS_PAPER_COMMIT holds the submit operation, which by its
     * description covers both submitting and saving.
     */
    public static String THESIS_PAPER_ENTRANCE = "megrez.paper.entrance";//论文入口接口
    public static String THESIS_PAPER_LIST = "megrez.paper.list";//论文列表接口
    public static String THESIS_PAPER_COMMIT = "megrez.paper.submit";//论文提交或者保存
    public static String THESIS_PAPER_DELETE = "megrez.paper.delete";//论文删除接口
    public static String THESIS_PAPER_EDIT = "megrez.paper.edit";//更新论文信息
    public static String STUDY_NOTDEGREELIST_URI = "megrez.study.notDegreeList";//根据自定义专业获取课程列表接口
    public static String HOMEWORK_LIST_URI = "megrez.homework.list";//作业列表
    public static String HOMEWORK_EDIT_URI = "megrez.homework.edit";//作业批改
    public static String HOMEWORK_ATTACHUPLOAD_URI = "megrez.homework.attachupload";//作业上传附件


    /**
     * Discovery and barcode keys. The two barcode entries share megrez.barcode and differ only in
     * scan versus login.
     */
    public static String DISCOVERY_LIST_URI = "megrez.discovery.list";//发现列表接口
    public static String BARCODE_SCAN_URI = "megrez.barcode.scan";//二维码签到（在线教育）
    public static String BARCODE_LOGIN_URI = "megrez.barcode.login";//PC端登录


    /**
     * Team update keys under megrez.team. The last two map a group id to a team id and group ids
     * to user ids.
     */
    public static String TEAM_UPDATE_OPEN_STATE = "megrez.team.updateOpenState";//更改开放状态
    public static String TEAM_UPDATE_NAME = "megrez.team.updateName";//更新团队名称
    public static String TEAM_ID_BY_GROUPID = "megrez.team.findTeamIdByGroupId";//根据课程Id获取团队Id
    public static String TEAM_USER_BY_GROUPIDS = "megrez.team.findUserIdByGroupIds";//根据群组Id列表获取用户Id
    public static String PERSON_SIGN_URI = "megrez.person.sign";//个人签阅
    public static String PERSON_INFO_URI = "megrez.person.info";//个人信息
    public static String PERSON_WRITER_BACK_INFO_URI = "megrez.person.writerBackInfo";//资料反馈
    /**
     * Tutor course keys mostly sit under megrez.tutor, but the two post-adding entries are
     * megrez.discussion operations with a Tutor suffix.
     */
    public static String TUTOR_FIND_COURSE_LIST_URI = "megrez.tutor.findCourseList";//课程列表
    public static String TUTOR_FIND_COURSE_INFO_URI = "megrez.tutor.findCourseInfo";//获取课程信息
    public static String TUTOR_FIND_VIDEO_LIST_URI = "megrez.tutor.findVideoList";//基于课程的听课详情
    public static String TUTOR_FIND_DISCUSSION_LIST_URI = "megrez.tutor.findDiscussionList";//获取话题列表
    public static String DISCUSSION_ADD_POST_TUTOR_URI = "megrez.discussion.addPostTutor";//导师添加一个新话题
    public static String TUTOR_FIND_DISCUSSION_DETAIL_LIST_URI = "megrez.tutor.findDiscussionDetailList";//获取话题详情列表
    public static String DISCUSSION_ADD_REPLAY_POST_TUTOR_URI = "megrez.discussion.addReplayPostTutor";//导师对回帖进行回帖
    public static String TUTOR_COURSE_LIST_BY_TYPE_URI = "megrez.tutor.courseListByType";//根据类型获取课程列表
    /**
     * Tutor homework views under megrez.tutorHomework: overview, detail, uncommented, unsubmitted
     * and commented lists.
     */
    public static String TUTOR_HOMEWORK_HOMEWORK_LIST_URI = "megrez.tutorHomework.homeworkList";//作业总览
    public static String TUTOR_HOMEWORK_HOMEWORK_DETAL_URI = "megrez.tutorHomework.homeworkDetal";//作业详情
    public static String TUTOR_HOMEWORK_HOMEWORK_UN_COMMENT_URI = "megrez.tutorHomework.homeworkUnComment";//未批阅
    public static String TUTOR_HOMEWORK_HOMEWORK_UN_SUBMIT_URI = "megrez.tutorHomework.homeworkUnSubmit";//未提交
    public static String TUTOR_HOMEWORK_HOMEWORK_COMMENT_URI = "megrez.tutorHomework.homeworkComment";//已批阅
    /**
     * These four tutorHomework entries carry no description. Their values are findAndComment,
     * viewForUnComment, submitComment and viewForComment.
     */
    public static String TUTOR_HOMEWORK_FIND_AND_COMMENT_URI = "megrez.tutorHomework.findAndComment";
    public static String TUTOR_HOMEWORK_VIEW_FOR_UNCOMMENT_URI = "megrez.tutorHomework.viewForUnComment";
    public static String TUTOR_HOMEWORK_SUBMIT_COMMENT_URI = "megrez.tutorHomework.submitComment";
    public static String TUTOR_HOMEWORK_VIEW_FOR_COMMENT_URI = "megrez.tutorHomework.viewForComment";
    /**
     * Classroom, term, course and user detail keys all sit under the wisdom root, each in its own
     * module.
     */
    public static String CLASS_ROOM_LIST_CURRENT_URI = "wisdom.classroom.listCurrent";//获取我的学习项目
    public static String CLASS_ROOM_LIST_BY_TERM_URI = "wisdom.classroom.listByTerm";//获取我的课堂（获取某一课堂下面的课程）
    public static String CLASS_ROOM_LIST_GROUP_URI = "wisdom.classroom.listGroup";//获取课程根据课视频分组
    public static String TERM_LIST_ALL_URI = "wisdom.term.listAll";//获取所有学期
    public static String COURSE_DETAIL_URI = "wisdom.course.detail";   //课堂详情
    public static String USER_DETAIL_URI = "wisdom.user.detail";   //获取用户信息
    /**
     * These two fields hold the same signRollCall value under two names. Both are non-final, so
     * each can be reassigned independently of the other.
     */
    public static String INTERACTION_CURRENT_SIGNROLLCALL = "wisdom.interaction.current.signRollCall";  //当前点名
    public static String INTERACTION_CURRENT_SIGN_ROLL_CALL_URL = "wisdom.interaction.current.signRollCall";   //签到
    public static String INTERACTION_CURRENT_LISTDISCUSS_URI = "wisdom.interaction.current.listDiscuss";   //获取课堂互动
    public static String INTERACTION_CURRENT_GETTEST_URI = "wisdom.interaction.current.getTest";   //获取测试
    public static String INTERACTION_CURRENT_CANTEST_URI = "wisdom.interaction.current.canTest";   //获取是否测试
    public static String INTERACTION_CURRENT_SUBMITDISCUSS_URI = "wisdom.interaction.current.submitDiscuss";  //提交课堂互动
    public static String INTERACTION_CURRENT_GETDISCUSSTITLE_URI = "wisdom.interaction.current.getDiscussTitle";  //获取课堂专题
    /**
     * History keys under wisdom.interaction.history mirror the current-interaction lists: actions,
     * discussions and, further down, team discussions.
     */
    public static String INTERACTION_HISTORY_LISTHISTORYACTION_URI = "wisdom.interaction.history.listHistoryAction";  //获取当前课程所有点名
    public static String INTERACTION_HISTORY_LISTHISTORYDISCUSS_URI = "wisdom.interaction.history.listHistoryDiscuss";  //获取班级历史互动
    public static String HOME_LIST_URI = "wisdom.home.list";   //首页列表接口
    public static String INTEREST_LIST_URI = "wisdom.interest.list";   //兴趣列表
    public static String INTEREST_SUBMIT_URI = "wisdom.interest.submit";  //提交兴趣
    public static String STUDY_COURSEVERSION_INDEX = "wisdom.study.courseversion.index";  //获取课程版本首页
    public static String STUDY_COURSEINFO_URI = "wisdom.study.courseInfo";  //获取课程信息
    /**
     * Final, unlike the team entries beside it, so its literal is compiled into referencing
     * classes.
     */
    public static final String INTERACTION_CURRENT_GETTEAM_URI = "wisdom.interaction.current.getTeam";
    public static String INTERACTION_CURRENT_HASCLASSROOMTEAM_URI = "wisdom.interaction.current.hasClassroomTeam";  //检查是否使用团队
    public static String INTERACTION_CURRENT_JOINCLASSROOMTEAM_URI = "wisdom.interaction.current.joinClassroomTeam";  //加入小组

    public static String INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_URI = "wisdom.interaction.current.listClassroomTeamMember";  //获取班级团队成员列表
    public static String INTERACTION_CURRENT_SUBMITTEAMDISCUSS_URI = "wisdom.interaction.current.submitTeamDiscuss";  //提交团队班级互动
    public static String INTERACTION_CURRENT_GETTEAMDISCUSS_URI = "wisdom.interaction.current.getTeamDiscuss";  //获取团队互动根据id

    /**
     * Activity keys for the current user's attended tasks and organization, under
     * wisdom.extra.activity.
     */
    public static String ACTIVITY_MYATTEND_URI = "wisdom.extra.activity.myAttend";  //获取我的参加任务
    public static String ACTIVITY_MYORGANIZATION_URI = "wisdom.extra.activity.myOrganization";  //获取当前所属组织

    public static String USER_UPDATEIMAGEURL_URI = "wisdom.user.updateImageUrl";  //更新用户头像

    /**
     * The exam submit key pairs with STUDY_ACTIVITY_EXAM_STARTSTUDY below. submitTest is the
     * separate unit-test submit under wisdom.interaction.current.
     */
    public static String STUDY_ACTIVITY_EXAM_SUBMIT_URI = "wisdom.study.activity.exam.submit";   //提交试卷
    public static String INTERACTION_CURRENT_SUBMITTEST_URI = "wisdom.interaction.current.submitTest";  //提交单元测验
    public static String HISTORY_LISTHISTORYTEAMDISCUSS_URI = "wisdom.interaction.history.listHistoryTeamDiscuss";  //获取历史团队互动列表
    public static String OTS_PAPER2_URI = "wisdom.ots.paper";  //任务测试活动
    public static String EXTRA_ACTIVITY_TASKLIST = "wisdom.extra.activity.taskList";  //获取任务列表

    public static String INTERACTION_CURRENT_SHOWTESTANSWER = "wisdom.interaction.current.showTestAnswer";  //查看是否查看单元测验答案
    public static String USER_UPDATE_URI = "wisdom.user.update";//更新用户
    public static String INTERACTION_CURRENT_PAUSEACTION = "wisdom.interaction.current.pauseAction";  //点名暂停

    /**
     * Start key for the exam activity. It sits in the same wisdom.study.activity.exam module as
     * submit, showAnswer and updateSeeFlag.
     */
    public static String STUDY_ACTIVITY_EXAM_STARTSTUDY = "wisdom.study.activity.exam.startStudy";   //开始考试
    /**
     * The four booking list keys have no description. They differ from the bookingManageList keys
     * at the top, whose values carry a Manage segment.
     */
    public static String EXTRA_ACTIVITY_BOOKINGLISTPLACE_URI = "wisdom.extra.activity.bookingListPlace";
    public static String EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_URI = "wisdom.extra.activity.bookingListSchedule";
    public static String EXTRA_ACTIVITY_BOOKINGLISTDETAIL_URI = "wisdom.extra.activity.bookingListDetail";
    public static String EXTRA_ACTIVITY_BOOKINGLISTHISTORY_URI = "wisdom.extra.activity.bookingListHistory";

    /**
     * Shares the megrez.user root with the password keys above; the value's final segment matches
     * the field name as written.
     */
    public static String UPDATE_PASSWORD_ANDACTIVIE_URL = "megrez.user.updatePasswordAndActivie";//激活账号

}
