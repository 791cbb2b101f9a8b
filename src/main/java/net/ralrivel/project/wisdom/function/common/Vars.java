/*
 * Holds the integer codes the app uses to tell its network requests apart, one public static final
 * int per request type, grouped loosely by feature area such as login, notices, discussion, exams,
 * homework and activity assessment. The class has no state and no methods; other code reads a code
 * as Vars.NAME and can use it as a switch case label or a map key to route a request or reply.
 * Each field is a compile-time constant, so the Java compiler copies its value into every class
 * that references it, and a changed value reaches those classes only after they are recompiled.
 * Values are not assigned in declaration order, so a free code has to be found by searching the
 * whole class, not by reading the last line.
 */
package net.ralrivel.project.wisdom.function.common;

/**
 * 공통변수  
 */
public class Vars {
    
    /****************************/
    /*--------接口地址----------*/
    /****************************/
    public final static int LOGIN_REQUEST = 589825;                          //로그인 접속
    /**
     * From LOGIN_REQUEST at 589825, this run climbs by exactly one per line up to
     * NOTICE_READ_REQUEST at 589833. It is the longest stretch near the top where declaration
     * order and value order agree.
     */
    public final static int USER_INFORMATION_REQUEST = 589826;              //사용자 정보 보기/접속사용자 정보
    public final static int NOTICE_RELEASED_LIST_REQUEST = 589827;
    public final static int NOTICE_UNRELEASED_LIST_REQUEST = 589828;
    public final static int NOTICE_RECEIVED_LIST_REQUEST = 589829;
    public final static int UPDATE_USER_PASSWORD_REQUEST = 589830;         //비밀번호 수정
    public final static int NOTICE_SIGN_REQUEST = 589831;                  //서명
    public final static int NOTICE_DELETE_REQUEST = 589832;
    public final static int NOTICE_READ_REQUEST = 589833;
    /**
     * The value jumps from 589833 to 589840 here, and no constant in this class uses 589834
     * through 589839.
     */
    public final static int NOTICE_DETAIL_REQUEST = 589840;                //공고 상세정보
    public final static int CONFORM_CODE_REQUEST = 589841;                 //인증번호 받기
    public final static int PASSWORD_RIGHT_REQUEST = 589843;               //비밀번호 재설정을 위한 인증번호 인증
    public final static int CHANGE_MOBILE_REQUEST = 589844;                //핸드폰번호 수정
    public final static int SEND_VERFYCODE_REQUEST = 589845;               //인증번호 보내기
    public final static int RETRIEVE_PASSWORD_REQUEST = 589846;            //비밀번호 재설정
    public final static int TEAM_ID_REQUEST = 589847;                      //교사팀번호 받기
    public final static int PAGE_NO_REQUEST = 589848;                      //현재페이지 
    public final static int PAGE_SIZE_REQUEST = 589849;                    //페이지당 표시 수
    /**
     * Another gap: PAGE_SIZE_REQUEST ends at 589849 and this line resumes at 589856, so 589850
     * through 589855 are not used by any constant here.
     */
    public final static int VERFYCODE_RIGHT_REQUEST = 589856;              //확인번호 시험
    public final static int UPDATE_USER_PASSWORD_BY_MOBILE_REQUEST = 589857;//핸드폰번호 설정과정에서 비밀번호 수정
    public final static int UPDATE_USER_EXISTED_MOBILE_REQUEST = 589858;   //핸드폰번호 수정
    public final static int NOTICE_SAVE_NOTICE_REQUEST = 589859;           //공고발송
    public final static int COMMON_FILE_UPLOAD_REQUEST = 589860;
    public final static int NOTICE_VOICE_FILE_UPLOAD_REQUEST = 589861;
    public final static int UPDATE_USER_INFO_REQUEST = 589862;             //정보 수정
    public final static int UPDATE_PASSWORD_ANDACTIVE_REQUEST = 589863;    //비밀번호 업데이트와 활성화
    public final static int NOTICE_CHOOSE_RECEIVER_REQUEST = 589864;       //지정된 학교와 교사들 목록 받기
    public final static int FIND_PARENTID_REQUEST = 589865;                //부모 정보 보기
    /**
     * FIND_TEAMDETAIL carries 589927, far from its 5898xx neighbours. By value it slots between
     * EXAM_ARRANGELIST_REQUEST (589926) and EXAM_ARRANGEADD_REQUEST (589928) further down, so a
     * search by value lands there rather than here.
     */
    public final static int FIND_TEAMDETAIL=589927;                         //팀정보 받기
    /**
     * From here to NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST the codes run 589876, 589875, 589874,
     * 589872, 589873, 589881, 589880. Java gives declaration order no meaning, so only the numbers
     * matter to code that dispatches on them.
     */
    public final static int NOTICE_FIND_TEAM_USERS_REQUEST = 589876;       //팀정보 목록 받기
    public final static int FIND_USER = 589875;                            //사용자 정보 보기
    public final static int SEARCH_CONTACT = 589874;                       //친구검색 받기
    public final static int NOTICE_CHOOSE_RECEIVER_NEXT_LEVEL_ORG_AND_USER_REQUEST = 589872; //수신자선택 상위/하위/친구 학교와 교자 받기
    public final static int TEAM_FIND_ALL_CHILDREN_REQUEST = 589873;         //학교의 모든 하위 교직 임직원 가져오기
    public final static int SEND_VERFYCODE_TO_OTHER_REQUEST = 589881;
    public final static int NOTICE_FIND_ALL_TEACHER_UNDER_ORG_REQUEST = 589880;
    public final static int FIND_SETTING_REQUEST = 589877;                    //설정시간 정보 가져오기
    /**
     * This code, 589842, fills the hole between CONFORM_CODE_REQUEST (589841) and
     * PASSWORD_RIGHT_REQUEST (589843), both declared higher up.
     */
    public final static int NOTICE_SIGN_READ_USER_LIST_REQUEST = 589842;
    public final static int UPDATE_SETTING_REQUEST = 589878;                  //메시지 유형 설정수정
    public final static int NOTICE_SEARCH_REQUEST = 589879;                   //서명,인식 공고 검색
    public final static int NOTICE_FIND_UN_READ_COUNT_REQUEST = 589888;         //이전 서명,인식 공고 수량 받기
    /**
     * SEND_TODAY_TIMES has no REQUEST suffix but is an int code like the rest: 589889, one above
     * NOTICE_FIND_UN_READ_COUNT_REQUEST.
     */
    public final static int SEND_TODAY_TIMES = 589889;
    public final static int FIND_NEW_APPVERSION = 589890;                    //최신 버전 받기
    public final static int FIND_LATEST_UNREADNOTICE = 589891;               //최근미열람공고정보 보기
    public final static int FIND_STUDY_INFO=589892;                          //연수공고 정보 보기
    public final static int FIND_STUDY_INFO_LIST=589893;                     //연수공고 리스트 받기
    public final static int FIND_STUDY_COURSE_TEACHER=589895;                //연수과정 활동에 따른 교사 받기
    public final static int FIND_STUDY_COURSE_VIDEOPATH=589896;                //영상과정 정보 받기
    public final static int FIND_TEACHING_PLAN=589897;
    public final static int FIND_SCHOOL_REGISTERINFO= 589904;
    public final static int FIND_PLAY_THE_HISTORY= 589906;
    public final static int FIND_VIDEO_CLEAN_RECORD= 589907;            //영상 관람기록 정보
    public final static int VIDEO_RECORD_REQUEST=589910;                //영상
    public final static int VIDEO_ASSESSMENT_REQUEST=589909;            //평가하기
    public final static int USER_COURSEINFO_REQUEST=589908;             //코스 정보 보기
    /**
     * DISCOVERY_LIST_REQUEST's 589972 sits one above HOMEWORK_FILE_UPLOAD_REQUEST (589971) and one
     * below BARCODE_SCAN_REQUEST (589973), both declared much later.
     */
    public final static int DISCOVERY_LIST_REQUEST=589972;              //발견 접속
    
    //평가영역
    public final static int OTS_ASSESSMENT_REQUEST=589920;
    public final static int USER_TUTORSCOPE_REQUEST=589922;
    public final static int USER_TUTORUSERS_REQUEST=589923;            //회원정보(-role)
    public final static int NOTICE_CHOOSE_ORG_USER_SEARCH_REQUEST= 589924;  //공고 대상 검색
    /**
     * The URI suffix does not make this a string: like every field in the class it is an int code.
     * Writing "static final" in this order means the same as the "final static" used elsewhere.
     */
    public static final int FIND_OTS_USERS_URI=589921;                                      //성과평가 대상목록
    public static final int EXAM_ROOMLIST_REQUEST = 589925;
    public static final int EXAM_ARRANGELIST_REQUEST = 589926;
    public static final int EXAM_ARRANGEADD_REQUEST = 589928;
    public static final int EXAM_ARRANGECANCEL_REQUEST= 589929;
    
    /**
     * EXAM_ARRANGESTEP_REQUEST and EXAM_ROOMPREVIEW_REQUEST (589937 and 589938) lead straight into
     * the discussion codes that start at 589939 below.
     */
    public static final int EXAM_ARRANGESTEP_REQUEST= 589937;
    public static final int EXAM_ROOMPREVIEW_REQUEST= 589938;
    
    
    /**
     * The discussion codes 589939 to 589945 are contiguous but declared out of order: 589939,
     * 589942, 589940, 589941, then 589943 to 589945.
     */
    public final static int DISCUSSION_LIST_REQUEST= 589939;                                //나의 토론 제목
    public final static int DISCUSSION_CREATE_REQUEST= 589942;
    public final static int USER_DISCUSSIONDETAIL_REQUEST= 589940;
    public final static int DISCUSSION_INFOLIST_REQUEST= 589941;                //토론정보 리스트
    
    public final static int DISCUSSION_ADDPOST_REQUEST= 589943;                 //토론글 작성
    public final static int DISCUSSION_SINGLEPOSTS_REQUEST= 589944;             //단일 답변글 확인 
    public final static int DISCUSSION_ADDREPLAYPOST_REQUEST= 589945;           //루트글 아래 답변글 작성
    
    //과외토론 
    public final static int HISTORY_LISTHISTORYTEAMDISCUSS_REQUEST= 590401;     //팀토론 히스토리 리스트
    
    /**
     * The tutor discussion pair 590100 and 590101 follows directly on
     * TUTOR_FIND_DISCUSSION_DETAIL_LIST_REQUEST (590099), which is declared lower in the class.
     */
    public final static int DISCUSSION_ADD_POST_TUTOR_REQUEST=590100;           //인터랙션 토론 쓰기
    public final static int  DISCUSSION_ADD_REPLAY_POST_TUTOR_REQUEST=590101;
    
    public final static int FIND_HELP=589905;
    public final static int EXAM_QUERY_REQUEST=589954;
    
    //실습 과제
    public final static int STUDY_COURSERECORD_REQUEST= 589975;
    public final static int VIDEO_COURSERECORD_REQUEST= 589976;             //학습과정별 비디오 전체 속도 목록보기
    
    /**
     * The five thesis paper codes run 589955 to 589959 with no gap. 589960 is taken by
     * STUDY_NOTDEGREELIST_REQUEST further down, so this block has no free value directly after it.
     */
    public final static int THESIS_PAPER_ENTRANCE= 589955;
    public final static int THESIS_PAPER_LIST= 589956;
    public final static int THESIS_PAPER_COMMIT= 589957;
    public final static int THESIS_PAPER_DELETE= 589958;
    public final static int THESIS_PAPER_EDIT= 589959;
    
    //실습활동에 따른 과자목록 가져오기
    public static final int STUDY_USERPROJECTLIST_REQUEST = 589952;         //실습활동에 따른 과자목록 가져오기
    //실습과제에 따른 과정 가져오기
    public static final int STUDY_CURRENTUSERPROJECT_REQUEST=589953;
    
    /**
     * HOMEWORK_FILE_UPLOAD_REQUEST (589971) and HOMEWORK_ATTACHUPLOAD_REQUEST (589970) are
     * separate codes, so a handler meant to accept both has to test for both.
     */
    public static final int HOMEWORK_FILE_UPLOAD_REQUEST= 589971;
    public static final int HOMEWORK_LIST_REQUEST=589961;                  //실습과제 접속
    public static final int HOMEWORK_EDIT_REQUEST=589968;               //과제 수정
    public static final int HOMEWORK_ATTACHUPLOAD_REQUEST=589970;               //업데이팅 과제 첨부문서
    
    /**
     * 스캔 접속
     */
    public static final int BARCODE_SCAN_REQUEST=589973;
    public static final int BARCODE_LOGIN_REQUEST=589974;
    public static final int TEAM_UPDATE_OPEN_STATE=589977;              //팀의 공개 속성 업데이트
    public static final int PERSON_SIGN_REQUEST=590086;                 //개인인식접속
    public static final int PERSON_INFO_REQUEST=590087;                 //개인 학생 정보 보기
    public static final int PERSON_WRITER_BACK_INFO_REQUEST=590088;

    public static final int STUDY_NOTDEGREELIST_REQUEST=589960;
    
    /**
     * 튜터 과외
     */
    public static final int TUTOR_FIND_COURSE_LIST_REQUEST=590089;
    /**
     * All the codes from 590080 through 590089 are used, but they are spread over the class.
     * 590081 is OTS_QUESTION_REQUEST much later, 590086 to 590088 are the PERSON_ codes above, and
     * 590089 is TUTOR_FIND_COURSE_LIST_REQUEST.
     */
    public static final int TEAM_UPDATE_NAME=590080;                          //팀정보 업데이트
    public static final int TEAM_ID_BY_GROUPID=590082;                        //그룹번호에 따른 팀 정보 받기
    public static final int TEAM_USER_BY_GROUPIDS=590083;                           //그룹수신에 따른 사용자 정보 받기
    /**
     * Despite the _URL suffix, these two fields hold no address; they are plain int codes, 590084
     * and 590085.
     */
    public static final int EXAM_OTS_ONLINEEXAMLIST_URL=590084;
    public static final int EXAM_OTS_BATCHLIST_URL=590085;
    
    /**
     * This line starts the run 590096 to 590099, which continues with the two tutor discussion
     * post codes, 590100 and 590101, declared earlier.
     */
    public static final int TUTOR_FIND_COURSE_INFO_REQUEST=590096;
    public static final int TUTOR_FIND_VIDEO_LIST_REQUEST= 590097;           //비디오 목록 보기
    public static final int TUTOR_FIND_DISCUSSION_LIST_REQUEST= 590098;
    public static final int TUTOR_FIND_DISCUSSION_DETAIL_LIST_REQUEST=590099;
    //통계국
    public static final int STATIS_STU_NUMBER_REQUEST = 590103;
    /**
     * The statistics codes 590103 to 590105 follow 590101, and no constant here uses 590102.
     */
    public static final int STATIS_ENROLMENT_REQUEST = 590104;
    public static final int STATIS_CHARGE_REQUEST = 590105;

    /**
     * 튜터 코스 목록에서 by type
     */
    public static final int TUTOR_COURSE_LIST_BY_TYPE_REQUEST = 590112;
    /**
     * 튜터 과제 리스트
     */
    public static final int TUTOR_HOMEWORK_HOMEWORK_LIST_REQUEST=590113;
    /**
     * The tutor homework codes run 590112 to 590121 with no gap, from
     * TUTOR_COURSE_LIST_BY_TYPE_REQUEST above to TUTOR_HOMEWORK_COMMENT_HISTORY_REQUEST below.
     */
    public static final int TUTOR_HOMEWORK_HOMEWORK_DETAL_REQUEST=590114;
    public static final int TUTOR_HOMEWORK_HOMEWORK_UN_COMMENT_REQUEST=590115;
    public static final int TUTOR_HOMEWORK_HOMEWORK_UN_SUBMIT_REQUEST=590116;
    public static final int TUTOR_HOMEWORK_HOMEWORK_COMMENT_REQUEST=590117;
    public static final int TUTOR_HOMEWORK_UNCOMMENT_DETAIL_REQUEST=590118;
    public static final int TUTOR_HOMEWORK_UNCOMMENT_SUBMIT_REQUEST=590119;
    public static final int TUTOR_HOMEWORK_COMMENT_DETAIL_REQUEST=590120;
    /**
     * 코멘트의 이력 보기
     */
    public static final int TUTOR_HOMEWORK_COMMENT_HISTORY_REQUEST=590121;
    
    //평가과제 접속
    public static final int HOMEWORK_LISTREVIEW_REQUEST=590342;
    
    /**
     * These three are declared in descending order: 590134, 590133, 590132.
     */
    public static final int INTERACTION_CURRENT_LIST_ACTION_REQUREST=590134;
    public final static int COURSE_DETAIL_REQUREST=590133;
    public final static int  TEAM_LIST_ALL_REQUREST= 590132;
    
    public final static int CLASS_ROOM_LIST_BY_TERM_REQUREST=590130;
    public final static int  CLASS_ROOM_LIST_GROUP_REQUREST= 590131;
    
    /**
     * The classroom and interaction codes around here fill 590128 to 590137 in the order 590130,
     * 590131, 590129, 590128, 590136, 590135, 590137.
     */
    public final static int   CLASS_ROOM_LIST_CURRENT_REQUREST= 590129;       //수업 인터랙션 방
    
    public final static int STATIS_TUTOR_DISCUSS_REQUREST= 590128;
    /**
     * INTERACTION_CURRENT_SIGN_ROLL_CALL_REQUREST (590136) and
     * INTERACTION_CURRENT_SIGNROLLCALL_REQUREST (590145, below) differ only in underscores but
     * carry different codes. Picking one in place of the other routes to the other request.
     */
    public final static int INTERACTION_CURRENT_SIGN_ROLL_CALL_REQUREST=590136;
    public final static int INTERACTION_CURRENT_REFRESH_ACTION_REQUEST= 590135;             //현재 수업 새로 고침 다음 번호 보기
    public final static int INTERACTION_CURRENT_REFRESH_QUESTION_REQUEST= 590137;           //실시간데이터 새로 고침
    /**
     * OTS_PAPER2_REQURST (590146) and OTS_PAPER_REQUEST (589912) are separate codes far apart,
     * although their names differ only by a digit.
     */
    public final static int OTS_PAPER2_REQURST= 590146;                       //다음 문제 받기
    public final static int OTS_PAPER_REQUEST= 589912;
    /**
     * The exam list, paper and submit codes are consecutive, 589911 to 589913, but are declared
     * here in the order 589912, 589911, 589913.
     */
    public final static int OTS_EXAMLIST_REQUEST= 589911;
    public final static int OTS_SUBMIT_REQUEST= 589913;
    public final static int OTS_EXAM_LIST_REQUEST= 589936;
    public final static int OTS_QUESTION_REQUEST= 590081;
    
    public final static int INTERACTION_CURRENT_SIGNROLLCALL_REQUREST= 590145;
    
    /**
     * USER_MODIFY_REQUREST (590144) is one of several user-update codes, along with
     * UPDATE_USER_INFO_REQUEST (589862) and USER_UPDATE_REQUEST (590233), each a different value.
     */
    public final static int USER_MODIFY_REQUREST= 590144;                  //사용자 정보 수정
    
    /**
     * The codes in this group are 590148, 590149, 590147, 590151, 590152 and 590153. No constant
     * in this class uses 590150.
     */
    public final static int INTERACTION_CURRENT_GETTEST_REQUEST= 590148;              //마지막 테스트 문제 받기
    public final static int INTERACTION_CURRENT_CANTEST_REQUEST= 590149;
    public final static int INTERACTION_CURRENT_LISTDISCUSS_REQUEST= 590147;
    public final static int INTERACTION_CURRENT_SUBMITDISCUSS_REQUEST= 590151;
    public final static int INTERACTION_CURRENT_GETDISCUSSTITLE_REQUEST= 590152;
    public final static int INTERACTION_HISTORY_LISTHISTORYACTION_REQUEST= 590153;
    /**
     * The team discussion codes are scattered: 590168, 590179, 590176, 590177 and 590169 here, and
     * 590178 for INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST much lower.
     */
    public final static int INTERACTION_CURRENT_GETTEAMDISCUSS_REQUREST= 590168;
    public final static int INTERACTION_CURRENT_LISTTEAMDISCUSS_REQUREST= 590179;
    public final static int INTERACTION_CURRENT_JOINCLASSROOMTEAM_REQUREST= 590176;
    public final static int INTERACTION_CURRENT_LISTCLASSROOMTEAMMEMBER_REQUREST= 590177;
    public final static int INTERACTION_CURRENT_HASCLASSROOMTEAM_REQUREST= 590169;             //팀토론이 있으면
    public final static int INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST= 590192;
    public final static int IS_NO_REVIEW_REQUREST= 590185;
    /**
     * The codes 590180 to 590185 form one contiguous run split across this block and the sign-up
     * section below. NOTICE_LIST_REQUREST has 590180, these two have 590181 and 590182, the
     * sign-up codes have 590183 and 590184, and IS_NO_REVIEW_REQUREST has 590185.
     */
    public final static int NOTICE_DETAILS_REQUREST= 590181;
    public final static int EVALUATE_STUDENT_REQUREST= 590182;
    
    /**
     * 신청접속
     */
    public final static int COMMIT_SIGN_UP_REQUREST= 590183;              //신청문 제출
    public final static int SIGN_UP_STATES_REQUREST= 590184;              //신청서 보기 확인
    public final static int NOTICE_LIST_REQUREST= 590180;                  //공지사항 목록
    /**
     * These two take 590422 and 590423. That puts them right after
     * STUDY_COURSEVERSION_GETACTIVITYNODE_REQUEST (590421) and before
     * STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST (590424).
     */
    public final static int CLASSROOM_VISITLOG_REQUEST= 590422;
    public final static int REPORT_CLASSROOM_INDEX_REQUEST= 590423;
    
    public final static int INTERACTION_CURRENT_GETTEAM_REQUEST= 590368;
    public final static int ACTIVE_DETAILS_HEAD_REQUEST= 590371;
    /**
     * The codes 590338 to 590345 form one unbroken run across four groups: 590338 to 590341 here,
     * 590342 for HOMEWORK_LISTREVIEW_REQUEST, 590343 for the exam submit below, then 590344 and
     * 590345.
     */
    public final static int HOMEWORK_GETCOURSEACTIVITY_REQUEST= 590338;       //综评.作业.根据活动Id查询列表
    public final static int HOMEWORK_STARTSTUDY_REQUEST= 590339;                //进入综评.作业.根据ID查询详情
    public final static int HOMEWORK_SAVEFILE_REQUEST= 590340;                  //综评.作业.保存活动附件
    public final static int HOMEWORK_SUBMIT_REQUEST= 590341;                    //综评.作业.作业提交
    
    //综评.线下考试.进入答题界面
    public final static int STUDY_ACTIVITY_EXAM_STARTSTUDY_REQUREST= 590211;
    //综评.线下考试.答题提交
    public final static int STUDY_ACTIVITY_EXAM_SUBMIT_REQUEST= 590343;
    public final static int INTERACTION_CURRENT_SUBMITTEST_REQUEST= 590344;                    //综评.课程互动.提交答案
    public final static int EXTRA_ACTIVITY_USERROLLCALLLIST_REQUEST= 590345;   //综评.课程互动.考勤.获取课程的考勤人员列表
    
    //综评.线下考试.修改状态为待阅卷
    public final static int STUDY_ACTIVITY_EXAM_UPDATESEEFLAG_REQUEST= 590424;
   //综评.成绩.根据用户角色名 ，用户id以及课程包id获取用户成绩. 
    public final static int GRADE_GETUSERGRADE_REQUEST= 590389;
    public final static int GRADE_USERGRADE_REQUEST= 590390;
    
    /**
     * The codes 590160 to 590167 mix interaction, interest, home and course requests: 590160,
     * 590163, 590164, 590161, 590162, 590165, 590166, then USER_DETAIL_REQUREST at 590167.
     * STUDY_COURSEVERSION_GETACTIVITYNODE_REQUEST leaves the run at 590421.
     */
    public final static int INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST= 590160;
    public final static int INTEREST_LIST_REQUEST= 590163;
    public final static int INTEREST_SUBMIT_REQUEST= 590164;
    public final static int INTERACTION_HISTORY_LISTHISTORYDISCUSS_REQUEST=590161; 
    public final static int HOME_LIST_REQUEST= 590162;
    public final static int STUDY_COURSEVERSION_INDEX_REQUREST= 590165;
    public final static int STUDY_COURSEINFO_REQUREST= 590166;
    public final static int STUDY_COURSEVERSION_GETACTIVITYNODE_REQUEST= 590421;
    
    public final static int USER_DETAIL_REQUREST= 590167;
    
    public final static int INTERACTION_CURRENT_PAUSEACTION_REQUEST= 590231;
    /**
     * 실습 활동
     */
    public final static int USER_UPDATE_REQUEST= 590233;                       //기본 정보 업데이트
    /**
     * RELATE_ACTIVE_REQUREST takes 590215, the offline activity code 590217 and the video start
     * code 590216. The e-text and web page start codes then jump to 590224 and 590225, and no
     * constant here uses 590218 to 590223.
     */
    public final static int RELATE_ACTIVE_REQUREST=590215;
    public final static int  OFF_LINE_GETCOURSEACTIVITY_REQUEST= 590217;
    public final static int STUDY_ACTIVITY_VIDEO_STARTSTUDY_REQUREST= 590216; //영상 과제
    public final static int STUDY_ACTIVITY_VIDEO_RECORD_REQUEST= 590416;
    public final static int STUDY_ACTIVITY_ETEXT_STARTSTUDY_REQUREST= 590224; //전자책 연습
    public final static int STUDY_ACTIVITY_WEBPAGE_STARTSTUDY_REQUREST=590225; 
    
    public final static int INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST= 590178;
    public final static int INTERACTION_CURRENT_SHOWTESTANSWER_REQUEST= 590405;   //学生端-实操-评测.显示答案
    
    /**
     * The activity discussion codes 590226 to 590229 are contiguous: 590226 and 590227 list, and
     * 590228 and 590229 submit.
     */
    public final static int ACTIVITY_DISCUSS_LISTDISCUSS_REQUEST= 590226; //activityDiscuss.discuss.listdiscuss
    public final static int ACTIVITY_DISCUSS_LISTREPLY_REQUEST= 590227;    //activityDiscuss.discuss.listdiscussReply
    public final static int ACTIVITY_DISCUSS_SUBMITREPLY_REQUEST= 590228;     //activityDiscuss.discuss.submitDiscussReply
    public final static int ACTIVITY_DISCUSS_SUBMIT_REQUEST= 590229;    //activityDiscuss.discuss.submitDiscuss
    /**
     * The studyAssess role and user codes count down from 590195 to 590193 here. They continue
     * through 590196 to 590201 and 590208 in the role, announcement and audit section at the end
     * of the class.
     */
    public final static int EXTRA_ACTIVITY_ROLELIST_REQUREST= 590195;                        //studyAssess.role.list
    public final static int EXTRA_ACTIVITY_USERLIST_REQUREST= 590194;  //studyAssess.user.list 검색 조건에 따라 사용자 받기
    public final static int EXTRA_ACTIVITY_USERSCORELIST_REQUREST= 590193;//studyAssess.student.data.get
    public final static int EXTRA_ACTIVITY_TASKROLESCORELIST_REQUREST= 590209;
    public final static int   EXTRA_ACTIVITY_TASKFINISH_REQUREST= 590210;//과제 통계에 따라 제출률 받기
    
    /**
     * The booking codes are spread wide: 590212 to 590214 here, 590393 for history, 590370,
     * 590373, 590374 and 590385 for the detail and manage views, and 590400 for cancel.
     */
    public final static int   EXTRA_ACTIVITY_BOOKINGLISTPLACE_REQUREST= 590212;
    public final static int  EXTRA_ACTIVITY_BOOKINGLISTSCHEDULE_REQUEST= 590213;           //studyAssess.booking.listSchedule
    public final static int EXTRA_ACTIVITY_BOOKINGSAVE_REQUEST= 590214;
    public final static int EXTRA_ACTIVITY_BOOKINGLISTHISTORY_REQUEST= 590393;
    /**
     * The roll-call codes are scattered too: 590337, 590336, 590230, 590372, 590352 and 590353
     * here, with 590232, 590345, 590369, 590376, 590377 and 590409 elsewhere.
     */
    public final static int EXTRA_ACTIVITY_ROLLCALLSCANLAUNCH_REQUEST= 590337;
    public final static int  EXTRA_ACTIVITY_ROLLCALLLIST_REQUEST=590336;
    public final static int EXTRA_ACTIVITY_ROLLCALLRADARLAUNCH_REQUEST= 590230;
    public final static int EXTRA_ACTIVITY_ROLLCALLNUM_REQUEST= 590372;
    public final static int   EXTRA_ACTIVITY_USERRADARROLLCALL_REQUEST= 590352;
    public final static int  EXTRA_ACTIVITY_SETUSERROLLCALL_REQUEST= 590353;
    
    public final static int EXTRA_ACTIVITY_GRADESUMMARY_REQUEST=590354;
    public final static int  EXTRA_ACTIVITY_CONDITIONLIST_REQUEST= 590358;
    public final static int  EXTRA_ACTIVITY_TASKLIST_REQUEST= 590357;
    public final static int   EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER_REQUEST= 590355;
    
    /**
     * NOTASKFINISH (590419) and NOTASKROLESCORELIST (590418) have values unrelated to TASKFINISH
     * (590210) and TASKROLESCORELIST (590209) above.
     */
    public final static int EXTRA_ACTIVITY_NOTASKFINISH_REQUEST= 590419;
    public final static int  EXTRA_ACTIVITY_NOTASKROLESCORELIST_REQUEST= 590418;
    
    
    public final static int EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST= 590408;
    
    public final static int EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST= 590409;
    
    public final static int EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST= 590375;
    public final static int EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST= 590384;
    public final static int EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST_REQUEST= 590377;
    
    public final static int  EXTRA_ACTIVITY_USERSCANROLLCALL_REQUEST= 590376;
    public final static int EXTRA_ACTIVITY_BOOKINGLISTDETAIL_REQUEST= 590370;
    public final static int EXTRA_ACTIVITY_USERROLLCALLHISTORY_REQUEST= 590369;
    
    /**
     * EXTRA_ACTIVITY_USERLIST_REQUREST_SEARCH (590361) is its own code and has no numeric tie to
     * EXTRA_ACTIVITY_USERLIST_REQUREST (590194); a shared name prefix has no effect on the value.
     */
    public final static int EXTRA_ACTIVITY_USERLIST_REQUREST_SEARCH= 590361;
    
    /**
     * The scene image codes 590356, 590359 and 590360 here go with the save, previous-list and
     * delete codes 590402, 590403 and 590417 near the end.
     */
    public final static int ACTIVE_CHILD_DETAILS= 590360;
    public final static int  ACTIVE_SCENE_ALL_IMAGELIST= 590359;
    public final static int EXTRA_ACTIVITY_IMAGELISTSCENE_REQUEST= 590356;
    
    public final static int  EXTRA_ACTIVITY_BOOKINGMANAGELISTPLACE_REQUEST= 590373;
    public final static int EXTRA_ACTIVITY_BOOKINGMANAGELISTSCHEDULE_REQUEST= 590385;
    public final static int  EXTRA_ACTIVITY_BOOKINGMANAGELISTDETAIL_REQUEST= 590374;
    public final static int   EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST= 590232;
    public final static int   EXTRA_ACTIVITY_BOOKINGCANCEL_REQUEST= 590400;
    public final static int  ACTIVITY_MYATTEND_REQUEST= 590391;
    public final static int ACTIVITY_MYORGANIZATION_REQUEST= 590392;
    
    /**
     * The grade codes run 590387 here and 590388 on the next line, then continue with
     * GRADE_GETUSERGRADE_REQUEST (590389) and GRADE_USERGRADE_REQUEST (590390) declared earlier.
     */
    public final static int   EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST= 590387;  //综评.评价.根据用户名和课程ID获取成绩
     
    public final static int  EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST= 590388;
    public final static int  EXTRA_ACTIVITY_FINISH_REQUEST= 590407;
    
    
    public final static int INTERACTION_CURRENT_SHOWANSWER_REQUEST=590420;
    
    public final static int  EXTRA_ACTIVITY_TASKINFO_REQUEST= 590386;
    
    public final static int   EXTRA_ACTIVITY_ROLESCORELIST_REQUEST= 590406;
    
    public final static int  USER_UPDATEIMAGEURL_REQUEST= 590404; //综评.上传图片文件.
    
    /**
     * This code, 590433, sits one above the announcement remove code (590432) and one below
     * INTERFACE_ADDRESS_REQUEST (590434).
     */
    public final static int EXTRA_ACTIVITY_GRADEJUDGE_REQUEST= 590433; //综评.评价.判断用户以前是否评价
    
    public final static int  EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST= 590402;  //综评.上传图片文件.保存图片信息
    public final static int   EXTRA_ACTIVITY_IMAGELISTPREVIOUS_REQUEST= 590403; //综评.评价.获取图片列表
    public final static int EXTRA_ACTIVITY_IMAGEDELETESCENE_REQUEST= 590417;
    
    //App접속에 따른 버전 업데이트 받다
    public final static int APP_GETCURRENTVERSION_REQUEST= 590425;
    
    /**
     * INTERFACE_ADDRESS_REQUEST and the three SYSTEM_LOGIN_ codes run 590434 to 590437, and 590437
     * is the largest value in the class.
     */
    public final static int INTERFACE_ADDRESS_REQUEST= 590434;
    public final static int SYSTEM_LOGIN_GETREGISTER_REQUEST= 590435;
    public final static int SYSTEM_LOGIN_LISTSPECIALTY_REQUEST= 590436;
    public final static int SYSTEM_LOGIN_REGISTER_REQUEST= 590437;
    
    //역할분별
    public final static int  EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST= 590196; //studyAssess.role.update  设置角色
    
    //공지사항을 보다.
    public final static int  EXTRA_ACTIVITY_ANNOUNCEMENTDETAIL_REQUREST= 590201;
    
    //공지사항목록을 보다.
    public final static int  EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST= 590200;
    
    /**
     * The announcement save code (590208) and remove code (590432) are far apart, unlike the list
     * and detail codes, 590200 and 590201, just above.
     */
    public final static int  EXTRA_ACTIVITY_ANNOUNCEMENTSAVE_REQUREST= 590208;
    public final static int  EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_REQUEST= 590432;
    
    //사용자 상세 정보
    public final static int  EXTRA_ACTIVITY_USERINFO_REQUREST= 590199;
    
    public final static int   EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST= 590198; //평가자
    
    /**
     * The closing section fills 590196 to 590201, declared almost in reverse order. They are role
     * update 590196, audit list 590197, audit update 590198, user info 590199, and announcement
     * list and detail 590200 and 590201.
     */
    public final static int   EXTRA_ACTIVITY_AUDITUSERLIST_REQUREST= 590197;
}
